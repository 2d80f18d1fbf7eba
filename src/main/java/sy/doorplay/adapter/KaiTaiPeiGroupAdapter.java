/*
 * Renders one cell per KaiTaiPeiGroup: a title plus a nested grid whose rows come from
 * KaiTaiPeiItemAdapter over that group's own item list. Row views, clicks and item state are all
 * handled by the nested adapter.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.R;
import sy.doorplay.http.entity.KaiTaiPeiGroup;

public class KaiTaiPeiGroupAdapter extends BaseAdapter {
    Context context;

    List<KaiTaiPeiGroup> list;

    public KaiTaiPeiGroupAdapter(Context context, List<KaiTaiPeiGroup> list) {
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
            curView = View.inflate(context, R.layout.griditem_kaitaipeigroup, null);
        }

        KaiTaiPeiGroup kaiTaiPeiGroup = list.get(position);

        TextView txtGroupName = curView.findViewById(R.id.txtGroupName);
        txtGroupName.setText(kaiTaiPeiGroup.title);

        // A new child adapter is built on every call, so a recycled cell always shows the current
        // group's items rather than those of the group it last displayed.
        MyListView gridView = curView.findViewById(R.id.gridView);
        KaiTaiPeiItemAdapter kaiTaiPeiItemAdapter = new KaiTaiPeiItemAdapter(context, kaiTaiPeiGroup.list);
        gridView.setAdapter(kaiTaiPeiItemAdapter);


        return curView;
    }
}
