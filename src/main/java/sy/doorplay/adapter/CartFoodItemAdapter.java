/*
 * Renders each cart line as a grid cell with its name, price, member price, quantity with plus and
 * minus, seller names, taste, and for packs or buy-free items a summary of the chosen pack
 * contents. The adapter never edits the list itself. Plus, minus and count taps are posted as
 * messages to the handlers reached through InputFoodActivity.INSTANCE and CartActivity.INSTANCE,
 * and delete calls processAddFood directly. The taste and pack-change buttons set static state on
 * SelectPrintRequireActivity or call SelectPackChildActivity.initPackFood before starting those
 * activities. Visibilities are set on both branches of each check because cells are recycled
 * across rows.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.CartActivity;
import sy.doorplay.InputFoodActivity;
import sy.doorplay.R;
import sy.doorplay.component.TextView_cartPrintRequireBtn;
import sy.doorplay.dialog.SelectPackChildActivity;
import sy.doorplay.dialog.SelectPrintRequireActivity;
import sy.doorplay.http.Const;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.LabelValue;
import sy.doorplay.http.entity.PackSelectedInfo;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Utils;

public class CartFoodItemAdapter extends BaseAdapter {
    Context context;
    List<CartFoodItem> list;

    public CartFoodItemAdapter(Context context, List<CartFoodItem> list) {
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
            curView = View.inflate(context, R.layout.griditem_cartfooditem, null);
        }
        final CartFoodItem item = list.get(i);

        TextView txtFoodName = curView.findViewById(R.id.txtFoodName);
        TextView txtPrice = curView.findViewById(R.id.txtPrice);
        TextView txtVipPrice = curView.findViewById(R.id.txtVipPrice);
        txtFoodName.setText(item.FD_Name);
        txtPrice.setText("¥" + Utils.formatFloat(item.FD_Price));
        String sVipPrice = "";
        // Member price shows only when it is positive and differs from the normal price. A value
        // of 0, or one equal to FD_Price, leaves the text empty and the view GONE.
        if (item.FD_VipPrice > 0 && item.FD_VipPrice != item.FD_Price) {
            sVipPrice = "会员价:" + Utils.formatFloat(item.FD_VipPrice);
        }
        txtVipPrice.setText(sVipPrice);
        txtVipPrice.setVisibility(sVipPrice.equals("") ? View.GONE : View.VISIBLE);

        final TextView imgMinis = curView.findViewById(R.id.imgMinis);
        final TextView txtCount = curView.findViewById(R.id.txtCount);
        TextView imgAdd = curView.findViewById(R.id.imgAdd);
        TextView txtDelete = curView.findViewById(R.id.txtDelete);
        TextView txtCartFoodTag = curView.findViewById(R.id.txtCartFoodTag);

        txtCount.setText(Integer.toString(item.F_Quantity));


        //推销人
        TextView txtTuiXiaoRenLabel = curView.findViewById(R.id.txtTuiXiaoRenLabel);
        TextView txtTuiXiaoRenValue = curView.findViewById(R.id.txtTuiXiaoRenValue);
        TextView_cartPrintRequireBtn txtTuiXiaoRenBtn = curView.findViewById(R.id.txtTuiXiaoRenBtn);

        String sClerks = "";
        // Joins clerk names with commas, e.g. two clerks A and B give "A,B". An empty flower list
        // leaves sClerks empty and takes the first branch below.
        for (int j = 0; j < item.flower.size(); j++) {
            sClerks += (sClerks.equals("") ? "" : ",") + item.flower.get(j).ClerkName;
        }

        if (sClerks.equals("")) {
            txtTuiXiaoRenLabel.setVisibility(View.GONE);
            txtTuiXiaoRenValue.setVisibility(View.GONE);
            txtTuiXiaoRenBtn.setVisibility(View.VISIBLE);
            txtTuiXiaoRenBtn.setText("选择推销人");
        } else {
            txtTuiXiaoRenLabel.setVisibility(View.VISIBLE);
            txtTuiXiaoRenValue.setVisibility(View.VISIBLE);
            txtTuiXiaoRenValue.setText(sClerks);
            txtTuiXiaoRenBtn.setVisibility(View.VISIBLE);
            txtTuiXiaoRenBtn.setText("更改");
        }
        txtTuiXiaoRenBtn.setVisibility(View.GONE);
        txtTuiXiaoRenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts message code 4 carrying this cart row to the CartActivity handler.
                CartActivity.INSTANCE.get().sendMessage(CartActivity.INSTANCE.get().obtainMessage(4, item));
            }
        });

        // Gift orders, where DianDanType equals Type_ZengSong, keep the seller button hidden.
        if (PubVariable.DianDanType.equals(PubVariable.Type_ZengSong)) {
            txtTuiXiaoRenBtn.setVisibility(View.GONE);
        }


        //口味
        TextView txtKouWeiLabel = curView.findViewById(R.id.txtKouWeiLabel);
        TextView txtKouWeiValue = curView.findViewById(R.id.txtKouWeiValue);
        TextView_cartPrintRequireBtn txtKouWeiBtn = curView.findViewById(R.id.txtKouWeiBtn);

        // The taste button appears only for rows with a positive quantity and a non-empty CPYQ_ID.
        // When CPYQ_Name is empty the value view is INVISIBLE rather than GONE, so the row keeps
        // its layout while the button prompts for a choice.
        if (item != null && item.F_Quantity > 0 && !item.CPYQ_ID.equals("")) {
            txtKouWeiBtn.setVisibility(View.VISIBLE);
            if (item.CPYQ_Name.equals("")) {
                txtKouWeiLabel.setVisibility(View.GONE);
                txtKouWeiValue.setVisibility(View.INVISIBLE);
                txtKouWeiBtn.setText("选择口味");
            } else {
                txtKouWeiLabel.setVisibility(View.VISIBLE);
                txtKouWeiValue.setVisibility(View.VISIBLE);
                txtKouWeiValue.setText(item.CPYQ_Name);
                txtKouWeiBtn.setText("更改");
            }
        } else {
            txtKouWeiLabel.setVisibility(View.GONE);
            txtKouWeiValue.setVisibility(View.GONE);
            txtKouWeiBtn.setVisibility(View.GONE);
        }
        txtKouWeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is handed over through a static field before the activity starts, so
                // SelectPrintRequireActivity sees whichever row was tapped last.
                SelectPrintRequireActivity.cartFoodItem = item;
                Intent intent = new Intent(context, SelectPrintRequireActivity.class);
                context.startActivity(intent);
            }
        });


        imgMinis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MinisCartFood is for the minus button and AddCartFood for the plus button; both carry
                // this row.
                InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.MinisCartFood, item));
            }
        });
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.AddCartFood, item));
            }
        });
        txtCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the count sends ClickCartFoodCount with this row to CartActivity.
                CartActivity.INSTANCE.get().sendMessage(CartActivity.INSTANCE.get().obtainMessage(CartActivity.ClickCartFoodCount, item));
            }
        });
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two fields are set first because the processAddFood arguments are read back
                // from them. The call receives this row, a null food, true and 0.
                InputFoodActivity.INSTANCE.get().keyBoardFood = null;
                InputFoodActivity.INSTANCE.get().keyBoardItem = item;
                InputFoodActivity.INSTANCE.get().processAddFood(InputFoodActivity.INSTANCE.get().keyBoardItem, InputFoodActivity.INSTANCE.get().keyBoardFood, true, 0);
            }
        });

        // Starts from the hot tag for IsHot. Pack rows replace it with "套餐", and buy-free rows
        // replace it with MaiSongHint when that hint is non-empty.
        String tagName = Utils.getHotName(item.IsHot);
        TextView txtPackInfo = curView.findViewById(R.id.txtPackInfo);
        TextView txtChangePack = curView.findViewById(R.id.txtChangePack);
        if (item.FT_Flag.equals(Const.FT_Flag_Pack) || item.BuyFree.equals("1")) {
            PackSelectedInfo packSelectedInfo = Utils.getPackSelectedInfo(item);
            // Each label is wrapped in a font tag in the main theme color, and pairs are joined
            // with a full-width semicolon. E.g. pairs (A, x) and (B, y) give "A：x；B：y" with
            // colored labels once Html.fromHtml renders it.
            String labelValueHtml = "<font color='" + PubVariable.rootColor.mainColor + "'>%s：</font>%s";
            String packInfo = "";
            for (int j = 0; j < packSelectedInfo.infoAry.size(); j++) {
                LabelValue labelValue = packSelectedInfo.infoAry.get(j);
                if (packInfo.equals("")) {
                    packInfo = String.format(labelValueHtml, labelValue.label, labelValue.value);
                } else {
                    packInfo += "；" + String.format(labelValueHtml, labelValue.label, labelValue.value);
                }
            }
            txtPackInfo.setText(Html.fromHtml(packInfo));
            txtPackInfo.setVisibility(View.VISIBLE);
            // The change link shows only when the pack's children or its tastes can be changed.
            txtChangePack.setVisibility((packSelectedInfo.canChangePackChild || packSelectedInfo.canChangeKouWei) ? View.VISIBLE : View.GONE);

            txtChangePack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // initPackFood runs before the activity starts so that it opens on this row's
                    // pack.
                    SelectPackChildActivity.initPackFood(item, item.FD_ID);
                    Intent intent = new Intent(context, SelectPackChildActivity.class);
                    context.startActivity(intent);
                }
            });

            if (item.FT_Flag.equals(Const.FT_Flag_Pack)) {
                tagName = "套餐";
            } else {
                if (!item.MaiSongHint.equals("")) {
                    tagName = item.MaiSongHint;
                }
            }
        } else {
            txtPackInfo.setVisibility(View.GONE);
            txtChangePack.setVisibility(View.GONE);
        }
        txtCartFoodTag.setText(tagName);
        // An empty tag hides the tag view entirely instead of leaving a blank badge.
        txtCartFoodTag.setVisibility(tagName.equals("") ? View.GONE : View.VISIBLE);

        // Group flag "3" rows cannot change quantity. Plus and minus become INVISIBLE so the
        // layout keeps its shape, and the count tap listener set above is removed. Other rows
        // show them again (a recycled cell may come from such a row).
        if (item.F_GroupFlag != null && item.F_GroupFlag.equals("3")) {
            imgMinis.setVisibility(View.INVISIBLE);
            imgAdd.setVisibility(View.INVISIBLE);
            txtCount.setOnClickListener(null);
        } else {
            imgMinis.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.VISIBLE);
        }
        return curView;
    }


}
