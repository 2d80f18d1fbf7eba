/*
 * Lists the member cards on a bill. Each cell shows one BillVip's name, card number and type as
 * given, plus its Pay and Balance run through Utils.formatFloat. Positions double as item ids.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.R;
import sy.doorplay.http.entity.BillVip;
import sy.doorplay.utils.Utils;

public class EleBillVipAdapter extends BaseAdapter {
    Context context;
    List<BillVip> list;

    public EleBillVipAdapter(Context context, List<BillVip> list) {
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
        // A new cell is inflated only when no recycled one is passed in. All five texts are set on
        // every call, so reused cells hold no stale values.
        if (view == null) {
            view = View.inflate(context, R.layout.v2griditem_elebillvip, null);
        }
        TextView txtVipName = view.findViewById(R.id.txtVipName);
        TextView txtVipCardNo = view.findViewById(R.id.txtVipCardNo);
        TextView txtVipType = view.findViewById(R.id.txtVipType);
        TextView txtVipConsume = view.findViewById(R.id.txtVipConsume);
        TextView txtVipBalance = view.findViewById(R.id.txtVipBalance);

        // Cell i shows list entry i, and getCount is the list size, so an empty list shows no
        // cells.
        BillVip eleBillVipRecord = list.get(i);
        txtVipName.setText(eleBillVipRecord.Name);
        txtVipCardNo.setText(eleBillVipRecord.No);
        txtVipType.setText(eleBillVipRecord.TypeName);
        txtVipConsume.setText(Utils.formatFloat(eleBillVipRecord.Pay));
        txtVipBalance.setText(Utils.formatFloat(eleBillVipRecord.Balance));

        return view;
    }
}
