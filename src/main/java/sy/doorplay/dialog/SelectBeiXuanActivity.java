/*
 * Shows the static beiXuanList in a ListView through BeiXuanViewAdapter and waits for a choice. A
 * SelectBeiXuan message carrying a PackItem hands that item to InputFoodActivity's
 * changePackBeiXuan and closes the dialog; Cancel closes it with no change. The static INSTANCE
 * weak reference lets other code reach the dialog's send methods while it exists.
 */
package sy.doorplay.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sy.doorplay.BaseDialog;
import sy.doorplay.InputFoodActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.BeiXuanViewAdapter;
import sy.doorplay.http.entity.PackItem;

public class SelectBeiXuanActivity extends BaseDialog implements View.OnClickListener {
    /**
     * Set in onCreate and set back to null in onDestroy, so callers must check it for null before
     * calling get().
     */
    public static WeakReference<SelectBeiXuanActivity> INSTANCE;
    public static final int SelectBeiXuan = 1;
    public static boolean showIng = false;
    /**
     * Static list that initView hands to the adapter, so it must hold the choices before the
     * dialog is created.
     */
    public static List<PackItem> beiXuanList = new ArrayList<PackItem>();
    private ListView listView;
    private BeiXuanViewAdapter adapter;
    private MyHandler mHandler = new MyHandler(this);

    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public void sendMessage(Message message) {
        mHandler.sendMessage(message);
    }

    public void sendEmptyMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    public void sendMessageDelayed(Message message, long delayMillis) {
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    static class MyHandler extends Handler {
        WeakReference<SelectBeiXuanActivity> mWeakReference;

        MyHandler(SelectBeiXuanActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SelectBeiXuanActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case SelectBeiXuan: {
                    // msg.obj must be a PackItem; it goes to InputFoodActivity, then this dialog
                    // finishes.
                    PackItem packItem = (PackItem) msg.obj;
                    InputFoodActivity.INSTANCE.get().changePackBeiXuan(packItem);
                    activity.finish();
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectbeixuan);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        INSTANCE = new WeakReference<SelectBeiXuanActivity>(this);
        initView();
    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showIng = false;
        // Clearing pending messages keeps a queued selection from reaching InputFoodActivity after
        // this dialog is gone.
        mHandler.removeCallbacksAndMessages(null);
        INSTANCE = null;
    }

    private void initView() {
        findViewById(R.id.btnCancel).setOnClickListener(this);
        listView = findViewById(R.id.beiXuanListView);
        adapter = new BeiXuanViewAdapter(this, beiXuanList);
        listView.setAdapter(adapter);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
        }
    }
}
