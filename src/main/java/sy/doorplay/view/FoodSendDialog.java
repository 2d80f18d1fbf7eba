/*
 * Lists the foods already chosen in ConfirmInputFoodPara.SelectedItems with their total money and
 * lets the user delete an entry, cancel, or confirm. Tapping a row records it and enables delete;
 * deleting removes every entry that matches the chosen one and refreshes the list through
 * mHandler. Confirming opens CheckUserDialog when the list is not empty. The static INSTANCE and
 * STATE, together with the messages sent to FoodFragment in onResume and onPause, let other
 * screens see whether this dialog is showing and reach its handler.
 */
package sy.doorplay.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.CommAdapter;
import sy.doorplay.entity.SelectFoodItem;
import sy.doorplay.fragment.FoodFragment;
import sy.doorplay.para.ConfirmInputFoodPara;
import sy.doorplay.util.PubParam;

@ContentView(R.layout.dialog_sendfood)
public class FoodSendDialog extends DialogFragment
{
    @ViewInject(R.id.listView_SendFood)
    ListView mListView;
    @ViewInject(R.id.txt_sumMoney)
    TextView   txt_money;
    @ViewInject(R.id.btn_delete)
    Button   btn_delete;
    @ViewInject(R.id.btn_sendOK)
    Button   btn_sendOK;

    /**
     * The only code mHandler handles: it rebuilds the rows and total from SelectedItems.
     */
    public static final int SENDFOOD_UPDATE = 0;// 更新指令

    private CommAdapter adapter;
    /**
     * Null until a row is tapped; delete returns early while it is null.
     */
    private SelectFoodItem choiseItem;   // 选定了的item

    /**
     * Starts at 0, becomes 1 in onResume and 2 in onPause; other classes can read it to know
     * whether the dialog is in front.
     */
    public static int STATE=0;                       // 状态标识：1 开启中，2 关闭中，0闲置中
    /**
     * Set in onCreateView, so it holds the most recently created dialog and is null before any has
     * been created.
     */
    private static FoodSendDialog INSTANCE;            // 本窗口控制

    public static FoodSendDialog getINSTANCE() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with theme 0 shows the layout without the usual dialog frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        // FoodFragment is notified with SHOW_TOPVIEW on resume and HIDE_TOPVIEW on pause, before
        // STATE changes.
        FoodFragment.getINSTANCE().mHandler.sendEmptyMessage(FoodFragment.SHOW_TOPVIEW);
        STATE = 1;
        super.onResume();

    }

    @Override
    public void onPause() {
        FoodFragment.getINSTANCE().mHandler.sendEmptyMessage(FoodFragment.HIDE_TOPVIEW);
        STATE = 2;
        super.onPause();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sendfood, container, false);
        x.view().inject(this, view);

        // The adapter survives view recreation, so it is cleared and refilled from SelectedItems
        // each time instead of being built again.
        if (adapter == null)
            adapter = new CommAdapter(getActivity());

        adapter.clear();
        adapter.addAll(ConfirmInputFoodPara.SelectedItems);
        mListView.setAdapter(adapter);
        txt_money.setText("金额:"+ConfirmInputFoodPara.getTotalMoney());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes SelectedItems directly; this works because the adapter
                // was filled from that list in the same order.
                choiseItem = ConfirmInputFoodPara.SelectedItems.get(position);
                btn_delete.setEnabled(true);
            }
        });
        INSTANCE = this;
        // Delete starts disabled and is enabled only by a row tap.
        btn_delete.setEnabled(false);

        // The confirm label follows the current food mode: order input, or free gift otherwise.
        if(PubParam.foodMode == PubParam.FOOD_INPUT)//如果为落单模式
        {
            btn_sendOK.setText("确认落单");
        }
        else//如果为赠送模式
        {
            btn_sendOK.setText("确认赠送");
        }

        return view;
    }

    @Event(type= View.OnClickListener.class,value = {R.id.btn_bottom,R.id.btn_delete,R.id.btn_sendOK,R.id.btn_cancel})
    private void onClick(View view)
    {
        int id = view.getId();

        switch (id)
        {
            case R.id.btn_cancel:   // 关闭窗口
               // Cancel asks FoodFragment to refresh its list before closing, so deletions made
               // here appear there.
               FoodFragment.getINSTANCE().mHandler.sendEmptyMessage(FoodFragment.FOODLIST_UPDATE);
                dismiss();
                break;
            case R.id.btn_bottom:   // 关闭窗口，通知主界面
                // Sends MainActivity message code 8 with the object 0, then closes.
                MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(8,0));
                dismiss();
                break;
            case R.id.btn_sendOK:   // 确认输入，弹出账户输入窗口
                // An empty order does not reach account checking; MainActivity gets message 11
                // with the empty-list text instead.
                if (ConfirmInputFoodPara.SelectedItems.size()>0){
                    CheckUserDialog checkUserDialog = new CheckUserDialog();
                    // UserModel is set before show so CheckUserDialog has it when it starts.
                    checkUserDialog.UserModel = 1;
                    checkUserDialog.show(getFragmentManager(),"CheckUserDialog");
                }else {
                    MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(11, "落单列表不能为空!"));
                }
                break;
            case R.id.btn_delete:   // 删除选定条目
                if (choiseItem == null)
                    return;
                btn_delete.setEnabled(false);
                // Walks backwards so removing by index does not shift unvisited entries. With [A
                // ungrouped, B in g1, C in g1], choosing B removes C then B and keeps A; choosing
                // an ungrouped A removes every ungrouped entry with A's food number but keeps
                // grouped ones with that number.
                for (int i=ConfirmInputFoodPara.SelectedItems.size()-1;i>=0;i--){
                    if (choiseItem.getGroupID().equals(""))
                    {
                        if (ConfirmInputFoodPara.SelectedItems.get(i).getGroupID().equals("") && ConfirmInputFoodPara.SelectedItems.get(i).getFoodNo().equals(choiseItem.getFoodNo()))
                            ConfirmInputFoodPara.SelectedItems.remove(i);
                    }
                    else
                    {
                        if (!choiseItem.getGroupID().equals("") && ConfirmInputFoodPara.SelectedItems.get(i).getGroupID().equals(choiseItem.getGroupID()))
                            ConfirmInputFoodPara.SelectedItems.remove(i);
                    }
                }
                // The list is redrawn through mHandler, which also recomputes the total from what
                // is left.
                mHandler.sendEmptyMessage(SENDFOOD_UPDATE);
                // FOODTYPE_RESULT is sent only while FoodFragment reports STATE 1.
                if (FoodFragment.STATE==1)      // food窗口打开中，才更新主食品级菜单
                    FoodFragment.getINSTANCE().mHandler.sendEmptyMessage(FoodFragment.FOODTYPE_RESULT);
                break;
        }
    }

    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case SENDFOOD_UPDATE:
                    // Clear then refill, so rows removed from SelectedItems disappear and no row
                    // appears twice.
                    adapter.clear();
                    adapter.addAll(ConfirmInputFoodPara.SelectedItems);
                    adapter.notifyDataSetChanged();
                    txt_money.setText("金额:"+ConfirmInputFoodPara.getTotalMoney());
                    break;
            }
        }
    };
}
