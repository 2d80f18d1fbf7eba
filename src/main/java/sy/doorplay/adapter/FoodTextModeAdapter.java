/*
 * Binds the text-only food cells: name, price, member price, sold-out marking, and a cart count
 * badge taken from FoodAdapter.cartItemOf over the shared cart. Their look also depends on the
 * globals PubVariable.bIsMobileDevice, foodUseVipPriceResult and rootColor.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.InputFoodActivity;
import sy.doorplay.R;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.Food;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Utils;

/**
 * Text-only variant of the food grid. The whole row is the tap target and posts ClickFoodCount with
 * the food to InputFoodActivity.
 */
public class FoodTextModeAdapter extends BaseAdapter {

    Context context;
    List<Food> list;

    public FoodTextModeAdapter(Context context, List<Food> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled cell is given; every view below is set again on each
        // call.
        if (view == null) {
            view = View.inflate(context, R.layout.griditem_foodtextmode, null);
        }

        Food food = list.get(i);

        TextView badgeCount = view.findViewById(R.id.badgeCount);
        TextView txtFoodName = view.findViewById(R.id.txtFoodName);
        TextView txtPrice = view.findViewById(R.id.txtPrice);
        TextView txtVipPrice = view.findViewById(R.id.txtVipPrice);
        // The member price column shows only when the global UseVipPrice flag is "1"; its text is
        // still set below either way.
        txtVipPrice.setVisibility(PubVariable.foodUseVipPriceResult.UseVipPrice.equals("1") ? View.VISIBLE : View.GONE);


        txtFoodName.setText(food.FD_Name);
        txtPrice.setText(Utils.formatFloat(food.FD_Price) + "元/" + food.FD_DanWei);
        // Phones show "会员:" plus the member price only when it is positive and differs from the
        // regular price, else nothing. Other devices always fill the column and fall back to the
        // regular price: price 20, member price 18 and unit 份 give "18元/份", while member price 0
        // gives "20元/份".
        if(PubVariable.bIsMobileDevice) {
            txtVipPrice.setText((food.FD_VipPrice > 0 && (food.FD_VipPrice != food.FD_Price)) ? "会员:" + Utils.formatFloat(food.FD_VipPrice) : "");
        } else {
            txtVipPrice.setText((food.FD_VipPrice > 0 && (food.FD_VipPrice != food.FD_Price)) ? Utils.formatFloat(food.FD_VipPrice) + "元/" + food.FD_DanWei : Utils.formatFloat(food.FD_Price) + "元/" + food.FD_DanWei);
        }

        // Sold-out foods keep their cart badge. Only the name prefix and the theme gradient text
        // color mark them; other foods get the layout's colors back (a recycled cell).
        if (food.SoldOut != null && food.SoldOut.equals("1")) {
            // The prefixed name replaces the plain name set above.
            txtFoodName.setText("[已售罄]" + food.FD_Name);
            txtFoodName.setTextColor(Utils.parseColor(PubVariable.rootColor.themeGradientColor));
            txtPrice.setTextColor(Utils.parseColor(PubVariable.rootColor.themeGradientColor));
            txtVipPrice.setTextColor(Utils.parseColor(PubVariable.rootColor.themeGradientColor));
        } else {
            txtFoodName.setTextColor(context.getResources().getColor(R.color.TextNormal));
            txtPrice.setTextColor(context.getResources().getColor(R.color.colorFoodPrice));
            txtVipPrice.setTextColor(context.getResources().getColor(R.color.colorFoodVipPrice));
        }
        // The badge counts the same cart entry as the picture grid's cell.
        CartFoodItem cartFoodItem = FoodAdapter.cartItemOf(food.FD_ID);

        // With quantity zero or no entry, the badge is cleared and hidden with INVISIBLE, so the
        // cell keeps its layout.
        if (cartFoodItem != null && cartFoodItem.F_Quantity > 0) {
            badgeCount.setText(Integer.toString(cartFoodItem.F_Quantity));
            badgeCount.setVisibility(View.VISIBLE);
        } else {
            badgeCount.setText("");
            badgeCount.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on each bind and captures this call's food, so a recycled cell
        // posts the food it now shows. Sold-out foods still post.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点菜明细操作
                InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.ClickFoodCount, food));
            }
        });


        return view;
    }
}
