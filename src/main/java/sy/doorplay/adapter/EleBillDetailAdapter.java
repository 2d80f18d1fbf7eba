/*
 * Renders a bill as a list of typed rows. Each EleBillRecord's RowType chooses one section of a
 * shared cell layout: header title, flower head, total count, food detail, child detail or footer
 * sum. Every call first hides all sections, then maps the RowType string to a number and shows
 * only the matching section. The static EleBillActivity.BillType decides which count columns
 * detail rows use.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.EleBillActivity;
import sy.doorplay.R;
import sy.doorplay.entity.EleBillRecord;
import sy.doorplay.utils.Utils;

public class EleBillDetailAdapter extends BaseAdapter {
    Context context;
    List<EleBillRecord> list;

    public EleBillDetailAdapter(Context context, List<EleBillRecord> list) {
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
        if (view == null) {
            view = View.inflate(context, R.layout.v2griditem_elebilldetail, null);
        }
        LinearLayout layoutHeader = view.findViewById(R.id.layoutHeader);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        LinearLayout layoutFlowerHead = view.findViewById(R.id.layoutFlowerHead);
        LinearLayout layoutDetail = view.findViewById(R.id.layoutDetail);
        TextView txtFoodName = view.findViewById(R.id.txtFoodName);
        TextView txtFoodPrice = view.findViewById(R.id.txtFoodPrice);
        TextView txtFoodCountSum = view.findViewById(R.id.txtFoodCountSum);
        TextView txtInput = view.findViewById(R.id.txtInput);
        TextView txtFoodCountDetail = view.findViewById(R.id.txtFoodCountDetail);
        TextView txtFoodMoney = view.findViewById(R.id.txtFoodMoney);
        TextView txtDescript = view.findViewById(R.id.txtDescript);
        TextView txtHeJi = view.findViewById(R.id.txtHeJi);
        // BillType 1 shows only the summed count column; any other value shows the input column
        // and the detailed count instead. Both count views get the same text later, so only their
        // visibility differs.
        if(EleBillActivity.BillType == 1){
            txtFoodCountSum.setVisibility(View.VISIBLE);
            txtInput.setVisibility(View.GONE);
            txtFoodCountDetail.setVisibility(View.GONE);
        } else{
            txtFoodCountSum.setVisibility(View.GONE);
            txtInput.setVisibility(View.VISIBLE);
            txtFoodCountDetail.setVisibility(View.VISIBLE);
        }

        LinearLayout layoutFooter = view.findViewById(R.id.layoutFooter);
        TextView txtSum = view.findViewById(R.id.txtSum);

        // Reset for a recycled cell. Header, detail, footer and total use INVISIBLE, so they still
        // take up space, while the flower head uses GONE and takes none.
        layoutHeader.setVisibility(View.INVISIBLE);
        layoutFlowerHead.setVisibility(View.GONE);
        layoutDetail.setVisibility(View.INVISIBLE);
        layoutFooter.setVisibility(View.INVISIBLE);
        txtHeJi.setVisibility(View.INVISIBLE);

        EleBillRecord eleBillRecord = list.get(i);
        // Map the row type to the section it is rendered as
        int rowSort = -1;
        switch(eleBillRecord.RowType){
            case "Header":
                rowSort = 0;
                break;
            case "FlowerHead":
                rowSort = 1;
                break;
            case "HeJi":
                rowSort = 2;
                break;
            case "Detail":
                rowSort = 3;
                break;
            case "Child":
                rowSort = 4;
                break;
            case "Footer":
                rowSort = 5;
                break;
        }
        switch (rowSort){
            case 0:
                txtTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                txtTitle.setText(eleBillRecord.TotalType);
                layoutHeader.setVisibility(View.VISIBLE);
                break;
            case 1:
                layoutFlowerHead.setVisibility(View.VISIBLE);
                break;
            case 2:
                // A total row shows FoodCount as its whole text.
                txtHeJi.setText(eleBillRecord.FoodCount);
                txtHeJi.setVisibility(View.VISIBLE);
                break;
            case 3:
            // Detail and Child rows fill the same fields and differ only in text color:
            // colorBillChild for Child, TextNormal for Detail. Every column is recolored, so a
            // recycled cell drops the previous row's color.
            case 4:
                txtFoodName.setText(eleBillRecord.F_FoodName);
                txtInput.setText(eleBillRecord.Input);
                txtFoodPrice.setText(eleBillRecord.F_Price);
                // Count and unit are joined without a space, e.g. FoodCount "2" and F_Monad "份"
                // give "2份".
                txtFoodCountSum.setText(String.format("%s%s",eleBillRecord.FoodCount,eleBillRecord.F_Monad));
                txtFoodCountDetail.setText(String.format("%s%s",eleBillRecord.FoodCount,eleBillRecord.F_Monad));
                txtFoodMoney.setText(eleBillRecord.FoodMoney);
                txtDescript.setText(eleBillRecord.Descript);
                int textColor = context.getResources().getColor(eleBillRecord.RowType.equals("Child") ? R.color.colorBillChild : R.color.TextNormal);
                txtFoodName.setTextColor(textColor);
                txtInput.setTextColor(textColor);
                txtFoodPrice.setTextColor(textColor);
                txtFoodCountSum.setTextColor(textColor);
                txtFoodCountDetail.setTextColor(textColor);
                txtFoodMoney.setTextColor(textColor);
                txtDescript.setTextColor(textColor);
                layoutDetail.setVisibility(View.VISIBLE);
                break;
            case 5:
                // FooterSumValue is a string parsed with Float.valueOf before formatting, e.g.
                // "12.5" becomes 12.5f. A non-numeric or null value throws here.
                txtSum.setText(Utils.formatFloat(Float.valueOf(eleBillRecord.FooterSumValue)));
                layoutFooter.setVisibility(View.VISIBLE);
                break;
        }

        return view;
    }
}
