/*
 * A full-screen dialog for editing the cart entries whose F_GroupFlag is "3" in the shared list
 * PubVariable.cartFoodItemList. On creation it serializes those entries into a static JSON
 * snapshot. It then fills its adapter from the cart through Utils.getKaiTaiPeiGroupList, using its
 * own handler. OK returns RESULT_OK with the launching intent and keeps the edits. Cancel deletes
 * every flag-"3" entry, re-inserts the snapshot and asks InputFoodActivity to refresh.
 */
package sy.doorplay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.BaseDialog;
import sy.doorplay.InputFoodActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.KaiTaiPeiGroupAdapter;
import sy.doorplay.adapter.MyListView;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.KaiTaiPeiGroup;
import sy.doorplay.http.entity.KaiTaiPeiJsonObject;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Utils;

public class SelectKaiTaiPeiActivity extends BaseDialog implements View.OnClickListener {
    public static SelectKaiTaiPeiActivity INSTANCE;
    public static boolean showIng = false;
    private MyListView listView;
    private KaiTaiPeiGroupAdapter adapter;
    /**
     * The adapter is built over this exact list object, so refreshes clear and refill it in place
     * instead of replacing it.
     */
    private List<KaiTaiPeiGroup> list = new ArrayList<KaiTaiPeiGroup>();
    /**
     * Static, so it is shared by every instance; it is written in onCreate and read back only when
     * Cancel is pressed.
     */
    private static String KaiTaiPeiJSONString;

    public final static int NotifyDataSetChanged = 0;

    // Snapshot of the current kai-tai-pei items so that cancel can restore them
    private void initKaiTaiPeiFood() {

        // The entries are collected in cart order into one KaiTaiPeiJsonObject and serialized as a
        // whole.
        KaiTaiPeiJsonObject kaitaipei = new KaiTaiPeiJsonObject();
        for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
            CartFoodItem item = PubVariable.cartFoodItemList.get(i);
            if (item.F_GroupFlag != null && item.F_GroupFlag.equals("3")) {
                kaitaipei.data.add(item);
            }
        }
        KaiTaiPeiJSONString = JSON.toJSONString(kaitaipei);
    }

    public SelectKaiTaiPeiActivity() {
        // The handler is created in the constructor so that it already exists when initView posts
        // the first refresh from onCreate.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case NotifyDataSetChanged:
                        // removeAll(list) with the list itself empties it, which is the same as
                        // clear().
                        list.removeAll(list);
                        // The flag true is passed through to Utils.getKaiTaiPeiGroupList
                        // unchanged; the groups are rebuilt from the current cart on every
                        // refresh.
                        list.addAll(Utils.getKaiTaiPeiGroupList(PubVariable.cartFoodItemList, true));
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }

    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectkaitaipei);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The snapshot is taken before the view is built and before any edit can reach the cart,
        // so Cancel restores the state as it was when the dialog opened.
        initKaiTaiPeiFood();
        initView();
        INSTANCE = this;
    }

    private void initView() {
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        listView = findViewById(R.id.listView);
        adapter = new KaiTaiPeiGroupAdapter(this, list);
        listView.setAdapter(adapter);
        mHandler.sendEmptyMessage(NotifyDataSetChanged);
    }

    @Override
    protected void onResume() {
        showIng = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        showIng = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnOk:
                // The original launching intent is sent back unchanged; the edits are already in
                // PubVariable.cartFoodItemList.
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.btnCancel:
                showIng = false;
                // Drop the edited items and put back the snapshot
                for (int i = PubVariable.cartFoodItemList.size() - 1; i >= 0; i--) {
                    // The loop walks backwards so that removing index i does not shift the entries
                    // still to be checked. For example, with flag-"3" entries at indices 1 and 2
                    // of four, a forward loop would skip index 2 after removing index 1.
                    CartFoodItem item = PubVariable.cartFoodItemList.get(i);
                    if (item.F_GroupFlag != null && item.F_GroupFlag.equals("3")) {
                        PubVariable.cartFoodItemList.remove(i);
                    }
                }

                try {
                    KaiTaiPeiJsonObject kaitaipei = JSON.parseObject(KaiTaiPeiJSONString, KaiTaiPeiJsonObject.class);
                    for (int i = 0; i < kaitaipei.data.size(); i++) {
                        // Restored entries are inserted at positions 0..n-1, so they end up at the
                        // front of the cart in snapshot order. If parsing fails, the flag-"3"
                        // entries stay removed and the refresh below still runs.
                        PubVariable.cartFoodItemList.add(i, kaitaipei.data.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                InputFoodActivity.INSTANCE.get().sendEmptyMessage(InputFoodActivity.NotifyDataSetChanged);
                this.finish();
                break;
        }
    }
}
