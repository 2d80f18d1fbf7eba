/*
 * Builds the picture cells of the food menu grid and turns their taps into messages for
 * InputFoodActivity. Each cell combines the food, its cart entry from cartItemOf over the shared
 * PubVariable.cartFoodItemList, and device and theme globals from PubVariable. Taps on the
 * picture, minus, plus and count post ClickFood, MinisFood, AddFood and ClickFoodCount with the
 * food, while the taste label opens SelectPrintRequireActivity. InputFoodActivity.INSTANCE.get()
 * must return the activity whenever cells are built or tapped.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import sy.doorplay.InputFoodActivity;
import sy.doorplay.R;
import sy.doorplay.dialog.SelectPrintRequireActivity;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.Food;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Utils;

public class FoodAdapter extends BaseAdapter {

    Context context;
    List<Food> list;
    /**
     * Grayscale filter built once in the constructor; setSaturation(0) removes all color.
     */
    ColorMatrixColorFilter filter;

    public FoodAdapter(Context context, List<Food> list) {
        this.context = context;
        this.list = list;

        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        filter = new ColorMatrixColorFilter(cm);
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
        if (view == null) {
            view = View.inflate(context, R.layout.griditem_typefood, null);
        }

        Food food = list.get(i);

        String imgUrl = "";
        // A food with a picture id gets a resized picture URL. An empty id leaves imgUrl empty, so
        // the fallback picture is chosen further down.
        if (!food.FD_PicUID.equals("")) {
            imgUrl = "https://food-images.example/static/" + food.FD_PicUID + "?x-oss-process=image/resize,m_fill,w_420,h_480";
        }

        FrameLayout layoutFoodImage = view.findViewById(R.id.layoutFoodImage);
        ViewGroup.LayoutParams layoutFoodImageLayoutParams = layoutFoodImage.getLayoutParams();
        // Height follows the screen width in integer math, multiplying before dividing. On a phone
        // with screenWidth 1080 and dip2px returning 390: (1080 - 390) * 960 / 840 = 788. Other
        // devices subtract 135 dp and halve the result: with dip2px at 405, (1080 - 405) * 960 /
        // 840 / 2 = 385.
        if(PubVariable.bIsMobileDevice){
            layoutFoodImageLayoutParams.height = (PubVariable.screenWidth - Utils.dip2px(InputFoodActivity.INSTANCE.get(), 130)) * 960 / 840;
        } else {
            layoutFoodImageLayoutParams.height = (PubVariable.screenWidth - Utils.dip2px(InputFoodActivity.INSTANCE.get(), 135)) * 960 / 840 / 2;
        }

        LinearLayout layoutFoodMsg = view.findViewById(R.id.layoutFoodMsg);
        layoutFoodMsg.setBackgroundColor(Utils.parseAlphaColor(PubVariable.rootColor.themeColor, "99"));

        TextView txtFoodName = view.findViewById(R.id.txtFoodName);
        TextView txtKouWei = view.findViewById(R.id.txtKouWei);
        LinearLayout layoutLeftSpace = view.findViewById(R.id.layoutLeftSpace);
        ImageView imgFood = view.findViewById(R.id.imgFood);
        TextView txtPrice = view.findViewById(R.id.txtPrice);
        TextView imgMinis = view.findViewById(R.id.imgMinis);
        TextView txtCount = view.findViewById(R.id.txtCount);
        TextView badgeCount = view.findViewById(R.id.badgeCount);
        TextView imgAdd = view.findViewById(R.id.imgAdd);
        ImageView imgTuiJian = view.findViewById(R.id.imgTuiJian);
        ImageView imgYiShouQin = view.findViewById(R.id.imgYiShouQin);
        TextView txtVipPrice = view.findViewById(R.id.txtVipPrice);

        txtFoodName.setText(food.FD_Name);
        txtPrice.setText("¥" + Utils.formatFloat(food.FD_Price) + "/" + food.FD_DanWei);
        // The member price appears only when it is positive and differs from the regular price.
        // Otherwise the text is cleared, so a recycled cell does not keep it.
        txtVipPrice.setText((food.FD_VipPrice > 0 && (food.FD_VipPrice != food.FD_Price) ) ? "会员:" + Utils.formatFloat(food.FD_VipPrice) : "");
        // IsHot values 1 to 4 each pick a hot icon; zero or below hides the marker.
        if (food.IsHot > 0) {
            imgTuiJian.setVisibility(View.VISIBLE);
            if (food.IsHot == 1) {
                imgTuiJian.setImageResource(R.mipmap.icon_hot1);
            }
            if (food.IsHot == 2) {
                imgTuiJian.setImageResource(R.mipmap.icon_hot2);
            }
            if (food.IsHot == 3) {
                imgTuiJian.setImageResource(R.mipmap.icon_hot3);
            }
            if (food.IsHot == 4) {
                imgTuiJian.setImageResource(R.mipmap.icon_hot4);
            }
        } else {
            imgTuiJian.setVisibility(View.GONE);
        }

        // Listeners are attached on every call and capture this call's food, so a recycled cell
        // acts on the food it now shows.
        txtKouWei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the row whose taste the label shows
                CartFoodItem cartFoodItem = cartItemOf(food.FD_ID);
                if (cartFoodItem != null) {
                    //购物车内有此菜品，则进入菜品口味界面
                    SelectPrintRequireActivity.cartFoodItem = cartFoodItem;
                    Intent intent = new Intent(context, SelectPrintRequireActivity.class);
                    context.startActivity(intent);
                }
            }
        });


        layoutFoodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果已售罄则不可点菜
                if (food.SoldOut != null && food.SoldOut.equals("1")) {
                    return;
                }

                //点菜明细操作
                InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.ClickFood, food));
            }
        });

        imgMinis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点菜明细操作
                InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.MinisFood, food));
            }
        });

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点菜明细操作
                InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.AddFood, food));
            }
        });

        txtCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点菜明细操作
                InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.ClickFoodCount, food));
            }
        });

        // Cart entry that drives the count, buttons and taste label below. It is null when the
        // food is absent from the cart or present only as an unselected optional food.
        CartFoodItem cartFoodItem = cartItemOf(food.FD_ID);

        if (cartFoodItem != null && cartFoodItem.F_Quantity > 0) {
            txtCount.setText(Integer.toString(cartFoodItem.F_Quantity));
            badgeCount.setText(Integer.toString(cartFoodItem.F_Quantity));
            badgeCount.setVisibility(View.VISIBLE);
            imgMinis.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.VISIBLE);
            // Entries with F_GroupFlag "3" show their count but lose minus, plus and the count
            // tap. The count listener is attached again on the next bind, so a recycled cell
            // regains it.
            if (cartFoodItem.F_GroupFlag != null && cartFoodItem.F_GroupFlag.equals("3")) {
                imgMinis.setVisibility(View.INVISIBLE);
                imgAdd.setVisibility(View.INVISIBLE);
                txtCount.setOnClickListener(null);
            }
        } else {
            txtCount.setText("");
            badgeCount.setText("");
            badgeCount.setVisibility(View.INVISIBLE);
            imgMinis.setVisibility(View.INVISIBLE);
            imgAdd.setVisibility(View.VISIBLE);
        }

        // Runs after the cart block, so a sold-out food hides minus and plus even when it has a
        // count in the cart.
        if (food.SoldOut != null && food.SoldOut.equals("1")) {
            imgYiShouQin.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.INVISIBLE);
            imgMinis.setVisibility(View.INVISIBLE);
        } else {
            imgYiShouQin.setVisibility(View.GONE);
        }

        // The spacer is reset to visible first because only the named-taste case hides it.
        layoutLeftSpace.setVisibility(View.VISIBLE);
        // The taste label shows only for an entry with quantity above zero and a non-empty
        // CPYQ_ID. With no CPYQ_Name yet it prompts at size 22; otherwise it shows the name at
        // size 16 and hides the left spacer.
        if (cartFoodItem != null && cartFoodItem.F_Quantity > 0 && !cartFoodItem.CPYQ_ID.equals("")) {
            if (cartFoodItem.CPYQ_Name.equals("")) {
                txtKouWei.setText("选择口味");
                txtKouWei.setTextSize(22);
            } else {
                layoutLeftSpace.setVisibility(View.GONE);
                txtKouWei.setText(cartFoodItem.CPYQ_Name);
                txtKouWei.setTextSize(16);
            }
            txtKouWei.setVisibility(View.VISIBLE);
        } else {
            txtKouWei.setVisibility(View.GONE);
        }

        String noImg = "2022/02/15/1644895471076061268.png";
        // Foods without a picture load a fixed fallback picture, with the SoldOut value appended
        // to its query.
        if (imgUrl.equals("")) {
            imgUrl = "https://food-images.example/static/" + noImg + "?x-oss-process=image/resize,m_fill,h_240,w_210&sold=" + food.SoldOut;
        }

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.mipmap.noimg)
                .build()
                ;


        // xUtils binds the URL to imgFood asynchronously. The callbacks change no view, so failed
        // loads are covered only by the noimg failure drawable.
        x.image().bind(imgFood, imgUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable drawable) {

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (food.SoldOut != null) {
                    food.SoldOut.equals("1");
                }
            }
        });

        return view;
    }

    /**
     * The cart entry a food's cell shows: optional foods that are not selected are ignored, and the
     * count comes from the first selected or regular cart entry with this FD_ID.
     */
    static CartFoodItem cartItemOf(String FD_ID) {
        for (int j = 0; j < PubVariable.cartFoodItemList.size(); j++) {
            // Skip optional foods that were not selected
            if (PubVariable.cartFoodItemList.get(j).isKeXuanFood && !PubVariable.cartFoodItemList.get(j).isKeXuanAndSelected) {
                continue;
            }
            // FD_ID equality decides the match, so when one food has several entries only the
            // first eligible one counts. An empty cart returns null.
            if (PubVariable.cartFoodItemList.get(j).FD_ID.equals(FD_ID)) {
                return PubVariable.cartFoodItemList.get(j);
            }
        }
        return null;
    }
}
