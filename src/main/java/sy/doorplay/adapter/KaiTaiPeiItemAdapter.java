/*
 * Renders one row per CartFoodItem inside a group's nested grid and routes clicks to other
 * screens. A row shows the name and either quantity with unit or sold-out text, plus a selection
 * marker for selectable items, pack details for pack foods, and a flavour button. Clicking an
 * unselected selectable row posts SelectKeXuanFood to InputFoodActivity's handler. The pack and
 * flavour buttons first hand the item to static state on SelectPackChildActivity or
 * SelectPrintRequireActivity, then start that activity.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.InputFoodActivity;
import sy.doorplay.R;
import sy.doorplay.dialog.SelectKaiTaiPeiActivity;
import sy.doorplay.dialog.SelectPackChildActivity;
import sy.doorplay.dialog.SelectPrintRequireActivity;
import sy.doorplay.http.Const;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.LabelValue;
import sy.doorplay.http.entity.PackSelectedInfo;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.Utils;

public class KaiTaiPeiItemAdapter extends BaseAdapter {
    Context context;

    List<CartFoodItem> list;

    public KaiTaiPeiItemAdapter(Context context, List<CartFoodItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View curView = convertView;

        if (convertView == null) {
            curView = View.inflate(context, R.layout.griditem_kaitaipeiitem, null);
        }

        final CartFoodItem item = list.get(position);

        LinearLayout layoutFoodName = curView.findViewById(R.id.layoutFoodName);
        FrameLayout layoutSelect = curView.findViewById(R.id.layoutSelect);
        TextView txtSelected = curView.findViewById(R.id.txtSelected);

        TextView txtFoodName = curView.findViewById(R.id.txtFoodName);
        TextView txtFoodCount = curView.findViewById(R.id.txtFoodCount);

        txtFoodName.setText(item.FD_Name);
        // The null check lets items without a SoldOut value fall through to the quantity text;
        // only "1" counts as sold out.
        if (item.SoldOut != null && item.SoldOut.equals("1")){
            txtFoodCount.setText("已售罄");
        }else {
            txtFoodCount.setText(item.F_Quantity + item.FD_DanWei);
        }

        // layoutSelect is GONE for ordinary items so it takes no space; txtSelected uses INVISIBLE
        // so a selectable row keeps its layout whether or not it is chosen.
        layoutSelect.setVisibility(item.isKeXuanFood ? View.VISIBLE : View.GONE);
        txtSelected.setVisibility(item.isKeXuanAndSelected ? View.VISIBLE : View.INVISIBLE);

        // Only a selectable item not yet chosen is clickable; the else branch removes any listener
        // a recycled row carried over.
        if (item.isKeXuanFood && !item.isKeXuanAndSelected){
//            可选可点击
            layoutFoodName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sold-out check runs again at click time and shows an alert on the
                    // SelectKaiTaiPeiActivity instance instead of posting the selection.
                    if (item.SoldOut != null && item.SoldOut.equals("1")) {
                        Tools.alertInfo(SelectKaiTaiPeiActivity.INSTANCE,String.format("%s 已售罄！",item.FD_Name));
                        return;
                    }
                    // SelectKeXuanFood carries FD_ID as obj. INSTANCE.get() must still return the
                    // handler when the row is clicked.
                    InputFoodActivity.INSTANCE.get().sendMessage(InputFoodActivity.INSTANCE.get().obtainMessage(InputFoodActivity.SelectKeXuanFood,item.FD_ID));
                }
            });
        }else {
            layoutFoodName.setOnClickListener(null);
        }

        TextView txtPackInfo = curView.findViewById(R.id.txtPackInfo);
        TextView txtChangePack = curView.findViewById(R.id.txtChangePack);
//        显示套餐明细
        if (item.FT_Flag.equals(Const.FT_Flag_Pack)){
            PackSelectedInfo packSelectedInfo = Utils.getPackSelectedInfo(item);

            // Each entry renders as the label in the theme's main color followed by a full-width
            // colon, then the value, and entries are joined with a full-width semicolon. For
            // entries A=x and B=y the result is <font color='C'>A：</font>x；<font
            // color='C'>B：</font>y, with C the main color. An empty infoAry leaves empty but
            // visible text.
            String labelValueHtml = "<font color='" + PubVariable.rootColor.mainColor + "'>%s：</font>%s";

            String packInfo = "";
            for (int index = 0;index<packSelectedInfo.infoAry.size();index++){
                LabelValue labelValue = packSelectedInfo.infoAry.get(index);

                if (packInfo.equals("")){
                    packInfo = String.format(labelValueHtml,labelValue.label,labelValue.value);
                }else {
                    packInfo += "；" + String.format(labelValueHtml,labelValue.label,labelValue.value);
                }
            }
            txtPackInfo.setText(Html.fromHtml(packInfo));
            txtPackInfo.setVisibility(View.VISIBLE);

            txtChangePack.setVisibility(packSelectedInfo.canChangePackChild || packSelectedInfo.canChangeKouWei?View.VISIBLE:View.GONE);

            // Selectable items not yet chosen never show the change button, whatever the line above decided.
            if (item.isKeXuanFood && !item.isKeXuanAndSelected){
                txtChangePack.setVisibility(View.GONE);
            }

            txtChangePack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // initPackFood receives the item before the activity starts, because the
                    // intent itself carries no extras.
                    SelectPackChildActivity.initPackFood(item,item.FD_ID);
                    Intent intent = new Intent(context, SelectPackChildActivity.class);
                    context.startActivity(intent);
                }
            });
        }else {
            txtPackInfo.setVisibility(View.GONE);
            txtChangePack.setVisibility(View.GONE);
        }

        TextView txtKouWeiValue = curView.findViewById(R.id.txtKouWeiValue);
        TextView txtKouWeiBtn = curView.findViewById(R.id.txtKouWeiBtn);

        // Flavour controls appear only for a positive quantity with a non-empty CPYQ_ID. The
        // button then reads "choose" when CPYQ_Name is empty, and "change" with the name in
        // brackets otherwise. CPYQ_ID and CPYQ_Name must not be null, since equals is called on
        // them.
        if (item.F_Quantity > 0 && !item.CPYQ_ID.equals("")){
            txtKouWeiBtn.setVisibility(View.VISIBLE);
            if (item.CPYQ_Name.equals("")){
                txtKouWeiValue.setVisibility(View.INVISIBLE);
                txtKouWeiBtn.setText("选口味");
            }else {
                txtKouWeiValue.setVisibility(View.VISIBLE);
                txtKouWeiValue.setText("(" + item.CPYQ_Name + ")");
                txtKouWeiBtn.setText("改口味");
            }
        }else {
            txtKouWeiValue.setVisibility(View.GONE);
            txtKouWeiBtn.setVisibility(View.GONE);
        }


        // The listener is attached on every row, hidden or not. It hands the item over through the
        // static SelectPrintRequireActivity.cartFoodItem, which is set before startActivity
        // because the intent has no extras.
        txtKouWeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPrintRequireActivity.cartFoodItem = item;
                Intent intent = new Intent(context, SelectPrintRequireActivity.class);
                context.startActivity(intent);
            }
        });

        return curView;
    }
}
