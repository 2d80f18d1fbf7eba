/*
 * Lists the foods inside one pack group, one cell per CartPackDetail, with swap, plus, minus,
 * count and taste controls. Each row looks up its owning pack in the shared
 * PubVariable.cartFoodItemList by PackFoodID to decide whether its quantity can change. Swap, plus
 * and minus post messages to the InputFoodActivity handler, and the count tap goes to
 * SelectPackChildActivity.INSTANCE.mHandler. The taste button passes the detail through static
 * fields on SelectPrintRequireActivity before starting it. CartPackItemAdapter creates one of
 * these for each group it binds.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.InputFoodActivity;
import sy.doorplay.R;
import sy.doorplay.dialog.SelectPackChildActivity;
import sy.doorplay.dialog.SelectPrintRequireActivity;
import sy.doorplay.http.entity.BeiXuanItem;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.CartPackDetail;
import sy.doorplay.utils.PubVariable;

public class CartPackDetailAdapter extends BaseAdapter {

    Context context;
    List<CartPackDetail> list;

    public CartPackDetailAdapter(Context context, List<CartPackDetail> list) {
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
            curView = View.inflate(context, R.layout.griditem_cartpackdetail, null);
        }
        final CartPackDetail cartPackDetail = list.get(i);

        TextView btnBeiXuan = curView.findViewById(R.id.btnBeiXuan);
        // The swap button is offered only when there is more than one alternative. ClickBeiXuan carries
        // a BeiXuanItem with isBiXuan true, copying this detail's index, length and pack ids.
        if (cartPackDetail.beiXuanLength > 1) {
            btnBeiXuan.setVisibility(View.VISIBLE);
            btnBeiXuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeiXuanItem beiXuanItem = new BeiXuanItem();
                    beiXuanItem.isBiXuan = true;
                    beiXuanItem.beiXuanIndex = cartPackDetail.beiXuanIndex;
                    beiXuanItem.beiXuanLength = cartPackDetail.beiXuanLength;
                    beiXuanItem.PackFoodID = cartPackDetail.PackFoodID;
                    beiXuanItem.TCD_ID = cartPackDetail.TCD_ID;
                    InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.ClickBeiXuan, beiXuanItem));
                }
            });
        } else {
            btnBeiXuan.setVisibility(View.GONE);
        }

        TextView txtFoodName = curView.findViewById(R.id.txtFoodName);
        final TextView imgMinis = curView.findViewById(R.id.imgMinis);
        TextView txtCount = curView.findViewById(R.id.txtCount);
        TextView imgAdd = curView.findViewById(R.id.imgAdd);

        txtCount.setText(Integer.toString(cartPackDetail.F_Quantity));

        CartFoodItem cartFoodItem = null;
        // Linear scan of the whole cart in which the first row whose FD_ID equals this detail's
        // PackFoodID wins. No match leaves cartFoodItem null, which on its own does not block the
        // controls below.
        for (int j = 0; j < PubVariable.cartFoodItemList.size(); j++) {
            if (PubVariable.cartFoodItemList.get(j).FD_ID.equals(cartPackDetail.PackFoodID)) {
                cartFoodItem = PubVariable.cartFoodItemList.get(j);
                break;
            }
        }
        // Rows with GroupID "-1", or whose pack has cart quantity 0, get no quantity controls;
        // INVISIBLE keeps their space, and a recycled cell's count tap is removed. Only the other
        // branch attaches listeners.
        if (cartPackDetail.GroupID.equals("-1") || (cartFoodItem != null && cartFoodItem.F_Quantity == 0)) {
            imgMinis.setVisibility(View.INVISIBLE);
            imgAdd.setVisibility(View.INVISIBLE);
            txtCount.setOnClickListener(null);
        } else {
            imgMinis.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.VISIBLE);
            imgMinis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MinisPackDetail is for minus and AddPackDetail for plus; both carry this detail.
                    InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.MinisPackDetail, cartPackDetail));
                }
            });
            imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.AddPackDetail, cartPackDetail));
                }
            });

            txtCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectPackChildActivity.INSTANCE.mHandler.sendMessage(SelectPackChildActivity.INSTANCE.mHandler.obtainMessage(SelectPackChildActivity.ClickCartPackDetailCount, cartPackDetail));
                }
            });
        }

        txtFoodName.setText(cartPackDetail.FD_Name);

        // Sold-out rows override the branch above. The controls become GONE rather than INVISIBLE,
        // and the count shows "已售罄" in place of the quantity with its tap removed.
        if(cartPackDetail.SoldOut!=null&&cartPackDetail.SoldOut.equals("1")){
            imgMinis.setVisibility(View.GONE);
            imgAdd.setVisibility(View.GONE);
            txtCount.setText("已售罄");
            txtCount.setOnClickListener(null);
        }

        //口味
        TextView txtKouWeiValue = curView.findViewById(R.id.txtKouWeiValue);
        TextView txtKouWeiBtn = curView.findViewById(R.id.txtKouWeiBtn);

        // Taste controls need a positive quantity and a non-empty CPYQ_ID. A chosen name is shown
        // in parentheses, e.g. "(name)"; with no name chosen the value stays INVISIBLE and the
        // button prompts for a choice.
        if (cartPackDetail.F_Quantity > 0 && !cartPackDetail.CPYQ_ID.equals("")) {
            txtKouWeiBtn.setVisibility(View.VISIBLE);
            if (cartPackDetail.CPYQ_Name.equals("")) {
                txtKouWeiValue.setVisibility(View.INVISIBLE);
                txtKouWeiBtn.setText("选口味");
            } else {
                txtKouWeiValue.setVisibility(View.VISIBLE);
                txtKouWeiValue.setText("(" + cartPackDetail.CPYQ_Name + ")");
                txtKouWeiBtn.setText("改口味");
            }
        } else {
            txtKouWeiValue.setVisibility(View.GONE);
            txtKouWeiBtn.setVisibility(View.GONE);
        }
        txtKouWeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing cartFoodItem first means only cartPackDetail is set among the two
                // static fields, so no cart row from an earlier tap is left alongside it.
                SelectPrintRequireActivity.cartFoodItem = null;
                SelectPrintRequireActivity.cartPackDetail = cartPackDetail;
                Intent intent = new Intent(context, SelectPrintRequireActivity.class);
                context.startActivity(intent);
            }
        });

        return curView;
    }
}
