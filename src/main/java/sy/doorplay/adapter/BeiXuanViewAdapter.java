/*
 * Binds a list of PackItem entries to grid cells, one cell per item. Each cell shows a type label,
 * the food names, a scaled count and a select button. A tap on the button posts that cell's
 * PackItem to the handler held by SelectBeiXuanActivity.INSTANCE as a SelectBeiXuan message, so
 * the selection is handled there. The static foodCount is shared by every instance and multiplies
 * each displayed count.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.R;
import sy.doorplay.dialog.SelectBeiXuanActivity;
import sy.doorplay.http.entity.PackItem;

public class BeiXuanViewAdapter extends BaseAdapter {
    /**
     * Shared multiplier, read on every getView, so a new value only shows after the grid redraws.
     * Zero or negative values count as 1.
     */
    public static int foodCount = 1;
    Context context;
    List<PackItem> list;

    public BeiXuanViewAdapter(Context context, List<PackItem> list) {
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
            // Inflates only when no recycled cell is passed in; a reused cell is fully rewritten
            // below, including its click listener.
            curView = View.inflate(context, R.layout.griditem_beixuan, null);
        }
        final PackItem packItem = list.get(i);

        TextView txtType = curView.findViewById(R.id.txtType);
        TextView txtFoodName = curView.findViewById(R.id.txtFoodName);
        TextView txtCount = curView.findViewById(R.id.txtCount);
        TextView btnSelect = curView.findViewById(R.id.btnSelect);

        // Flag "0" marks a required item, which gets the fixed label and its own FD_Name. Any
        // other flag shows the group name and the children's names joined by commas, e.g. children
        // A and B give "A,B".
        txtType.setText(packItem.Flag.equals("0") ? "必选" : packItem.TCFZ_GroupName);
        if (packItem.Flag.equals("0")) {
            txtFoodName.setText(packItem.FD_Name);
        } else {
            String foodNames = "";
            for (int j = 0; j < packItem.child.size(); j++) {
                foodNames = foodNames.equals("") ? packItem.child.get(j).FD_Name : foodNames + "," + packItem.child.get(j).FD_Name;
            }
            txtFoodName.setText(foodNames);
        }

        // Example: TCFZ_Count 2 with foodCount 3 shows 6; with foodCount 0 or -1 it shows 2.
        txtCount.setText(Integer.toString(packItem.TCFZ_Count * (BeiXuanViewAdapter.foodCount <= 0 ? 1 : BeiXuanViewAdapter.foodCount)));

        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SelectBeiXuan carries this PackItem; INSTANCE.get() must not be null at click
                // time.
                SelectBeiXuanActivity.INSTANCE.get().sendMessage(SelectBeiXuanActivity.INSTANCE.get().obtainMessage(SelectBeiXuanActivity.SelectBeiXuan, packItem));
            }
        });
        return curView;
    }
}
