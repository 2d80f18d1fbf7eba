/*
 * Shows each BoxRoom as a grid cell with its name, painting the cell blue when its R_ID matches
 * the selectedBoxRoom held on BoundRoomActivity.INSTANCE and in the box-room color otherwise.
 */
package sy.doorplay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sy.doorplay.R;
import sy.doorplay.dialog.BoundRoomActivity;
import sy.doorplay.http.entity.BoxRoom;

public class BoxRoomAdapter extends BaseAdapter {
    Context context;
    List<BoxRoom> list;

    public BoxRoomAdapter(Context context, List<BoxRoom> list) {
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
            curView = View.inflate(context, R.layout.griditem_boxroom, null);
        }

        final TextView txtRoomName = curView.findViewById(R.id.txtRoomName);
        BoxRoom boxRoom = list.get(i);
        txtRoomName.setText(boxRoom.R_Name);
        // The shared selection is read on every bind, so the highlight moves only after
        // selectedBoxRoom changes and the grid redraws. Both colors are set explicitly because
        // cells are recycled.
        if (boxRoom.R_ID.equals(BoundRoomActivity.INSTANCE.selectedBoxRoom.R_ID)) {
            txtRoomName.setBackgroundColor(context.getResources().getColor(R.color.blue));
        } else {
            txtRoomName.setBackgroundColor(context.getResources().getColor(R.color.colorBoxRoom));
        }
        return curView;
    }
}
