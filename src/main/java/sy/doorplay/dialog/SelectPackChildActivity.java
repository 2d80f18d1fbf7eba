/*
 * A full-screen dialog for editing the child selections of one cart entry, either a pack or a
 * buy-and-give entry, picked by the FD_ID stored in initPackFood. initPackFood also stores a JSON
 * snapshot of that entry, and both the handler and Cancel depend on these two statics. The handler
 * rebuilds the group list from the cart entry's pack. It also opens NumKeyBoardActivity when a
 * child's count is tapped, and onActivityResult passes the typed count to
 * InputFoodActivity.processAddPackChild. OK succeeds only when every selectable group's child
 * quantities add up to the required total. Cancel replaces the cart entry with the snapshot.
 */
package sy.doorplay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import sy.doorplay.BaseDialog;
import sy.doorplay.InputFoodActivity;
import sy.doorplay.R;
import sy.doorplay.adapter.CartPackItemAdapter;
import sy.doorplay.adapter.MyListView;
import sy.doorplay.http.Const;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.CartPackDetail;
import sy.doorplay.http.entity.CartPackItem;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.Utils;

public class SelectPackChildActivity extends BaseDialog implements View.OnClickListener {
    public final static int NotifyDataSetChanged = 0;
    public final static int ClickCartPackDetailCount = 1;
    public static SelectPackChildActivity INSTANCE;
    public static boolean showIng = false;
    private MyListView listView;
    private TextView txtTitle;
    private CartPackItemAdapter adapter;
    /**
     * This is the multiplier in checkInput. It is set to the pack's F_Quantity, or to 1 for
     * buy-and-give entries, each time the list is refreshed.
     */
    private int foodCount = 1;

    private List<CartPackItem> list = new ArrayList<CartPackItem>();
    private static String PackFoodID;

    /**
     * This is the request code for NumKeyBoardActivity; onActivityResult acts only on this code.
     */
    private final int RequestCode_PackDetailNumKeyBaord = 1;

    private static String PackFoodJSONString;

    // Snapshot of the pack item so that cancel can restore it
    public static void initPackFood(CartFoodItem cartFoodItem, String FD_ID) {
        // When cartFoodItem is null, the first cart entry whose FD_ID matches is used. If none
        // matches, null itself is serialized.
        PackFoodID = FD_ID;
        if (cartFoodItem == null) {
            for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
                if (PubVariable.cartFoodItemList.get(i).FD_ID.equals(PackFoodID)) {
                    cartFoodItem = PubVariable.cartFoodItemList.get(i);
                    break;

                }
            }
        }
        PackFoodJSONString = JSON.toJSONString(cartFoodItem);
    }

    public SelectPackChildActivity() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case NotifyDataSetChanged:
                        // removeAll(list) empties the list in place, so the adapter that holds
                        // this object sees the new contents.
                        list.removeAll(list);
                        for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
                            if (PubVariable.cartFoodItemList.get(i).FD_ID.equals(PackFoodID)) {
                                // FT_Flag decides the title and whether the pack's own quantity
                                // scales the required child counts.
                                if (PubVariable.cartFoodItemList.get(i).FT_Flag.equals(Const.FT_Flag_Pack)) {
                                    txtTitle.setText("更改套餐");
                                    foodCount = PubVariable.cartFoodItemList.get(i).F_Quantity;
                                } else {
                                    txtTitle.setText("更改买送");
                                    foodCount = 1;
                                }

                                for (int j = 0; j < PubVariable.cartFoodItemList.get(i).pack.size(); j++) {
                                    // The pack groups are added by reference, so adapter edits
                                    // change the cart entry directly. This is why Cancel needs the
                                    // snapshot to undo them.
                                    list.add(PubVariable.cartFoodItemList.get(i).pack.get(j));
                                }
                                // Only the first cart entry with the matching FD_ID is shown.
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        break;

                    case ClickCartPackDetailCount:
                        // The tapped CartPackDetail is parked on InputFoodActivity so that
                        // onActivityResult can find it after the keyboard returns.
                        InputFoodActivity.INSTANCE.get().keyBoardPackDetailItem = (CartPackDetail) msg.obj;
                        int remainCount = InputFoodActivity.INSTANCE.get().getPackItemRemainCount(
                                InputFoodActivity.INSTANCE.get().keyBoardPackDetailItem.PackFoodID,
                                InputFoodActivity.INSTANCE.get().keyBoardPackDetailItem.GroupID,
                                InputFoodActivity.INSTANCE.get().keyBoardPackDetailItem.TCFZ_Count);
                        Intent intentNumKeyBoard_clickCartPackDetailCount = new Intent(SelectPackChildActivity.this,
                                NumKeyBoardActivity.class);
                        intentNumKeyBoard_clickCartPackDetailCount.putExtra("foodName",
                                InputFoodActivity.INSTANCE.get().keyBoardPackDetailItem.FD_Name);
                        // The keyboard is pre-filled with the child's current quantity. When that
                        // is 0, it uses the remaining count for its group instead, so a child with
                        // F_Quantity 0 and 2 left in the group shows "2".
                        intentNumKeyBoard_clickCartPackDetailCount.putExtra("foodCount",
                                Integer.toString(InputFoodActivity.INSTANCE.get().keyBoardPackDetailItem.F_Quantity == 0 ? remainCount
                                        : InputFoodActivity.INSTANCE.get().keyBoardPackDetailItem.F_Quantity));
                        startActivityForResult(intentNumKeyBoard_clickCartPackDetailCount,
                                RequestCode_PackDetailNumKeyBaord);
                        break;
                }
            }
        };
    }

    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectpackchild);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();
        INSTANCE = this;
    }

    private void initView() {
        txtTitle = findViewById(R.id.txtTitle);
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        listView = findViewById(R.id.listView);
        adapter = new CartPackItemAdapter(this, list);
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

    // Each selectable group must hold exactly foodCount * TCFZ_Count children; alerts on the first mismatch only
    private boolean checkInput() {

        boolean hasAlert = false;
        boolean returnValue = true;
        for (int i = 0; i < list.size(); i++) {
            CartPackItem packItem = list.get(i);
            // Groups with Flag "0" are skipped and never block OK.
            if (packItem.Flag.equals("0")) {
                continue;
            }
            // For example, with foodCount 2 and TCFZ_Count 3 the group needs 6. Children holding 2
            // and 3 give 5, so the check fails.
            int needCount = foodCount * packItem.TCFZ_Count;
            int inputCount = 0;
            for (int j = 0; j < packItem.child.size(); j++) {
                inputCount += packItem.child.get(j).F_Quantity;

            }
            if (needCount != inputCount) {
                returnValue = false;
                // The loop still checks the remaining groups after a mismatch, but only the first
                // mismatch shows an alert.
                if (hasAlert == false) {
                    Tools.alertInfo(SelectPackChildActivity.this,
                            "套餐集合<" + packItem.GroupName + ">子项数量" + inputCount + "不等于集合数量" + needCount + "，请调整子项数量！");
                    hasAlert = true;
                }

            }
        }

        return returnValue;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnCancel:
                showIng = false;
                for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
                    if (PubVariable.cartFoodItemList.get(i).FD_ID.equals(PackFoodID)) {

                        try {
                            // The parsed snapshot is a new object, so the group objects shown in
                            // this dialog no longer belong to the cart. If parsing fails, the
                            // edited entry stays in place.
                            PubVariable.cartFoodItemList.set(i,
                                    JSON.parseObject(PackFoodJSONString, CartFoodItem.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                InputFoodActivity.INSTANCE.get().sendEmptyMessage(InputFoodActivity.NotifyDataSetChanged);
                this.finish();
                break;
            case R.id.btnOk:
                // A rapid repeated tap on OK returns before validation and before any result is
                // set.
                if (Utils.isFastClick()) {
                    return;
                }
                // On a failed check the dialog stays open; the alert has already been shown by
                // checkInput.
                if (checkInput() == false) {
                    return;
                }

                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The keyboard returns the count as the string extra "foodCount", which is parsed as
            // an int.
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case RequestCode_PackDetailNumKeyBaord:
                    String packDetailCount = bundle.getString("foodCount");
                    // The child parked in keyBoardPackDetailItem is the one updated. The flag true
                    // is passed through unchanged.
                    InputFoodActivity.INSTANCE.get().processAddPackChild(
                            InputFoodActivity.INSTANCE.get().keyBoardPackDetailItem, true,
                            Integer.parseInt(packDetailCount));
                    break;

            }
        }
    }
}
