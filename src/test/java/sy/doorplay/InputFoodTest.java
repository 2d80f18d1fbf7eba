/*
 * Drives the ordering screen end to end. Each test logs in through the door screen and keypad with
 * open, then taps views and reads adapter rows and the shared cart in PubVariable.cartFoodItemList
 * to check what the app shows and what it stores. Rows are built fresh from an adapter with
 * getView, not read from the live list, so a check sees the adapter's current data. click and
 * keyboard settle the host after each action, so the next read sees its effect. The tests cover
 * picture and text modes, plus/minus and keypad counts, tastes, pack groups and alternatives, the
 * room-opening pack and buy-and-get gifts.
 */
package sy.doorplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import sy.doorplay.adapter.FoodTextModeAdapter;
import sy.doorplay.dialog.AlertActivity;
import sy.doorplay.dialog.NumKeyBoardActivity;
import sy.doorplay.dialog.SelectBeiXuanActivity;
import sy.doorplay.dialog.SelectKaiTaiPeiActivity;
import sy.doorplay.dialog.SelectPackChildActivity;
import sy.doorplay.dialog.SelectPrintRequireActivity;
import sy.doorplay.http.entity.CartFoodItem;
import sy.doorplay.http.entity.CartPackItem;
import sy.doorplay.utils.PubVariable;

public class InputFoodTest extends AppCase {
    // door screen → 点单 → keypad login 8001/1234 (工号) → ordering screen with its first type's foods
    private void open() {
        openOrdering();
        // openOrdering only waits for the ordering screen, and the grid fills later, so the first
        // type's foods are awaited here before any test reads a row.
        assertTrue(host.waitFor(() -> grid().getAdapter().getCount() > 0, 5000));
    }

    private View row(int n) { return row(grid(), n); }
    /**
     * A null convert view makes the adapter inflate a new row on each call, so a row view is a
     * snapshot: after a click, read the row again to see the change.
     */
    private static View row(AdapterView<?> list, int n) { return list.getAdapter().getView(n, null, list); }
    /**
     * Rows of a pack or group list hold their own inner grid (R.id.gridView). This returns that
     * grid's row n; for example, sub(row(groups, 1), 2) is the third food of the second group.
     */
    private static View sub(View row, int n) { return row((AdapterView<?>) row.findViewById(R.id.gridView), n); }
    private static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }
    private AdapterView<?> list(String id) { return (AdapterView<?>) host.view(id); }

    private void click(View row, int id) {
        row.findViewById(id).performClick();
        // settle lets the launches and posted work that the click started run before the caller
        // asserts.
        host.settle();
    }

    /**
     * Opens the number keypad from a row's count and types the digits. split("") gives one string
     * per digit, so "12" taps btnNum1 and then btnNum2 before btnOk confirms.
     */
    private void keyboard(View row, String digits) {
        click(row, R.id.txtCount);
        assertTrue(host.top() instanceof NumKeyBoardActivity);
        for (String d : digits.split("")) host.tap("btnNum" + d);
        host.press("btnOk");
    }

    /**
     * Reads the solid fill of a view's GradientDrawable background. It is used to tell the chosen
     * taste option from the others.
     */
    private static int fill(View v) { return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor(); }

    private static CartFoodItem cartRow(String fdId) {
        // Rows flagged "3" belong to the room-opening pack (see
        // roomOpeningPackAndItsOptionalItems) and are skipped. A food that is also a pack option
        // therefore resolves to the row the clerk ordered. Returns null when there is no such row.
        for (CartFoodItem c : PubVariable.cartFoodItemList) if (c.FD_ID.equals(fdId) && !"3".equals(c.F_GroupFlag)) return c;
        return null;
    }

    @Test
    public void typesAndFoodsInPictureAndTextMode() {
        open();
        AdapterView<?> types = list("listViewFoodType");
        assertEquals(4, types.getCount());  // 鲜花 is for the VIP region only
        View hot = row(types, 0);
        assertEquals("店家推荐", text(hot, R.id.txtName));
        assertEquals(View.VISIBLE, hot.findViewById(R.id.txtZan).getVisibility());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.imgSelected).getVisibility());
        assertEquals(3, grid().getCount());  // IsHot foods
        View beer = row(0);
        assertEquals("青岛啤酒", text(beer, R.id.txtFoodName));
        assertEquals(View.VISIBLE, beer.findViewById(R.id.imgTuiJian).getVisibility());
        assertEquals("会员:10", text(beer, R.id.txtVipPrice));

        selectType(2);  // 小吃
        assertEquals(View.GONE, row(types, 0).findViewById(R.id.imgSelected).getVisibility());
        View popcorn = row(2);
        // A sold-out food shows the sold-out mark, keeps its add button invisible, and gains no
        // cart row when its image is tapped.
        assertEquals(View.VISIBLE, popcorn.findViewById(R.id.imgYiShouQin).getVisibility());
        assertEquals(View.INVISIBLE, popcorn.findViewById(R.id.imgAdd).getVisibility());
        click(popcorn, R.id.layoutFoodImage);
        assertNull(cartRow("F107"));

        // btnMode switches the grid to FoodTextModeAdapter and relabels the button with the other
        // mode's name.
        host.tap("btnMode");
        assertTrue(grid().getAdapter() instanceof FoodTextModeAdapter);
        assertEquals("图片模式", ((TextView) host.view("btnMode")).getText().toString());
        assertEquals("48元/份", text(row(0), R.id.txtVipPrice));  // this room's bill has a VIP card
        View soldOut = row(2);
        assertEquals("[已售罄]爆米花", text(soldOut, R.id.txtFoodName));
        // In text mode a sold-out row still takes the click, but it only opens an AlertActivity
        // naming the food.
        soldOut.performClick();
        host.settle();
        assertTrue(host.top() instanceof AlertActivity);
        assertTrue(host.screen().contains("爆米花 已售罄！"));
        assertNull(cartRow("F107"));
        // Closing the alert puts the ordering screen back on top before the type list is tapped.
        host.tap("btnOk");
        selectType(1);  // 酒水: 可乐 is drawn in the sold-out food's cell
        // getChildAt takes the live cell rather than a fresh getView, because only a reused view
        // could carry styling left over from the previous type.
        TextView cola = grid().getChildAt(2).findViewById(R.id.txtFoodName);
        assertEquals("可乐", cola.getText().toString());
        assertEquals(0xFF333333, cola.getCurrentTextColor());
        // 可乐 is an option of the room-opening pack, not chosen: not ordered
        assertEquals(View.INVISIBLE, grid().getChildAt(2).findViewById(R.id.badgeCount).getVisibility());
    }

    @Test
    public void plusMinusAndCountOnTheKeyboard() {
        open();
        selectType(1);  // 酒水
        // Two adds and one minus leave a quantity of 1, both on the cart row and in the cart
        // counter.
        click(row(1), R.id.imgAdd);
        click(row(1), R.id.imgAdd);
        assertEquals("2", text(row(1), R.id.badgeCount));
        click(row(1), R.id.imgMinis);
        assertEquals(1, cartRow("F102").F_Quantity);
        assertEquals("1", ((TextView) host.view("txtCartCount")).getText().toString());

        // Tapping the count opens the keypad prefilled with the food's name and its current count.
        click(row(1), R.id.txtCount);
        assertEquals("百威啤酒", ((TextView) host.view("txtFoodName")).getText().toString());
        assertEquals("1", ((TextView) host.view("txtCount")).getText().toString());
        host.tap("btnNum1");  // the first digit replaces the prefilled count
        host.tap("btnNum2");
        host.press("btnOk");
        assertTrue(host.top() instanceof InputFoodActivity);
        assertEquals(12, cartRow("F102").F_Quantity);
        // VIP prices: 12 × 13, plus the room-opening pack 168 (its optional items are unchosen, its gift is free)
        assertEquals("¥324", ((TextView) host.view("txtCartMoney")).getText().toString());
        host.tap("layoutCart");
        assertTrue(host.top() instanceof CartActivity);
        host.back();

        click(row(1), R.id.txtCount);
        // btnClear empties the keypad value. Confirming it removes the row from the cart and hides
        // the row's badge.
        host.tap("btnClear");
        host.press("btnOk");
        assertNull(cartRow("F102"));
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.badgeCount).getVisibility());
    }

    @Test
    public void tastesComeFromTheBackend() {
        // Changed before open, so the app loads 可乐 with taste group 1 and offers tastes for it.
        backend.food("F103").put("CPYQ_ID", "1");  // 可乐, also an unchosen option of the room-opening pack
        open();
        selectType(1);  // 酒水
        click(row(2), R.id.imgAdd);
        // The taste button of an ordered row opens the picker. Choosing option 0 and confirming
        // stores that option's name on the cart row.
        click(row(2), R.id.txtKouWei);
        host.item("gridViewPrintRequire", 0);
        host.tap("btnSelfPrintRequireOk");
        assertEquals("微辣", cartRow("F103").CPYQ_Name);  // the clerk's row, which is ordered
        selectType(2);  // 小吃
        click(row(1), R.id.imgAdd);
        assertEquals("选择口味", text(row(1), R.id.txtKouWei));
        click(row(1), R.id.txtKouWei);
        assertTrue(host.top() instanceof SelectPrintRequireActivity);
        // The four options are the ones the backend lists for this food's taste group.
        assertEquals(4, list("gridViewPrintRequire").getCount());
        host.item("gridViewPrintRequire", 1);
        AdapterView<?> options = list("gridViewPrintRequire");  // only the chosen one is filled
        assertNotEquals(fill(options.getChildAt(0)), fill(options.getChildAt(1)));
        // Typed text is joined after the chosen option with a semicolon, giving 中辣;少盐 on both the
        // cart row and the row's button.
        host.type("editKouWei", "少盐");
        host.tap("btnSelfPrintRequireOk");
        assertEquals("中辣;少盐", cartRow("F106").CPYQ_Name);
        assertEquals("中辣;少盐", text(row(1), R.id.txtKouWei));
    }

    @Test
    public void packChildrenAlternativesAndTheGroupLimit() {
        backend.data.getJSONArray("openPacks").clear();  // no room-opening pack holding the same pack
        open();
        selectType(3);  // 套餐
        // Adding a pack food opens SelectPackChildActivity instead of going straight to the cart.
        click(row(0), R.id.imgAdd);
        assertTrue(host.waitForScreen(SelectPackChildActivity.class, 5000));
        assertEquals("更改套餐", ((TextView) host.view("txtTitle")).getText().toString());
        AdapterView<?> groups = list("listView");
        assertEquals("必选", text(row(groups, 0), R.id.txtGroupName));
        assertEquals("青岛啤酒", text(sub(row(groups, 0), 0), R.id.txtFoodName));
        assertEquals("6", text(sub(row(groups, 0), 0), R.id.txtCount));
        // The group title carries the group's pick limit, which is 2 for one pack.
        assertEquals("小吃任选(数量:2)", text(row(groups, 1), R.id.txtGroupName));
        click(sub(row(groups, 1), 0), R.id.imgAdd);
        click(sub(row(groups, 1), 0), R.id.imgAdd);
        assertEquals("2", text(sub(row(groups, 1), 0), R.id.txtCount));
        assertEquals("已售罄", text(sub(row(groups, 1), 1), R.id.txtCount));
        click(sub(row(groups, 1), 2), R.id.imgAdd);  // past the group's 2
        assertTrue(host.top() instanceof AlertActivity);
        host.press("btnOk");
        // The rejected add leaves the third food at 0, so the group still totals 2.
        assertEquals("0", text(sub(row(groups, 1), 2), R.id.txtCount));

        // btnBeiXuan on a required item lists its alternatives. Choosing one replaces the item in
        // place and keeps its count of 6.
        click(sub(row(groups, 0), 0), R.id.btnBeiXuan);
        assertTrue(host.top() instanceof SelectBeiXuanActivity);
        AdapterView<?> alts = list("beiXuanListView");
        assertEquals("百威啤酒", text(row(alts, 1), R.id.txtFoodName));
        click(row(alts, 1), R.id.btnSelect);
        assertTrue(host.top() instanceof SelectPackChildActivity);
        assertEquals("百威啤酒", text(sub(row(groups, 0), 0), R.id.txtFoodName));
        host.press("btnOk");
        assertTrue(host.top() instanceof InputFoodActivity);

        // The confirmed choices are stored in the cart row's pack, group by group and in list
        // order.
        List<CartPackItem> pack = cartRow("F201").pack;
        assertEquals("F102", pack.get(0).child.get(0).FD_ID);
        assertEquals(6, pack.get(0).child.get(0).F_Quantity);
        assertEquals(2, pack.get(1).child.get(0).F_Quantity);
        assertEquals(0, pack.get(1).child.get(2).F_Quantity);

        click(row(0), R.id.imgAdd);  // 2 packs: required items double, the group must be picked again
        assertTrue(host.top() instanceof SelectPackChildActivity);
        // Worked numbers for two packs: the required count is 6 × 2 = 12 and the group limit is 2
        // × 2 = 4.
        assertEquals(12, cartRow("F201").pack.get(0).child.get(0).F_Quantity);
        assertEquals("小吃任选(数量:4)", text(row(list("listView"), 1), R.id.txtGroupName));
    }

    @Test
    public void roomOpeningPackAndItsOptionalItems() {
        open();
        List<CartFoodItem> cart = PubVariable.cartFoodItemList;
        // The room-opening pack reaches the cart after the ordering screen opens, so its four rows
        // are awaited. All of them are flagged "3", with F201 first.
        assertTrue(host.waitFor(() -> cart.size() == 4, 5000));
        for (int i = 0; i < 4; i++) assertEquals("3", cart.get(i).F_GroupFlag);
        assertEquals("F201", cart.get(0).FD_ID);
        assertEquals(2, cart.get(0).pack.size());
        // Two of those rows are optional items, and none of them is chosen at first.
        assertEquals(2, PubVariable.nKaiTaiPeiKeXuanFoodLength);
        assertFalse(cart.get(1).isKeXuanAndSelected || cart.get(2).isKeXuanAndSelected);

        host.tap("layoutCart");
        host.tap("txtChangeKaiTaiPei");  // the cart's change button for the room-opening pack
        assertTrue(host.top() instanceof SelectKaiTaiPeiActivity);
        AdapterView<?> groups = list("listView");
        assertEquals("可选项目", text(row(groups, 1), R.id.txtGroupName));
        assertEquals("赠送项目", text(row(groups, 2), R.id.txtGroupName));
        // Choice inside 可选项目 is single: tapping 可乐 after 百威啤酒 moves the mark, and the choice is
        // written to the cart rows' isKeXuanAndSelected flags.
        click(sub(row(groups, 1), 1), R.id.layoutFoodName);  // 百威啤酒
        assertEquals(View.VISIBLE, sub(row(groups, 1), 1).findViewById(R.id.txtSelected).getVisibility());
        click(sub(row(groups, 1), 0), R.id.layoutFoodName);  // the choice moves to 可乐
        assertTrue(cart.get(1).isKeXuanAndSelected);
        assertFalse(cart.get(2).isKeXuanAndSelected);
        // Confirming closes the pack dialog and back closes the cart, which leaves ordering on top
        // for the total check.
        host.press("btnOk");
        host.back();
        assertTrue(host.top() instanceof InputFoodActivity);
        assertEquals("¥200", ((TextView) host.view("txtCartMoney")).getText().toString());  // 168 + 4 × 8
    }

    @Test
    public void buyAndGetGifts() {
        open();
        selectType(1);  // 酒水: 青岛啤酒 is buy 6 get 1, per every 6
        // Typing 6 reaches the buy-6 threshold. The gift is worked out after the count is set, so
        // BuyFree is awaited rather than read at once.
        keyboard(row(0), "6");
        assertTrue(host.waitFor(() -> "1".equals(cartRow("F101").BuyFree), 5000));
        CartFoodItem beer = cartRow("F101");
        assertEquals("买6送1，赠青岛啤酒1瓶", beer.MaiSongHint);
        // The gift is held on the bought row as a pack group with GroupID -1.
        assertEquals("-1", beer.pack.get(0).GroupID);
        assertEquals(1, beer.pack.get(0).child.get(0).F_Quantity);
        // Buying 12 gives 12 / 6 = 2 gifts. Buying 5 falls under the threshold, so BuyFree returns
        // to empty and the gift group is removed.
        keyboard(row(0), "12");
        assertTrue(host.waitFor(() -> cartRow("F101").pack.get(0).child.get(0).F_Quantity == 2, 5000));
        keyboard(row(0), "5");
        assertTrue(host.waitFor(() -> cartRow("F101").BuyFree.equals(""), 5000));
        assertEquals(0, cartRow("F101").pack.size());
    }
}
