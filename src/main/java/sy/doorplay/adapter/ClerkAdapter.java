/*
 * Feeds a grid of clerks, one cell per Clerk, showing its C_Num and C_YiMing. The static dangAnID
 * is shared by every instance. The cell whose M_ID equals it is drawn in the selection colors, and
 * all others use the normal border and text colors.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.R;
import sy.doorplay.http.entity.Clerk;

public class ClerkAdapter extends BaseAdapter {
    Context context;
    List<Clerk> list;
    /**
     * Shared selection marker compared with each Clerk's M_ID. While it is null no cell matches,
     * since equals(null) returns false.
     */
    public static String dangAnID;

    public ClerkAdapter(Context context, List<Clerk> list) {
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
        // Cells are recycled, so both branches below set the background and both text colors;
        // otherwise a reused cell could keep the selected look.
        if (view == null) {
            view = View.inflate(context, R.layout.griditem_clerk, null);
        }
        LinearLayout layoutRow = view.findViewById(R.id.layoutRow);
        TextView txtGongHao = view.findViewById(R.id.txtGongHao);
        TextView txtYiMing = view.findViewById(R.id.txtYiMing);

        // Highlight the currently selected clerk
        if (list.get(i).M_ID.equals(dangAnID)){
            layoutRow.setBackgroundResource(R.color.ListSelect);
            txtGongHao.setTextColor(context.getResources().getColor(R.color.TextSelect));
            txtYiMing.setTextColor(context.getResources().getColor(R.color.TextSelect));
        } else{
            layoutRow.setBackgroundResource(R.drawable.listitem_border);
            txtGongHao.setTextColor(context.getResources().getColor(R.color.TextNormal));
            txtYiMing.setTextColor(context.getResources().getColor(R.color.TextNormal));
        }
        txtGongHao.setText(list.get(i).C_Num);
        txtYiMing.setText(list.get(i).C_YiMing);

        return view;
    }
}
