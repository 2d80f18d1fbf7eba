/*
 * Shows the shared cart in PubVariable.cartFoodItemList for review and submits it as an order.
 * Ordinary rows are listed, while rows with group flag "3" are summarised in a text line, and the
 * total comes from InputFoodActivity.cartMoney so both screens agree. Quantity edits go through
 * InputFoodActivity: a tap on a count opens NumKeyBoardActivity, InputFoodActivity.processAddFood
 * applies the result, and that activity's refresh posts RefreshCart back here. Confirming turns
 * the cart into a ConfirmInputParam. On success the cart is emptied and both activities finish.
 */
package sy.doorplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sy.doorplay.adapter.CartFoodItemAdapter;
import sy.doorplay.dialog.NumKeyBoardActivity;
import sy.doorplay.dialog.SelectKaiTaiPeiActivity;
import sy.doorplay.http.Api;
import sy.doorplay.http.Const;
import sy.doorplay.http.entity.CartFlowerClerk;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.CartPackDetail;
import sy.doorplay.http.entity.CartPackItem;
import sy.doorplay.http.entity.ConfirmInputItem;
import sy.doorplay.http.entity.ConfirmInputItemFlower;
import sy.doorplay.http.entity.ConfirmInputItemPack;
import sy.doorplay.http.entity.KaiTaiPeiGroup;
import sy.doorplay.http.entity.KaiTaiPeiSelectedInfo;
import sy.doorplay.http.entity.LabelValue;
import sy.doorplay.http.param.ConfirmInputParam;
import sy.doorplay.http.result.ConfirmInputResult;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.Utils;

//购物车
public class CartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate before the adapter binds and cleared in onDestroy. CartFoodItemAdapter posts
     * to it without a null check.
     */
    public static WeakReference<CartActivity> INSTANCE;

    // 刷新购物车 (InputFoodActivity posts it whenever the cart changes)
    public final static int RefreshCart = 0;
    // 点击数量，弹出数字键盘 (from CartFoodItemAdapter)
    public final static int ClickCartFoodCount = 2;

    private final int RequestCode_NumKeyBoard = 1;

    private ListView cartListView;
    private CartFoodItemAdapter adapter;
    /**
     * The adapter's backing list. refresh refills it in place, so the adapter keeps the same
     * reference.
     */
    private List<CartFoodItem> list = new ArrayList<CartFoodItem>();
    private View layoutKaiTaiPei;
    private TextView txtKaiTaiPeiInfo, txtChangeKaiTaiPei, txtTotal;

    /**
     * The handler holds the activity only weakly, and onDestroy drops its pending messages, so
     * queued work does not keep a destroyed screen alive.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * These public wrappers let the adapter and InputFoodActivity queue work on this activity's
     * handler.
     */
    public Message obtainMessage(int what, Object obj) {
        return mHandler.obtainMessage(what, obj);
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    public void sendEmptyMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    static class MyHandler extends Handler {
        WeakReference<CartActivity> mWeakReference;

        MyHandler(CartActivity activity) {
            mWeakReference = new WeakReference<CartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are ignored.
            CartActivity host = mWeakReference.get();
            if (host == null) return;
            switch (msg.what) {
                case RefreshCart:
                    host.refresh();
                    break;
                case ClickCartFoodCount:
                    // The keyboard result goes to processAddFood(keyBoardItem, keyBoardFood, true, n)
                    CartFoodItem item = (CartFoodItem) msg.obj;
                    // keyBoardFood is cleared and keyBoardItem is set, so processAddFood updates
                    // this exact row instead of looking one up by food. InputFoodActivity must
                    // still be alive, because its INSTANCE is dereferenced directly.
                    InputFoodActivity.INSTANCE.get().keyBoardFood = null;
                    InputFoodActivity.INSTANCE.get().keyBoardItem = item;
                    Intent intent = new Intent(host, NumKeyBoardActivity.class);
                    intent.putExtra("foodName", item.FD_Name);
                    // The keyboard opens at the row's current quantity, passed as a string.
                    intent.putExtra("foodCount", Integer.toString(item.F_Quantity));
                    host.startActivityForResult(intent, host.RequestCode_NumKeyBoard);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Set before the adapter is created, so rows can post here from their first bind.
        INSTANCE = new WeakReference<>(this);

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);
        layoutKaiTaiPei = findViewById(R.id.layoutKaiTaiPei);
        txtKaiTaiPeiInfo = findViewById(R.id.txtKaiTaiPeiInfo);
        txtChangeKaiTaiPei = findViewById(R.id.txtChangeKaiTaiPei);
        txtChangeKaiTaiPei.setOnClickListener(this);
        txtTotal = findViewById(R.id.txtTotal);
        cartListView = findViewById(R.id.cartListView);
        adapter = new CartFoodItemAdapter(this, list);
        cartListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // onResume also runs when a dialog such as SelectKaiTaiPeiActivity or the keyboard closes,
        // so the view picks up any cart change made there.
        super.onResume();
        // 进入或从对话框回来时刷新
        mHandler.sendEmptyMessage(RefreshCart);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued refresh and keyboard messages are dropped. Clearing INSTANCE stops
        // InputFoodActivity.refresh from posting here.
        mHandler.removeCallbacksAndMessages(null);
        INSTANCE = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled keyboard leaves the cart unchanged.
        if (requestCode == RequestCode_NumKeyBoard && resultCode == Activity.RESULT_OK) {
            InputFoodActivity inputFood = InputFoodActivity.INSTANCE.get();
            // With setCount true the typed number replaces the quantity, and 0 removes the row.
            // parseInt expects the keyboard to return digits.
            inputFood.processAddFood(inputFood.keyBoardItem, inputFood.keyBoardFood, true, Integer.parseInt(data.getStringExtra("foodCount")));
        }
    }

    // The list is rebuilt from the cart each time, because the dialogs' cancel replaces row objects
    private void refresh() {
        // Only rows with a positive quantity and a group flag other than "3" are listed. For
        // example, rows A(2), B(0) and a "3" row show only A.
        list.clear();
        for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
            CartFoodItem item = PubVariable.cartFoodItemList.get(i);
            // 开台配 rows ("3") are shown in the summary below, not as rows
            if (item.F_Quantity > 0 && !"3".equals(item.F_GroupFlag)) list.add(item);
        }
        adapter.notifyDataSetChanged();

        // The group list and its selected info drive the summary text, the visibility of the panel
        // and link, and the total.
        List<KaiTaiPeiGroup> groupList = Utils.getKaiTaiPeiGroupList(PubVariable.cartFoodItemList, false);
        KaiTaiPeiSelectedInfo info = Utils.getKaiTaiPeiSelectedInfo(groupList);
        // Each label is coloured with the theme's main colour, and entries are joined by a
        // full-width semicolon, so two entries give "A：x；B：y" as HTML.
        String labelValueHtml = "<font color='" + PubVariable.rootColor.mainColor + "'>%s：</font>%s";
        String kaiTaiPeiInfo = "";
        for (int i = 0; i < info.infoAry.size(); i++) {
            LabelValue labelValue = info.infoAry.get(i);
            kaiTaiPeiInfo += (kaiTaiPeiInfo.equals("") ? "" : "；") + String.format(labelValueHtml, labelValue.label, labelValue.value);
        }
        txtKaiTaiPeiInfo.setText(Html.fromHtml(kaiTaiPeiInfo));
        // The panel is hidden when getKaiTaiPeiGroupList returns no groups.
        layoutKaiTaiPei.setVisibility(groupList.size() > 0 ? View.VISIBLE : View.GONE);
        // The change link appears if either the package or its flavour can still be changed.
        txtChangeKaiTaiPei.setVisibility((info.canChangeKaiTaiPei || info.canChangeKouWei) ? View.VISIBLE : View.GONE);
        txtTotal.setText("合计：¥" + Utils.formatFloat(InputFoodActivity.cartMoney(info)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.txtChangeKaiTaiPei:
                startActivity(new Intent(this, SelectKaiTaiPeiActivity.class));
                break;
            case R.id.btnConfirm:
                confirmInput();
                break;
        }
    }

    /**
     * Flattens every group of a row's pack into order lines and keeps only details with a positive
     * quantity. A group with children at 2 and 0 yields one line of quantity 2. The same shape is
     * used for pack children and for BuyFree gifts.
     */
    private static List<ConfirmInputItemPack> packOf(CartFoodItem item) {
        List<ConfirmInputItemPack> packList = new ArrayList<>();
        for (CartPackItem cartPackItem : item.pack) {
            for (CartPackDetail detail : cartPackItem.child) {
                if (detail.F_Quantity > 0) {
                    ConfirmInputItemPack p = new ConfirmInputItemPack();
                    p.F_Quantity = detail.F_Quantity;
                    p.FD_ID = detail.FD_ID;
                    p.TCD_ID = detail.TCD_ID;
                    p.CPYQ_Name = detail.CPYQ_Name;
                    packList.add(p);
                }
            }
        }
        return packList;
    }

    // 确认下单
    private void confirmInput() {
        ConfirmInputParam param = new ConfirmInputParam();
        // The room, its MT_ID and the logged-in clerk's M_ID identify the order.
        param.R_ID = PubVariable.roomState.R_ID;
        param.MT_ID = PubVariable.roomState.MT_ID;
        param.M_ID = PubVariable.loginClerk.M_ID;
        for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
            CartFoodItem item = PubVariable.cartFoodItemList.get(i);
            // 没选中的可选开台配不下单
            if (item.F_Quantity <= 0 || (item.isKeXuanFood && !item.isKeXuanAndSelected)) continue;
            ConfirmInputItem c = new ConfirmInputItem();
            c.F_Quantity = item.F_Quantity;
            c.FD_ID = item.FD_ID;
            c.F_Flag = item.F_Flag;
            c.F_Note = item.F_Note;
            c.F_GroupFlag = item.F_GroupFlag;
            c.CPYQ_Name = item.CPYQ_Name;
            c.flowerMode = item.flowerMode;
            // Each flower clerk entry is copied field by field into the order line.
            for (CartFlowerClerk clerk : item.flower) {
                ConfirmInputItemFlower f = new ConfirmInputItemFlower();
                f.ClerkID = clerk.ClerkID;
                f.ClerkName = clerk.ClerkName;
                f.Amount = clerk.Amount;
                c.flower.add(f);
            }
            // 套餐子项进 pack，买送赠品进 free
            if (item.FT_Flag.equals(Const.FT_Flag_Pack)) {
                c.pack = packOf(item);
            } else if (item.BuyFree.equals("1")) {
                c.free = packOf(item);
            }
            param.data.add(c);
        }
        // The cart goes out as JSON together with PubVariable.DianDanType, which InputFoodActivity
        // sets when it is created.
        Api.INSTANCE.confirmInput(new Api.ConfirmInputListener() {
            @Override
            public void onResult(ConfirmInputResult result) {
                // err "0" means success: the shared cart is emptied and both this screen and
                // InputFoodActivity finish. Any other err shows the server message and leaves the
                // cart untouched.
                if (result.err.equals("0")) {
                    PubVariable.cartFoodItemList.clear();
                    Tools.alertSuccess(CartActivity.this, "下单成功!");
                    InputFoodActivity.INSTANCE.get().finish();
                    finish();
                } else {
                    Tools.alertError(CartActivity.this, result.msg);
                }
            }
        }, JSON.toJSONString(param), PubVariable.DianDanType);
    }
}
