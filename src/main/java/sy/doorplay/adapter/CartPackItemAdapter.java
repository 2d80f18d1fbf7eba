/*
 * Renders each group of a cart pack as a cell holding a header and a nested list of the group's
 * foods. The header comes from the matching cart row in PubVariable.cartFoodItemList. On every
 * bind the nested MyListView gets a fresh CartPackDetailAdapter over the group's child list. The
 * group's swap button posts a BeiXuanItem with isBiXuan false to the InputFoodActivity handler;
 * the detail rows send the same message with isBiXuan true.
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
import sy.doorplay.http.Const;
import sy.doorplay.http.entity.BeiXuanItem;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.CartPackItem;
import sy.doorplay.utils.PubVariable;

public class CartPackItemAdapter extends BaseAdapter {

    Context context;
    List<CartPackItem> list;

    public CartPackItemAdapter(Context context, List<CartPackItem> list) {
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
        View curView = view;
        if (curView == null) {
            curView = View.inflate(context, R.layout.griditem_cartpackitem, null);
        }
        final CartPackItem cartPackItem = list.get(i);


        TextView txtGroupName = curView.findViewById(R.id.txtGroupName);

        TextView btnBeiXuan = curView.findViewById(R.id.btnBeiXuan);
        // Swap is offered only when there is more than one alternative. The posted item copies
        // this group's index, length and pack ids.
        if (cartPackItem.beiXuanLength > 1) {
            btnBeiXuan.setVisibility(View.VISIBLE);
            btnBeiXuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeiXuanItem beiXuanItem = new BeiXuanItem();
                    beiXuanItem.isBiXuan = false;
                    beiXuanItem.beiXuanIndex = cartPackItem.beiXuanIndex;
                    beiXuanItem.beiXuanLength = cartPackItem.beiXuanLength;
                    beiXuanItem.PackFoodID = cartPackItem.PackFoodID;
                    beiXuanItem.TCD_ID = cartPackItem.TCD_ID;
                    InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.ClickBeiXuan, beiXuanItem));
                }
            });
        } else {
            btnBeiXuan.setVisibility(View.GONE);
        }

        CartFoodItem cartFoodItem = null;
        for (int j = 0; j < PubVariable.cartFoodItemList.size(); j++) {
            if (PubVariable.cartFoodItemList.get(j).FD_ID.equals(cartPackItem.PackFoodID)) {
                cartFoodItem = PubVariable.cartFoodItemList.get(j);
                break;
            }
        }
        // Rows with GroupID "-1" show the group name for packs (FT_Flag "2") and a fixed gift
        // label otherwise, also when no cart row matches.
        if (cartPackItem.GroupID.equals("-1")) {
            txtGroupName.setText(cartFoodItem != null && cartFoodItem.FT_Flag.equals(Const.FT_Flag_Pack) ? cartPackItem.GroupName : "赠送项目");
        } else {
            // The group count is scaled by the pack's cart quantity, e.g. TCFZ_Count 2 in a pack
            // ordered 3 times shows "(数量:6)". Non-pack rows, or a quantity of 0, use 1, and with
            // no matching cart row the count suffix is dropped.
            int foodCount = 1;
            if (cartFoodItem != null && cartFoodItem.FT_Flag.equals(Const.FT_Flag_Pack) && cartFoodItem.F_Quantity > 0) {
                foodCount = cartFoodItem.F_Quantity;
            }
            txtGroupName.setText(cartPackItem.GroupName + (cartFoodItem == null ? "" : "(数量:" + (cartPackItem.TCFZ_Count * foodCount) + ")"));
        }

        MyListView gridView = curView.findViewById(R.id.gridView);

        // A new adapter on each bind keeps a recycled cell from showing another group's children.
        CartPackDetailAdapter cartPackDetailAdapter = new CartPackDetailAdapter(context, cartPackItem.child);
        gridView.setAdapter(cartPackDetailAdapter);
        return curView;
    }
}
