/*
 * Lets the user type a portion count for one food on a keypad of at most three digits, pick one
 * add-on from a list fetched from the server, and submit the choice. onCreateView binds the views,
 * starts the add-on request and wires one click listener to all fourteen buttons. The typed count
 * stays in sFoodCount_count and the chosen add-on name in adds1Name until OK is pressed. On OK,
 * the server's reply decides where the returned items go: the shared pack temp list, the
 * multi-free temp list, the single flower slot, or the order list in ConfirmInputFoodPara. Server
 * callbacks post codes to mHandler, which fills the add-on list or opens PackFoodDialog, and
 * setFood must be called before the dialog is shown.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import sy.doorplay.MainActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.CommAdapter;
import sy.doorplay.entity.FoodAddsInfo;
import sy.doorplay.entity.FoodItem;
import sy.doorplay.entity.SelectFoodItem;
import sy.doorplay.fragment.FoodFragment;
import sy.doorplay.para.ConfirmInputFoodPara;
import sy.doorplay.para.SelectFoodPara;
import sy.doorplay.result.SelectFoodResult;
import sy.doorplay.server.ServerUtil;
import sy.doorplay.util.PubParam;

@ContentView(R.layout.dialog_foodcount)
public class FoodCountDialog extends DialogFragment
{

     @ViewInject(R.id.imagebtn_num0)
    ImageButton imageBtn_num0;
     @ViewInject(R.id.imagebtn_num1)
    ImageButton imageBtn_num1;
     @ViewInject(R.id.imagebtn_num2)
    ImageButton imageBtn_num2;
     @ViewInject(R.id.imagebtn_num3)
    ImageButton imageBtn_num3;
     @ViewInject(R.id.imagebtn_num4)
    ImageButton imageBtn_num4;
     @ViewInject(R.id.imagebtn_num5)
    ImageButton imageBtn_num5;
     @ViewInject(R.id.imagebtn_num6)
    ImageButton imageBtn_num6;
     @ViewInject(R.id.imagebtn_num7)
    ImageButton imageBtn_num7;
     @ViewInject(R.id.imagebtn_num8)
    ImageButton imageBtn_num8;
     @ViewInject(R.id.imagebtn_num9)
    ImageButton imageBtn_num9;
    @ViewInject(R.id.imagebtn_numx)
    ImageButton imagebtn_numx;
    @ViewInject(R.id.imagebtn_numclear)
    ImageButton imagebtn_numclear;
    @ViewInject(R.id.imagebtn_foodcountCancel)
    ImageButton imagebtn_foodcountCancel;
    @ViewInject(R.id.imagebtn_foodcountok)
    ImageButton imagebtn_foodcountok;
    @ViewInject(R.id.textview_foodcount_name)
    TextView foodCount_name;
    @ViewInject(R.id.textview_foodcount_count)
    TextView foodCount_count;
    @ViewInject(R.id.listview_addinfo)
    ListView mListView;

    private FoodItem food;
    /**
     * Digits typed so far, kept as text; addCountStr caps it at countLength characters, so it
     * holds "" or a value from "0" to "999", leading zeros included.
     */
    private String sFoodCount_count = "";

    /**
     * Empty until a row of the add-on list is tapped; each tap overwrites it, so only the last
     * choice is sent with the items.
     */
    private String adds1Name = "";//选中的加料名称
    /**
     * Replaced wholesale by the add-on request's callback, then copied into the adapter on
     * SHOW_ADDSINFOLIST; row taps index into it.
     */
    private List<FoodAddsInfo> list = new ArrayList<>();
    private CommAdapter adapter;
    private final int countLength = 3;

    /**
     * Message codes for mHandler; SHOW_CLERK is posted in the flower case but its handler branch
     * does nothing.
     */
    private static final int SHOW_PACKFOOD = 0;//套餐商品显示状态
    private static final int SHOW_MULTFREE = 1;//自由搭配商品显示状态
    private static final int SHOW_CLERK = 2;
    private static final int SHOW_ADDSINFOLIST = 3;//加料选择状态

    /**
     * Must run before show(): onCreateView reads food's name and add-on number straight away, so a
     * null food fails there.
     */
    public void setFood(FoodItem _food)
    {
        this.food = _food;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme argument of 0 lets the dialog pick the theme that fits STYLE_NO_TITLE.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_foodcount, container, false);
        // Fills the @ViewInject fields from the inflated view; every use of those fields below
        // depends on this call coming first.
        x.view().inject(this, view);
        foodCount_name.setText(food.getFoodName_Cha());

        //加料选择
        adapter = new CommAdapter(getActivity());
        // Single choice: a tap only records the row's add-on name and does not change how the row
        // looks.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //单选
                adds1Name = list.get(position).getFDA_Name();
            }
        });

        // Requests the add-ons for food.getAddInfoNo1(); the callback stores the list and posts to
        // mHandler so the adapter and ListView are touched on the handler's thread.
        ServerUtil.instance.getFoodAddInfo(new ServerUtil.AddInfoListener() {
            @Override
            public void onResult(List<FoodAddsInfo> list) {
                FoodCountDialog.this.list = list;
                mHandler.sendEmptyMessage(SHOW_ADDSINFOLIST);
            }
        },food.getAddInfoNo1());

        // One listener serves the ten digit keys, backspace, clear, cancel and OK, telling them
        // apart by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imagebtn_num0:
                        addCountStr("0");
                        break;
                    case R.id.imagebtn_num1:
                        addCountStr("1");
                        break;
                    case R.id.imagebtn_num2:
                        addCountStr("2");
                        break;
                    case R.id.imagebtn_num3:
                        addCountStr("3");
                        break;
                    case R.id.imagebtn_num4:
                        addCountStr("4");
                        break;
                    case R.id.imagebtn_num5:
                        addCountStr("5");
                        break;
                    case R.id.imagebtn_num6:
                        addCountStr("6");
                        break;
                    case R.id.imagebtn_num7:
                        addCountStr("7");
                        break;
                    case R.id.imagebtn_num8:
                        addCountStr("8");
                        break;
                    case R.id.imagebtn_num9:
                        addCountStr("9");
                        break;
                    case R.id.imagebtn_numx:
                        // Backspace drops the last digit, e.g. "123" becomes "12"; on an empty
                        // string it stays empty instead of failing in substring.
                        if (sFoodCount_count.length() > 0) {
                            sFoodCount_count = sFoodCount_count.substring(0, sFoodCount_count.length() - 1);
                        } else {
                            sFoodCount_count = "";
                        }
                        foodCount_count.setText(sFoodCount_count);
                        break;
                    case R.id.imagebtn_numclear:
                        sFoodCount_count = "";
                        foodCount_count.setText(sFoodCount_count);
                        break;
                    case R.id.imagebtn_foodcountCancel:
                        dismiss();
                        break;
                    case R.id.imagebtn_foodcountok:
                        //选购数量不能为空或为0
                        if (!sFoodCount_count.equals("") && 0 < Integer.parseInt(sFoodCount_count)) {
                            // Foods flagged "1" here may only be given free, so MainActivity gets
                            // message 10 with a notice and no request is made.
                            if(food.getFoodLimitFree().equals("1")){
                                MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(10,
                                        String.format("%1$s只允许赠送!", food.getFoodName_Cha())));
                                return;
                            }
                            // Disabled before the request so further taps cannot send a second one
                            // while the reply is pending.
                            imagebtn_foodcountok.setEnabled(false);
                            ServerUtil.instance.getSelectFood(new ServerUtil.SelectFoodListener() {
                                @Override
                                public void onResult(SelectFoodResult result) {
                                    // Error codes from the reply: 0 success, 1 sold out, 2 general
                                    // error, 3 no ordering permission; any other code is ignored.
                                    switch (Integer.parseInt(result.getErrorCode())) {
                                        case 0:   // 份数统计成功

                                            // For a pack food, the temp list is cleared first so
                                            // items from an earlier pack do not mix with this
                                            // reply's items.
                                            if (food.getIfPack().equals("1"))//如果food是套餐商品
                                            {
                                                // 将完成的相关信息存入PackFoodTmpItems套餐商品的临时表
                                                ConfirmInputFoodPara.PackFoodTmpItems.clear();
                                                for (SelectFoodItem item : result.getItems()) {
                                                    // indexOf makes the chosen add-on name go only onto
                                                    // the first returned item, which is the item at
                                                    // index 0.
                                                    if (result.getItems().indexOf(item) == 0) {
                                                        item.setAdds1Name(adds1Name);//将加料选择的名称添加
                                                    }
                                                    ConfirmInputFoodPara.PackFoodTmpItems.add(item);
                                                }
                                                // Posted before dismiss so the pack dialog is opened
                                                // from mHandler after this dialog closes.
                                                mHandler.sendEmptyMessage(SHOW_PACKFOOD);
                                                dismiss();

                                            } else if (result.getHasMultFreeItems().equals("1"))//如果有自由搭配商品
                                            {
                                                // The set id from the reply is kept in PubParam, and
                                                // the items fill the same temp list that the pack
                                                // path uses.
                                                PubParam.MltFreeItemsSetID = result.getMultFreeItemsSetID();
                                                ConfirmInputFoodPara.PackFoodTmpItems.clear();
                                                for (SelectFoodItem item : result.getItems()) {
                                                    if (result.getItems().indexOf(item) == 0) {
                                                        item.setAdds1Name(adds1Name);//将加料选择的名称添加
                                                    }
                                                    ConfirmInputFoodPara.PackFoodTmpItems.add(item);
                                                }
                                                mHandler.sendEmptyMessage(SHOW_MULTFREE);
                                                dismiss();

                                            } else if (result.getItems().size() == 1 && result.getItems().get(0).getIfFlowerItem().equals("1"))
                                            {
                                                mHandler.sendEmptyMessage(SHOW_CLERK);
                                                ConfirmInputFoodPara.flowerItem = result.getItems().get(0);
                                                dismiss();

                                            } else {
                                                // Plain foods are appended to SelectedItems without
                                                // clearing it, so they add to what is already
                                                // ordered; FoodFragment is then told to redraw its
                                                // list.
                                                for (SelectFoodItem item : result.getItems()) {
                                                    if (result.getItems().indexOf(item) == 0) {
                                                        item.setAdds1Name(adds1Name);//将加料选择的名称添加
                                                    }
                                                    ConfirmInputFoodPara.SelectedItems.add(item);
                                                }
                                                //通知食品落单表更新
                                                FoodFragment.getINSTANCE().mHandler.sendEmptyMessage(FoodFragment.FOODLIST_UPDATE);
                                                dismiss();
                                            }
                                            break;
                                        case 1:   // 此商品已经沽清
                                            // Message 11 carries the text MainActivity shows;
                                            // codes 1 to 3 leave this dialog open.
                                            MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(11, String.format("%1$s已缺货!", food.getFoodName_Cha())));
                                            break;
                                        case 2:
                                            MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(11, "出错!"));
                                            break;
                                        case 3: // 无点单权限
                                            MainActivity.getINSTANCE().mHandler.sendMessage(MainActivity.getINSTANCE().mHandler.obtainMessage(11, "无点单权限!"));
                                            break;
                                        default:
                                            break;

                                    }
                                }
                            }, SelectFoodPara.getInstance(food.getFoodNo(), sFoodCount_count));

                        }
                        break;

                }
            }
        };

        imageBtn_num0.setOnClickListener(clickListener);
        imageBtn_num1.setOnClickListener(clickListener);
        imageBtn_num2.setOnClickListener(clickListener);
        imageBtn_num3.setOnClickListener(clickListener);
        imageBtn_num4.setOnClickListener(clickListener);
        imageBtn_num5.setOnClickListener(clickListener);
        imageBtn_num6.setOnClickListener(clickListener);
        imageBtn_num7.setOnClickListener(clickListener);
        imageBtn_num8.setOnClickListener(clickListener);
        imageBtn_num9.setOnClickListener(clickListener);
        imagebtn_numx.setOnClickListener(clickListener);
        imagebtn_numclear.setOnClickListener(clickListener);
        imagebtn_foodcountCancel.setOnClickListener(clickListener);
        imagebtn_foodcountok.setOnClickListener(clickListener);


        return view;
    }

    /**
     * Appends one digit only while fewer than countLength digits are present: "12" plus "3" gives
     * "123", and a further "4" is ignored.
     */
    private void addCountStr(String str)
    {
        if(sFoodCount_count.length()<countLength)
        {
            sFoodCount_count+=str;//已有字符串加入新数值
            foodCount_count.setText(sFoodCount_count);//输出屏幕显示
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the dialog, so
     * callbacks that post here have their work run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SHOW_PACKFOOD://套餐商品显示状态
                    // The portion count comes from SelectFoodPara.getInstance().getCount(), so
                    // this relies on the parameters built from the typed count when OK was
                    // pressed.
                    new PackFoodDialog(food, true,
                            Integer.parseInt(SelectFoodPara.getInstance().getCount())).show(getFragmentManager(),"PackFoodFragment");
                    break;
                case SHOW_MULTFREE://自由搭配商品显示状态
                        // Multi-free items always open the dialog in non-pack mode with a count of
                        // 1.
                        new PackFoodDialog(food,false,1).show(getFragmentManager(),"mltFreeFragment");
                    break;
                case SHOW_CLERK:
                    break;
                case SHOW_ADDSINFOLIST://加料选择
                    // The adapter is filled before it is attached, so the list appears only once
                    // the server has answered.
                    adapter.addAll(list);
                    mListView.setAdapter(adapter);
                    break;
            }
        }
    };


}
