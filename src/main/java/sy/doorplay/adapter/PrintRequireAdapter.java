/*
 * Renders one option cell per PrintRequire, showing CPYQ_Name and styling the cell from its
 * selected flag with the theme colors in PubVariable.rootColor. Selected cells are filled and
 * bordered in the main color with white text. Unselected cells have a transparent fill and a
 * sub-color border and text.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.R;
import sy.doorplay.http.entity.PrintRequire;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Utils;

public class PrintRequireAdapter extends BaseAdapter {
    Context context;

    List<PrintRequire> list;

    public PrintRequireAdapter(Context context, List<PrintRequire> list) {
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
            curView = View.inflate(context, R.layout.griditem_printrequire, null);
        }

        PrintRequire printRequire = list.get(position);

        // layoutPrintRequire's background must be a GradientDrawable, or the casts below throw
        // ClassCastException.
        LinearLayout layoutPrintRequire = curView.findViewById(R.id.layoutPrintRequire);
        TextView txtPrintRequire = curView.findViewById(R.id.txtPrintRequire);

        // Both branches set text color, stroke and fill, so a recycled cell never keeps the other
        // state's styling.
        if (printRequire.selected){

            txtPrintRequire.setTextColor(context.getResources().getColor(R.color.white));
//  布局的背景(mutate: 各行的背景不共用一份状态)
            GradientDrawable gradientDrawable = (GradientDrawable)layoutPrintRequire.getBackground().mutate();
//    设置矩形的边框颜色
            gradientDrawable.setStroke(3,Utils.parseColor(PubVariable.rootColor.mainColor));
//    设置矩形的背景
            gradientDrawable.setColor(Utils.parseColor(PubVariable.rootColor.mainColor));
        }else {
            txtPrintRequire.setTextColor(Utils.parseColor(PubVariable.rootColor.subColor));
//  布局的背景
            GradientDrawable gradientDrawable = (GradientDrawable)layoutPrintRequire.getBackground().mutate();
//    设置矩形的边框颜色
            gradientDrawable.setStroke(3,Utils.parseColor(PubVariable.rootColor.subColor));
//    设置矩形的背景
            gradientDrawable.setColor(context.getResources().getColor(R.color.transparent));
        }
        txtPrintRequire.setText(printRequire.CPYQ_Name);


        return curView;
    }
}
