/*
 * Ordering screen that fills the shared cart PubVariable.cartFoodItemList. On create it clears the
 * cart and requests print requirements, the room's opening-package rows (put at the front with
 * group flag "3"), and the menu version, which then loads the categories and the first category's
 * foods. Adapters, dialogs and CartActivity post messages to its handler. Quantity changes end in
 * processAddFood or processAddPackChild, which edit the cart and call refresh, and refresh pushes
 * the change to any open pack-child, KaiTaiPei or cart screen. Pack and buy-free rows keep
 * allPackItemList, from which buildPack and addPackItem derive the editable pack groups.
 */
package sy.doorplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sy.doorplay.adapter.BeiXuanViewAdapter;
import sy.doorplay.adapter.FoodAdapter;
import sy.doorplay.adapter.FoodTextModeAdapter;
import sy.doorplay.adapter.FoodTypeAdapter;
import sy.doorplay.dialog.NumKeyBoardActivity;
import sy.doorplay.dialog.SelectBeiXuanActivity;
import sy.doorplay.dialog.SelectKaiTaiPeiActivity;
import sy.doorplay.dialog.SelectPackChildActivity;
import sy.doorplay.http.Api;
import sy.doorplay.http.Const;
import sy.doorplay.http.entity.BeiXuanItem;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.CartPackDetail;
import sy.doorplay.http.entity.CartPackItem;
import sy.doorplay.http.entity.Food;
import sy.doorplay.http.entity.FoodType;
import sy.doorplay.http.entity.KaiTaiPeiSelectedInfo;
import sy.doorplay.http.entity.PackItem;
import sy.doorplay.http.entity.PackItemChild;
import sy.doorplay.http.entity.RoomOpenKeXuan;
import sy.doorplay.http.entity.RoomOpenPack;
import sy.doorplay.http.entity.SystemPrintRequireItem;
import sy.doorplay.http.param.FrontRoomOpenPackParam;
import sy.doorplay.http.param.GetCanGiveParam;
import sy.doorplay.http.param.GetFoodItemListParam;
import sy.doorplay.http.param.GetFoodTypeListParam;
import sy.doorplay.http.param.GetPackItemParam;
import sy.doorplay.http.param.GetSystemPrintRequireListParam;
import sy.doorplay.http.result.FoodItemVerResult;
import sy.doorplay.http.result.FrontRoomOpenPackResult;
import sy.doorplay.http.result.GetCanGiveResult;
import sy.doorplay.http.result.GetFoodItemListResult;
import sy.doorplay.http.result.GetFoodTypeListResult;
import sy.doorplay.http.result.GetPackItemResult;
import sy.doorplay.http.result.GetSystemPrintRequireListResult;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Tools;
import sy.doorplay.utils.Utils;

//点单
public class InputFoodActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate before any adapter binds and cleared in onDestroy. The adapters and dialogs
     * post to it without a null check.
     */
    public static WeakReference<InputFoodActivity> INSTANCE;
    // 选中的菜品分类 FT_ID
    public static String selectType;

    /**
     * Message codes for MyHandler. AddFood and ClickFood both add one of a food, and the Minis
     * codes subtract one.
     */
    public final static int NotifyDataSetChanged = 0;//刷新(购物车变了)
    public final static int AddFood = 2;
    public final static int MinisFood = 3;
    public final static int AddCartFood = 4;
    public final static int MinisCartFood = 5;
    public final static int AddPackDetail = 6;
    public final static int MinisPackDetail = 7;
    public final static int ClickFood = 8;
    public final static int ClickBeiXuan = 14;
    public final static int ClickFoodCount = 15;
    public final static int SelectKeXuanFood = 16;
    private final int RequestCode_NumKeyBoard = 1;
    // "店家推荐": 有热销菜时加在最前的分类, 按 IsHot 取菜
    private final static String HotFoodTypeID = "-1";

    // 数字键盘正在输入的菜/购物车行/套餐子项
    public Food keyBoardFood;
    /**
     * When keyBoardItem is set, the keyboard result updates that row. When it is null,
     * processAddFood finds or creates the row from keyBoardFood. CartActivity sets both fields
     * before it opens the keyboard.
     */
    public CartFoodItem keyBoardItem;
    public CartPackDetail keyBoardPackDetailItem;
    // ClickBeiXuan 点的备选位置, changePackBeiXuan 用
    private BeiXuanItem beiXuanItem;

    private ListView listViewFoodType;
    private GridView gridViewFood;
    private TextView btnMode, txtCartCount, txtCartMoney;
    private FoodTypeAdapter foodTypeAdapter;
    private BaseAdapter foodAdapter;
    /**
     * Both lists are refilled in place because they back the adapters.
     */
    private List<FoodType> foodTypeList = new ArrayList<FoodType>();
    private List<Food> foodList = new ArrayList<Food>();
    /**
     * Menu version from getFoodItemVer. It stays empty if that call fails and is sent with every
     * type and food request.
     */
    private String ver = "";

    private MyHandler mHandler = new MyHandler(this);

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
        WeakReference<InputFoodActivity> mWeakReference;

        MyHandler(InputFoodActivity activity) {
            mWeakReference = new WeakReference<InputFoodActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InputFoodActivity host = mWeakReference.get();
            // Messages that arrive after the activity has been collected are ignored.
            if (host == null) return;
            switch (msg.what) {
                case NotifyDataSetChanged:
                    host.refresh();
                    break;
                case AddFood:
                case ClickFood:
                    // Steps of ±1 relative to the current row. The cart-row variants pass the row
                    // itself, which avoids the FD_ID lookup that skips group-flag "3" rows.
                    host.processAddFood(null, (Food) msg.obj, false, 1);
                    break;
                case MinisFood:
                    host.processAddFood(null, (Food) msg.obj, false, -1);
                    break;
                case AddCartFood:
                    host.processAddFood((CartFoodItem) msg.obj, null, false, 1);
                    break;
                case MinisCartFood:
                    host.processAddFood((CartFoodItem) msg.obj, null, false, -1);
                    break;
                case AddPackDetail:
                    host.processAddPackChild((CartPackDetail) msg.obj, false, 1);
                    break;
                case MinisPackDetail:
                    host.processAddPackChild((CartPackDetail) msg.obj, false, -1);
                    break;
                case ClickBeiXuan: {
                    // Kept so that a later changePackBeiXuan knows which pack row and position to
                    // edit.
                    host.beiXuanItem = (BeiXuanItem) msg.obj;
                    CartFoodItem cartFoodItem = host.findPackFood(host.beiXuanItem.PackFoodID);
                    // Nothing opens if the pack row is gone or the choice dialog is already
                    // showing, although beiXuanItem has already been replaced.
                    if (cartFoodItem == null || SelectBeiXuanActivity.showIng) break;
                    // Static fields hand the dialog the alternatives for this position and the
                    // count multiplier before it starts. Non-pack rows use 1.
                    SelectBeiXuanActivity.beiXuanList = cartFoodItem.allPackItemList.get(host.beiXuanItem.beiXuanIndex);
                    BeiXuanViewAdapter.foodCount = cartFoodItem.FT_Flag.equals(Const.FT_Flag_Pack) ? cartFoodItem.F_Quantity : 1;
                    host.startActivity(new Intent(host, SelectBeiXuanActivity.class));
                    break;
                }
                case ClickFoodCount: {
                    Food food = (Food) msg.obj;
                    // A food whose SoldOut is "1" cannot be given a count.
                    if (food.SoldOut != null && food.SoldOut.equals("1")) {
                        Tools.alertInfo(host, String.format("%s 已售罄！", food.FD_Name));
                        break;
                    }
                    host.keyBoardFood = food;
                    // The existing row, if any, so the keyboard opens at its quantity, otherwise
                    // at 0.
                    host.keyBoardItem = host.findCartItem(food.FD_ID);
                    Intent intent = new Intent(host, NumKeyBoardActivity.class);
                    intent.putExtra("foodName", food.FD_Name);
                    intent.putExtra("foodCount", Integer.toString(host.keyBoardItem == null ? 0 : host.keyBoardItem.F_Quantity));
                    host.startActivityForResult(intent, host.RequestCode_NumKeyBoard);
                    break;
                }
                case SelectKeXuanFood:
                    // 开台配的可选项只能选一个
                    for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
                        CartFoodItem item = PubVariable.cartFoodItemList.get(i);
                        if (item.isKeXuanFood) {
                            item.isKeXuanAndSelected = item.FD_ID.equals(msg.obj);
                        }
                    }
                    host.refresh();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputfood);
        // Set before any adapter exists, so their posts find this activity.
        INSTANCE = new WeakReference<InputFoodActivity>(this);
        // Every entry starts a fresh order: leftover cart rows, the order type and the KeXuan
        // count are reset.
        PubVariable.cartFoodItemList.clear();
        PubVariable.DianDanType = PubVariable.Type_DianDan;
        PubVariable.nKaiTaiPeiKeXuanFoodLength = 0;
        selectType = null;
        initView();
        // The three requests run independently. Only the version call chains on, through
        // getFoodType and selectFoodType to getFoodItem, so foods load after the version is known.
        getPrintRequire();
        getRoomOpenPack();
        getFoodItemVer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 套餐子项对话框确定时什么也不发, 回来时刷新
        mHandler.sendEmptyMessage(NotifyDataSetChanged);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none run on a destroyed screen. Clearing INSTANCE tells the
        // adapters and dialogs there is no host.
        mHandler.removeCallbacksAndMessages(null);
        INSTANCE = null;
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.layoutCart).setOnClickListener(this);
        btnMode = findViewById(R.id.btnMode);
        btnMode.setOnClickListener(this);
        txtCartCount = findViewById(R.id.txtCartCount);
        txtCartMoney = findViewById(R.id.txtCartMoney);

        listViewFoodType = findViewById(R.id.listViewFoodType);
        foodTypeAdapter = new FoodTypeAdapter(this, foodTypeList);
        listViewFoodType.setAdapter(foodTypeAdapter);
        listViewFoodType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectFoodType(foodTypeList.get(position).FT_ID);
            }
        });

        gridViewFood = findViewById(R.id.gridViewFood);
        setFoodAdapter();
    }

    // 图片模式或文字模式
    private void setFoodAdapter() {
        // Switching mode swaps the adapter over the same foodList, so nothing is reloaded.
        foodAdapter = PubVariable.foodIsTextMode ? new FoodTextModeAdapter(this, foodList) : new FoodAdapter(this, foodList);
        gridViewFood.setAdapter(foodAdapter);
        btnMode.setText(PubVariable.foodIsTextMode ? "图片模式" : "文字模式");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnMode:
                // The mode lives in PubVariable, so it carries over to later visits.
                PubVariable.foodIsTextMode = !PubVariable.foodIsTextMode;
                setFoodAdapter();
                break;
            case R.id.layoutCart:
                startActivity(new Intent(this, CartActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setCount is true here, so the typed number replaces the quantity.
        if (requestCode == RequestCode_NumKeyBoard && resultCode == RESULT_OK) {
            processAddFood(keyBoardItem, keyBoardFood, true, Integer.parseInt(data.getStringExtra("foodCount")));
        }
    }

    // 刷新分类、菜品、购物车栏, 以及打开着的套餐/开台配对话框和购物车
    private void refresh() {
        foodTypeAdapter.notifyDataSetChanged();
        foodAdapter.notifyDataSetChanged();

        // The count leaves out group-flag "3" rows and rows at 0 or below. Rows of 2 and 3 plus a
        // "3" row of 1 show 5.
        int count = 0;
        for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
            CartFoodItem item = PubVariable.cartFoodItemList.get(i);
            if (item.F_Quantity > 0 && !"3".equals(item.F_GroupFlag)) count += item.F_Quantity;
        }
        KaiTaiPeiSelectedInfo info = Utils.getKaiTaiPeiSelectedInfo(Utils.getKaiTaiPeiGroupList(PubVariable.cartFoodItemList, false));
        txtCartCount.setText(Integer.toString(count));
        txtCartMoney.setText("¥" + Utils.formatFloat(cartMoney(info)));

        // Open dialogs are refreshed through their own handlers. showIng is checked before their
        // static INSTANCE is used.
        if (SelectPackChildActivity.showIng) {
            SelectPackChildActivity.INSTANCE.mHandler.sendEmptyMessage(SelectPackChildActivity.NotifyDataSetChanged);
        }
        if (SelectKaiTaiPeiActivity.showIng) {
            SelectKaiTaiPeiActivity.INSTANCE.mHandler.sendEmptyMessage(SelectKaiTaiPeiActivity.NotifyDataSetChanged);
        }
        // CartActivity may never have opened or may already be collected, and both cases are
        // checked before posting.
        if (CartActivity.INSTANCE != null && CartActivity.INSTANCE.get() != null) {
            CartActivity.INSTANCE.get().sendEmptyMessage(CartActivity.RefreshCart);
        }
    }

    // 购物车合计: 普通行按价(用会员价时按会员价), 开台配(info)按它的汇总
    static float cartMoney(KaiTaiPeiSelectedInfo info) {
        // The total starts from the group-flag "3" money in info, and the loop skips those rows so
        // they are not counted twice. With VIP pricing, a row falls back to FD_Price when
        // FD_VipPrice is 0 or less. A row at price 30, VIP 25 and quantity 2 adds 50 with VIP
        // pricing and 60 without.
        boolean useVip = PubVariable.foodUseVipPriceResult.UseVipPrice.equals("1");
        float total = useVip ? info.foodVipMoney : info.foodMoney;
        for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
            CartFoodItem item = PubVariable.cartFoodItemList.get(i);
            if (item.F_Quantity > 0 && !"3".equals(item.F_GroupFlag))
                total += (useVip && item.FD_VipPrice > 0 ? item.FD_VipPrice : item.FD_Price) * item.F_Quantity;
        }
        return total;
    }

    private static String str(String s) {
        // Null becomes empty, so the equals calls later on copied fields never meet null.
        return s == null ? "" : s;
    }

    // 点的菜在购物车中的行(不含开台配)
    private CartFoodItem findCartItem(String FD_ID) {
        // The first match wins, and group-flag "3" rows are skipped. A food that is both in the
        // opening package and ordered separately therefore gets its own ordinary row.
        for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
            CartFoodItem item = PubVariable.cartFoodItemList.get(i);
            if (item.FD_ID.equals(FD_ID) && !"3".equals(item.F_GroupFlag)) {
                return item;
            }
        }
        return null;
    }

    // 套餐所在的行: 与 SelectPackChildActivity 一样取第一个 FD_ID 相同的行
    private CartFoodItem findPackFood(String PackFoodID) {
        // Unlike findCartItem this also matches group-flag "3" rows, so their pack children can be
        // found and edited too.
        for (int i = 0; i < PubVariable.cartFoodItemList.size(); i++) {
            if (PubVariable.cartFoodItemList.get(i).FD_ID.equals(PackFoodID)) {
                return PubVariable.cartFoodItemList.get(i);
            }
        }
        return null;
    }

    private void selectFoodType(String FT_ID) {
        // The highlight updates at once, while the foods arrive asynchronously.
        selectType = FT_ID;
        foodTypeAdapter.notifyDataSetChanged();
        getFoodItem();
    }

    private void getFoodItemVer() {
        Api.INSTANCE.getFoodItemVer(new Api.FoodItemVerListener() {
            @Override
            public void onResult(FoodItemVerResult result) {
                // A failed version call still goes on to load categories, with an empty ver.
                if (result.err.equals("0")) {
                    ver = result.Ver;
                }
                getFoodType();
            }
        }, "{}");
    }

    private void getFoodType() {
        GetFoodTypeListParam param = new GetFoodTypeListParam();
        param.R_ID = PubVariable.roomState.R_ID;
        param.Ver = ver;
        param.M_ID = PubVariable.loginClerk.M_ID;
        Api.INSTANCE.getFoodType(new Api.FoodTypeListener() {
            @Override
            public void onResult(GetFoodTypeListResult result) {
                if (!result.err.equals("0")) {
                    Tools.alertError(InputFoodActivity.this, result.msg);
                    return;
                }
                foodTypeList.clear();
                // The hot pseudo category goes first when PubVariable.hasHotFood is set, so it
                // becomes the default selection.
                if (PubVariable.hasHotFood) {
                    foodTypeList.add(new FoodType(HotFoodTypeID, "店家推荐"));
                }
                foodTypeList.addAll(result.data);
                foodTypeAdapter.notifyDataSetChanged();
                // The first category is selected automatically, which loads its foods. An empty
                // list leaves the food grid as it was.
                if (foodTypeList.size() > 0) {
                    selectFoodType(foodTypeList.get(0).FT_ID);
                }
            }
        }, JSON.toJSONString(param));
    }

    private void getFoodItem() {
        GetFoodItemListParam param = new GetFoodItemListParam();
        param.R_ID = PubVariable.roomState.R_ID;
        param.Ver = ver;
        param.M_ID = PubVariable.loginClerk.M_ID;
        // selectFoodType, the only caller, sets selectType before this runs.
        if (selectType.equals(HotFoodTypeID)) {
            param.IsHot = "1";
        } else {
            param.FT_ID = selectType;
        }
        Api.INSTANCE.getFoodItem(new Api.FoodItemListener() {
            @Override
            public void onResult(GetFoodItemListResult result) {
                if (!result.err.equals("0")) {
                    Tools.alertError(InputFoodActivity.this, result.msg);
                    return;
                }
                foodList.clear();
                foodList.addAll(result.data);
                foodAdapter.notifyDataSetChanged();
            }
        }, JSON.toJSONString(param));
    }

    // 口味(打印要求)列表, SelectPrintRequireActivity 按 CPYQ_ID 取
    private void getPrintRequire() {
        Api.INSTANCE.getSystemPrintRequireList(new Api.GetSystemPrintRequireLisListener() {
            @Override
            public void onResult(GetSystemPrintRequireListResult result) {
                // A failure is silent and leaves the previous map in place.
                if (!result.err.equals("0")) return;
                PubVariable.printRequireMap.clear();
                for (int i = 0; i < result.data.size(); i++) {
                    SystemPrintRequireItem item = result.data.get(i);
                    // A duplicate CPYQ_ID keeps the last entry's child list.
                    PubVariable.printRequireMap.put(item.CPYQ_ID, item.child);
                }
            }
        }, JSON.toJSONString(new GetSystemPrintRequireListParam()));
    }

    // 开台配: 加到购物车最前, F_GroupFlag "3"
    private void getRoomOpenPack() {
        FrontRoomOpenPackParam param = new FrontRoomOpenPackParam();
        param.MT_ID = PubVariable.roomState.MT_ID;
        Api.INSTANCE.frontRoomOpenPack(new Api.FrontRoomOpenPackListener() {
            @Override
            public void onResult(FrontRoomOpenPackResult result) {
                if (!result.err.equals("0")) {
                    Tools.alertError(InputFoodActivity.this, result.msg);
                    return;
                }
                List<CartFoodItem> list = new ArrayList<CartFoodItem>();
                for (int i = 0; i < result.data.size(); i++) {
                    RoomOpenPack roomOpenPack = result.data.get(i);
                    // A package with no KeXuan is one fixed row, added only when its FD_ID is
                    // neither null nor empty.
                    if (roomOpenPack.KeXuan.size() == 0) {
                        if (!str(roomOpenPack.FD_ID).equals("")) {
                            list.add(newKaiTaiPeiItem(roomOpenPack));
                        }
                    } else {
                        // 可选项只有一个时直接选中
                        PubVariable.nKaiTaiPeiKeXuanFoodLength = roomOpenPack.KeXuan.size();
                        for (int j = 0; j < roomOpenPack.KeXuan.size(); j++) {
                            RoomOpenKeXuan keXuan = roomOpenPack.KeXuan.get(j);
                            // A fastjson round trip turns each KeXuan entry into a RoomOpenPack,
                            // carrying over fields with matching names, so newKaiTaiPeiItem can
                            // build it.
                            CartFoodItem item = newKaiTaiPeiItem(JSON.parseObject(JSON.toJSONString(keXuan), RoomOpenPack.class));
                            item.isKeXuanFood = true;
                            // A choice is preselected only when it is the only one. With several,
                            // none is selected until SelectKeXuanFood marks one.
                            item.isKeXuanAndSelected = roomOpenPack.KeXuan.size() == 1;
                            list.add(item);
                        }
                    }
                }
                // Insertion at index 0 puts these rows ahead of anything already in the cart and
                // keeps their own order.
                PubVariable.cartFoodItemList.addAll(0, list);
                refresh();
            }
        }, JSON.toJSONString(param));
    }

    private CartFoodItem newKaiTaiPeiItem(RoomOpenPack roomOpenPack) {
        CartFoodItem item = new CartFoodItem();
        item.FD_ID = roomOpenPack.FD_ID;
        item.FD_Name = str(roomOpenPack.FD_Name);
        item.FT_Flag = str(roomOpenPack.FT_Flag);
        item.FD_DanWei = str(roomOpenPack.FD_DanWei);
        item.FD_Price = roomOpenPack.FD_Price;
        item.FD_VipPrice = roomOpenPack.FD_VipPrice;
        // The quantity comes fixed from the package's Count.
        item.F_Quantity = roomOpenPack.Count;
        item.CPYQ_ID = str(roomOpenPack.CPYQ_ID);
        item.F_Flag = str(roomOpenPack.F_Flag);
        item.SoldOut = str(roomOpenPack.SoldOut);
        item.IsHot = roomOpenPack.IsHot;
        // Group flag "3" keeps the row out of findCartItem, the item count and the cart list.
        item.F_GroupFlag = "3";
        item.allPackItemList = roomOpenPack.data;
        // buildPack prepares the pack straight from data, without a getPackItem request.
        buildPack(item);
        return item;
    }

    /**
     * setCount: count is the new quantity, else it is added. A quantity of 0 or less removes the
     * row. item is the cart row; when null, the row of food is used or made.
     */
    public void processAddFood(CartFoodItem item, Food food, boolean setCount, int count) {
        // Without a row, the lookup by food skips group-flag "3" rows. A row at 2 with count -1
        // and setCount false becomes 1. setCount true with 0 removes the row.
        CartFoodItem cartFoodItem = item != null ? item : findCartItem(food.FD_ID);
        int oldCount = cartFoodItem == null ? 0 : cartFoodItem.F_Quantity;
        int newCount = setCount ? count : oldCount + count;
        // A result of 0 or below removes the row if there is one. Subtracting from a food that is
        // not in the cart only refreshes.
        if (newCount <= 0) {
            if (cartFoodItem != null) {
                PubVariable.cartFoodItemList.remove(cartFoodItem);
            }
            refresh();
            return;
        }
        // A new row copies the food's fields through str, so FT_Flag is never null when it is
        // compared below.
        if (cartFoodItem == null) {
            cartFoodItem = new CartFoodItem();
            cartFoodItem.FD_ID = food.FD_ID;
            cartFoodItem.FD_Name = str(food.FD_Name);
            cartFoodItem.FT_Flag = str(food.FT_Flag);
            cartFoodItem.FD_DanWei = str(food.FD_DanWei);
            cartFoodItem.FD_Price = food.FD_Price;
            cartFoodItem.FD_VipPrice = food.FD_VipPrice;
            cartFoodItem.CPYQ_ID = str(food.CPYQ_ID);
            cartFoodItem.SoldOut = str(food.SoldOut);
            cartFoodItem.IsHot = food.IsHot;
            PubVariable.cartFoodItemList.add(cartFoodItem);
        }
        cartFoodItem.F_Quantity = newCount;
        // The first time a pack has no alternatives, they are fetched, and the reply builds the
        // pack and opens the dialog.
        if (cartFoodItem.FT_Flag.equals(Const.FT_Flag_Pack)) {
            if (cartFoodItem.allPackItemList.size() == 0) {
                getPackItem(cartFoodItem.FD_ID);
            } else if (newCount != oldCount) {
                // 必选和只有一个子项的集合按份数算, 其他集合要重新选
                for (int i = 0; i < cartFoodItem.pack.size(); i++) {
                    CartPackItem cartPackItem = cartFoodItem.pack.get(i);
                    for (int j = 0; j < cartPackItem.child.size(); j++) {
                        // Fixed quantities scale with the pack count. With TCFZ_Count 2 and a
                        // count going from 1 to 3, each such child becomes 6. Choice groups keep
                        // their quantities, and the dialog opens again.
                        if (cartPackItem.GroupID.equals("-1") || cartPackItem.child.size() == 1) {
                            cartPackItem.child.get(j).F_Quantity = cartPackItem.child.get(j).TCFZ_Count * newCount;
                        }
                    }
                }
                showPackChild(cartFoodItem);
            }
        } else if (newCount != oldCount) {
            // Non-pack rows ask the server about buy-free gifts each time the quantity changes.
            getCanGive(cartFoodItem);
        }
        refresh();
    }

    // 套餐子项
    private void getPackItem(String FD_ID) {
        GetPackItemParam param = new GetPackItemParam();
        param.R_ID = PubVariable.roomState.R_ID;
        param.FD_ID = FD_ID;
        Api.INSTANCE.getPackItem(new Api.GetPackItemListener() {
            @Override
            public void onResult(GetPackItemResult result) {
                // 回来时行可能已删掉或换了
                CartFoodItem cartFoodItem = findCartItem(result.FD_ID);
                if (cartFoodItem == null) return;
                // The error check comes after the row lookup, so failures for rows already removed
                // show nothing.
                if (!result.err.equals("0")) {
                    Tools.alertError(InputFoodActivity.this, result.msg);
                    return;
                }
                // Replacing allPackItemList and rebuilding starts the pack over, which discards
                // earlier choices.
                cartFoodItem.allPackItemList = result.data;
                buildPack(cartFoodItem);
                refresh();
                showPackChild(cartFoodItem);
            }
        }, JSON.toJSONString(param), FD_ID);
    }

    // 买送: 数量变了就问一次
    private void getCanGive(CartFoodItem cartFoodItem) {
        GetCanGiveParam param = new GetCanGiveParam();
        param.R_ID = PubVariable.roomState.R_ID;
        param.MT_ID = PubVariable.roomState.MT_ID;
        // The quantity sent is the row's quantity at request time.
        param.Quantity = cartFoodItem.F_Quantity;
        param.FD_ID = cartFoodItem.FD_ID;
        Api.INSTANCE.getCanGive(new Api.GetCanGiveListener() {
            @Override
            public void onResult(GetCanGiveResult result) {
                CartFoodItem item = findCartItem(result.FD_ID);
                if (item == null || !result.err.equals("0")) return;
                // With gifts, the row becomes BuyFree "1" and its pack is rebuilt from the gift
                // list. Without gifts, the fields are cleared and the pack is emptied, so
                // CartActivity sends no free lines for it.
                if (result.data.size() > 0) {
                    item.BuyFree = "1";
                    item.MaiSongMD5 = result.MD5;
                    item.MaiSongHint = result.Hint;
                    item.allPackItemList = result.data;
                } else {
                    item.BuyFree = "";
                    item.MaiSongMD5 = "";
                    item.MaiSongHint = "";
                    item.allPackItemList = new ArrayList<List<PackItem>>();
                }
                buildPack(item);
                refresh();
            }
        }, JSON.toJSONString(param), cartFoodItem.FD_ID);
    }

    // 用每个位置的第一个备选生成 pack
    private void buildPack(CartFoodItem cartFoodItem) {
        // Cleared first, so a rebuild replaces earlier groups instead of appending to them.
        cartFoodItem.pack.clear();
        List<PackItem> packItemList = Utils.getPackItemList(cartFoodItem);
        for (int i = 0; i < packItemList.size(); i++) {
            addPackItem(cartFoodItem, packItemList.get(i), -1);
        }
    }

    /**
     * Flag "0" (必选) goes as a child of the "-1" group, anything else as a group of its own. at is
     * the position in that list, -1 for the end.
     */
    private void addPackItem(CartFoodItem cartFoodItem, PackItem packItem, int at) {
        // The multiplier is the row quantity for packs and 1 otherwise, so a BuyFree gift with
        // TCFZ_Count 2 gets 2 whatever quantity was bought.
        int foodCount = cartFoodItem.FT_Flag.equals(Const.FT_Flag_Pack) ? cartFoodItem.F_Quantity : 1;
        if ("0".equals(packItem.Flag)) {
            CartPackItem group = null;
            // If several "-1" groups exist the last one wins. A group created here goes in at
            // index 0, so it heads the pack.
            for (int i = 0; i < cartFoodItem.pack.size(); i++) {
                if (cartFoodItem.pack.get(i).GroupID.equals("-1")) {
                    group = cartFoodItem.pack.get(i);
                }
            }
            if (group == null) {
                group = new CartPackItem();
                group.Flag = "0";
                group.GroupID = "-1";
                group.GroupName = "必选";
                group.PackFoodID = cartFoodItem.FD_ID;
                cartFoodItem.pack.add(0, group);
            }
            CartPackDetail detail = new CartPackDetail();
            detail.FD_ID = str(packItem.FD_ID);
            detail.FD_Name = str(packItem.FD_Name);
            detail.FD_DanWei = str(packItem.FD_DanWei);
            detail.SoldOut = str(packItem.SoldOut);
            detail.CPYQ_ID = str(packItem.CPYQ_ID);
            detail.TCD_ID = str(packItem.TCD_ID);
            detail.GroupID = "-1";
            detail.PackFoodID = cartFoodItem.FD_ID;
            detail.TCFZ_Count = packItem.TCFZ_Count;
            // A required quantity is TCFZ_Count times the multiplier: 2 × 3 packs gives 6.
            detail.F_Quantity = packItem.TCFZ_Count * foodCount;
            detail.beiXuanIndex = packItem.beiXuanIndex;
            detail.beiXuanLength = packItem.beiXuanLength;
            // A negative at appends. changePackBeiXuan passes the removed item's index so the
            // replacement goes back in the same place.
            group.child.add(at < 0 ? group.child.size() : at, detail);
        } else {
            CartPackItem group = new CartPackItem();
            group.Flag = str(packItem.Flag);
            group.GroupID = str(packItem.GroupID);
            group.GroupName = str(packItem.TCFZ_GroupName);
            group.TCFZ_Count = packItem.TCFZ_Count;
            group.PackFoodID = cartFoodItem.FD_ID;
            group.TCD_ID = str(packItem.TCD_ID);
            group.beiXuanIndex = packItem.beiXuanIndex;
            group.beiXuanLength = packItem.beiXuanLength;
            for (int i = 0; i < packItem.child.size(); i++) {
                PackItemChild child = packItem.child.get(i);
                CartPackDetail detail = new CartPackDetail();
                detail.FD_ID = str(child.FD_ID);
                detail.FD_Name = str(child.FD_Name);
                detail.FD_DanWei = str(child.FD_DanWei);
                detail.SoldOut = str(child.SoldOut);
                detail.CPYQ_ID = str(child.CPYQ_ID);
                detail.TCD_ID = str(child.TCD_ID);
                detail.GroupID = group.GroupID;
                detail.PackFoodID = cartFoodItem.FD_ID;
                detail.TCFZ_Count = packItem.TCFZ_Count;
                // 只有一个子项时不用选
                detail.F_Quantity = packItem.child.size() == 1 ? packItem.TCFZ_Count * foodCount : 0;
                group.child.add(detail);
            }
            // The group goes in at index at, or at the end when at is negative.
            cartFoodItem.pack.add(at < 0 ? cartFoodItem.pack.size() : at, group);
        }
    }

    // 有要选子项的集合时打开套餐子项对话框
    private void showPackChild(CartFoodItem cartFoodItem) {
        // Only one pack-child dialog at a time. The first group other than "-1" with more than one
        // child opens it.
        if (SelectPackChildActivity.showIng) return;
        for (int i = 0; i < cartFoodItem.pack.size(); i++) {
            CartPackItem cartPackItem = cartFoodItem.pack.get(i);
            if (!cartPackItem.GroupID.equals("-1") && cartPackItem.child.size() > 1) {
                SelectPackChildActivity.initPackFood(cartFoodItem, cartFoodItem.FD_ID);
                startActivity(new Intent(this, SelectPackChildActivity.class));
                return;
            }
        }
    }

    public void processAddPackChild(CartPackDetail detail, boolean setCount, int count) {
        // Sold-out children ignore every change.
        if (detail.SoldOut != null && detail.SoldOut.equals("1")) return;
        int newCount = setCount ? count : detail.F_Quantity + count;
        // Negative results are clamped to 0.
        if (newCount < 0) newCount = 0;
        int remainCount = getPackItemRemainCount(detail.PackFoodID, detail.GroupID, detail.TCFZ_Count);
        // Only the increase is compared with what is left. With TCFZ_Count 2, one pack and 1
        // already chosen in the group, 1 remains, so a child going from 0 to 2 is refused while 0
        // to 1 passes.
        if (newCount - detail.F_Quantity > remainCount) {
            Tools.alertInfo(SelectPackChildActivity.INSTANCE, String.format("超出套餐集合数量！%s 最多还能加%d", detail.FD_Name, remainCount));
            return;
        }
        detail.F_Quantity = newCount;
        refresh();
    }

    // 集合还能选的数量: TCFZ_Count × 套餐份数 − 已选数量
    public int getPackItemRemainCount(String PackFoodID, String GroupID, int TCFZ_Count) {
        CartFoodItem cartFoodItem = findPackFood(PackFoodID);
        // A missing pack row gives 0, so no increase is allowed.
        if (cartFoodItem == null) return 0;
        int remainCount = TCFZ_Count * (cartFoodItem.FT_Flag.equals(Const.FT_Flag_Pack) ? cartFoodItem.F_Quantity : 1);
        for (int i = 0; i < cartFoodItem.pack.size(); i++) {
            CartPackItem cartPackItem = cartFoodItem.pack.get(i);
            // The children of every group with this GroupID are summed. For "-1" that means all
            // required items together.
            if (cartPackItem.GroupID.equals(GroupID)) {
                for (int j = 0; j < cartPackItem.child.size(); j++) {
                    remainCount -= cartPackItem.child.get(j).F_Quantity;
                }
            }
        }
        return remainCount;
    }

    // 用选的备选换掉同一位置原来的项
    public void changePackBeiXuan(PackItem packItem) {
        // This depends on beiXuanItem from the last ClickBeiXuan message.
        CartFoodItem cartFoodItem = findPackFood(beiXuanItem.PackFoodID);
        if (cartFoodItem == null) return;
        int at = -1;
        // The loop walks backwards, so removals do not shift indexes that are still to be visited.
        for (int i = cartFoodItem.pack.size() - 1; i >= 0; i--) {
            CartPackItem cartPackItem = cartFoodItem.pack.get(i);
            if (cartPackItem.GroupID.equals("-1")) {
                for (int j = cartPackItem.child.size() - 1; j >= 0; j--) {
                    // Required items at the same beiXuanIndex are removed. If the new choice is
                    // required too, it returns at the same child index.
                    if (cartPackItem.child.get(j).beiXuanIndex == packItem.beiXuanIndex) {
                        cartPackItem.child.remove(j);
                        if ("0".equals(packItem.Flag)) at = j;
                    }
                }
                // A required group left empty is dropped, and addPackItem recreates it at the
                // front if needed.
                if (cartPackItem.child.size() == 0) cartFoodItem.pack.remove(i);
            } else if (cartPackItem.beiXuanIndex == packItem.beiXuanIndex) {
                cartFoodItem.pack.remove(i);
                // A choice group at that position is removed, and a non-required replacement takes
                // its index.
                if (!"0".equals(packItem.Flag)) at = i;
            }
        }
        // at stays -1 when the kind changes between required and choice group, so the new item is
        // appended.
        addPackItem(cartFoodItem, packItem, at);
        refresh();
    }
}
