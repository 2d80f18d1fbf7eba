/*
 * Exercises the cart built on the ordering screen. It covers adding, removing and deleting foods,
 * counts typed on the number keyboard, tastes, pack contents, the room-opening bundle, and
 * confirming the order to the backend. Each test starts from open(), which logs clerk 8001 in from
 * the door screen. When the backend has opening packs, the shared cart already holds the bundle's
 * four items, so CartActivity's list shows only the foods added here while the total includes the
 * bundle. Rows are either rebuilt from an adapter or taken as drawn children.
 */
package sy.doorplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sy.doorplay.dialog.AlertActivity;
import sy.doorplay.dialog.NumKeyBoardActivity;
import sy.doorplay.dialog.SelectKaiTaiPeiActivity;
import sy.doorplay.dialog.SelectPackChildActivity;
import sy.doorplay.dialog.SelectPrintRequireActivity;
import sy.doorplay.utils.PubVariable;

public class CartTest extends AppCase {
    // door screen → 点单 → login 8001/1234 (工号) → ordering screen showing 店家推荐 (青岛啤酒, 芝华士12年, 欢唱啤酒套餐),
    // with the room-opening bundle (套餐 F201, optional 可乐/百威啤酒 unchosen, gift 水果拼盘) in the cart
    private void open() {
        // With opening packs the cart starts with 4 bundle items, otherwise empty. The wait needs
        // both the grid loaded and that count, so every test starts from a known cart.
        int bundle = backend.data.getJSONArray("openPacks").isEmpty() ? 0 : 4;
        openOrdering();
        assertTrue(host.waitFor(() -> grid().getCount() > 0 && PubVariable.cartFoodItemList.size() == bundle, 5000));
    }

    /**
     * Builds a fresh row view from the adapter, so the current item state is read without
     * depending on what is drawn.
     */
    private static View row(AdapterView<?> list, int n) { return list.getAdapter().getView(n, null, list); }
    /**
     * Reaches into the nested gridView of a row, where the pack and bundle dialogs keep each
     * group's items.
     */
    private static View sub(View row, int n) { return row((AdapterView<?>) row.findViewById(R.id.gridView), n); }
    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    private String text(String id) { return ((TextView) host.view(id)).getText().toString(); }
    private ListView cart() { return (ListView) host.view("cartListView"); }
    private View cartRow(int n) { return cart().getChildAt(n); }  // the rows as drawn

    /**
     * Settling after the click lets the resulting updates and dialog launches run before the next
     * assertion.
     */
    private void click(View row, int id) {
        row.findViewById(id).performClick();
        host.settle();
    }

    @Test
    public void listWithPlusMinusDeleteAndTheTotal() {
        open();
        click(row(grid(), 0), R.id.imgAdd);  // 青岛啤酒
        click(row(grid(), 1), R.id.imgAdd);  // 芝华士12年
        host.tap("layoutCart");
        assertEquals(2, cart().getCount());  // the bundle rows are only in the summary
        assertEquals("芝华士12年", text(cartRow(1), R.id.txtFoodName));
        assertEquals("合计：¥606", text("txtTotal"));  // VIP prices (the room's bill has a card): 10 + 428 + bundle 168
        // Example: a second 青岛啤酒 adds its VIP price of 10, taking the total from 606 to 616.
        click(cartRow(0), R.id.imgAdd);
        assertEquals("2", text(cartRow(0), R.id.txtCount));
        assertEquals("合计：¥616", text("txtTotal"));
        // Minus on a count of 1 removes 芝华士12年 entirely, leaving one row.
        click(cartRow(1), R.id.imgMinis);
        assertEquals(1, cart().getCount());
        // Deleting the last added row leaves only the bundle's 168 in the total.
        click(cartRow(0), R.id.txtDelete);
        assertEquals(0, cart().getCount());
        assertEquals("合计：¥168", text("txtTotal"));
    }

    @Test
    public void countThroughTheKeyboard() {
        open();
        click(row(grid(), 0), R.id.imgAdd);
        host.tap("layoutCart");
        // Tapping the count opens the number keyboard with the row's food name and count filled
        // in.
        click(cartRow(0), R.id.txtCount);
        assertTrue(host.top() instanceof NumKeyBoardActivity);
        assertEquals("青岛啤酒", text("txtFoodName"));
        assertEquals("1", text("txtCount"));
        // Typing 6 replaces the shown 1 rather than appending to it, as the row then reads 6.
        host.tap("btnNum6");
        host.press("btnOk");
        assertTrue(host.top() instanceof CartActivity);
        assertEquals("6", text(cartRow(0), R.id.txtCount));
        // buy 6 get 1: the gift shows once the backend answers
        assertTrue(host.waitFor(() -> text(cartRow(0), R.id.txtCartFoodTag).equals("买6送1，赠青岛啤酒1瓶"), 5000));
        assertEquals("赠送：青岛啤酒*1瓶", text(cartRow(0), R.id.txtPackInfo));
        click(cartRow(0), R.id.txtCount);
        // Clearing the keyboard and confirming removes the row from the cart.
        host.tap("btnClear");
        host.press("btnOk");
        assertEquals(0, cart().getCount());
    }

    @Test
    public void tasteThroughTheTasteDialog() {
        open();
        click(row(grid(), 0), R.id.imgAdd);  // 青岛啤酒 has no tastes
        selectType(2);  // 小吃
        click(row(grid(), 1), R.id.imgAdd);  // 香辣鸡翅 has
        host.tap("layoutCart");
        click(cartRow(0), R.id.txtDelete);  // 香辣鸡翅 moves up into the beer's row view
        // The reused row view now shows 香辣鸡翅's taste button in its unset state.
        assertEquals("选择口味", text("txtKouWeiBtn"));
        host.tap("txtKouWeiBtn");
        assertTrue(host.top() instanceof SelectPrintRequireActivity);
        // Choosing the first taste and confirming writes 微辣 into the row and renames the button
        // 更改.
        host.item("gridViewPrintRequire", 0);
        host.tap("btnSelfPrintRequireOk");
        assertTrue(host.top() instanceof CartActivity);
        assertEquals("微辣", text(cartRow(0), R.id.txtKouWeiValue));
        assertEquals("更改", text(cartRow(0), R.id.txtKouWeiBtn));
    }

    @Test
    public void packChangeThroughThePackDialog() {
        backend.data.getJSONArray("openPacks").clear();  // the bundle holds the same pack
        open();
        selectType(3);  // 套餐
        // Adding a pack food opens the pack child dialog first, and two taps on the first item of
        // the second group choose two 香辣鸡翅.
        click(row(grid(), 0), R.id.imgAdd);
        assertTrue(host.waitForScreen(SelectPackChildActivity.class, 5000));
        AdapterView<?> groups = (AdapterView<?>) host.view("listView");
        click(sub(row(groups, 1), 0), R.id.imgAdd);
        click(sub(row(groups, 1), 0), R.id.imgAdd);
        host.press("btnOk");
        host.tap("layoutCart");
        assertEquals("必选：青岛啤酒*6瓶、水果拼盘*1份；小吃任选：香辣鸡翅*2份", text(cartRow(0), R.id.txtPackInfo));
        // The change button reopens the same dialog titled 更改套餐. Swapping one 香辣鸡翅 for a 可乐
        // rewrites the summary while the total stays at the pack's 168.
        click(cartRow(0), R.id.txtChangePack);
        assertTrue(host.top() instanceof SelectPackChildActivity);
        assertEquals("更改套餐", text("txtTitle"));
        groups = (AdapterView<?>) host.view("listView");
        click(sub(row(groups, 1), 0), R.id.imgMinis);
        click(sub(row(groups, 1), 2), R.id.imgAdd);
        host.press("btnOk");
        assertTrue(host.top() instanceof CartActivity);
        assertEquals("必选：青岛啤酒*6瓶、水果拼盘*1份；小吃任选：香辣鸡翅*1份、可乐*1罐", text(cartRow(0), R.id.txtPackInfo));
        assertEquals("合计：¥168", text("txtTotal"));
    }

    @Test
    public void bundleSummaryAndChange() {
        open();
        host.tap("layoutCart");
        // The bundle summary lists the required items and the gift; optional items appear only
        // once chosen.
        String before = "必选：青岛啤酒*6瓶、水果拼盘*1份；赠送：水果拼盘*1份";
        assertEquals(before, text("txtKaiTaiPeiInfo"));
        assertEquals("合计：¥168", text("txtTotal"));  // the gift is free
        host.tap("txtChangeKaiTaiPei");
        assertTrue(host.top() instanceof SelectKaiTaiPeiActivity);
        // Picking 可乐 and then cancelling must leave the summary unchanged.
        click(sub(row((AdapterView<?>) host.view("listView"), 1), 0), R.id.layoutFoodName);  // 可乐
        host.tap("btnCancel");
        assertEquals(before, text("txtKaiTaiPeiInfo"));
        host.tap("txtChangeKaiTaiPei");
        // Picking 百威啤酒 and confirming lists it under 可选 and raises the total from 168 to 194, that
        // is 26 for the two bottles.
        click(sub(row((AdapterView<?>) host.view("listView"), 1), 1), R.id.layoutFoodName);  // 百威啤酒
        host.press("btnOk");
        assertTrue(host.top() instanceof CartActivity);
        assertEquals("必选：青岛啤酒*6瓶、水果拼盘*1份；可选：百威啤酒*2瓶；赠送：水果拼盘*1份", text("txtKaiTaiPeiInfo"));
        assertEquals("合计：¥194", text("txtTotal"));
    }

    /**
     * Lists bill MT1001's In lines as FD_ID×quantity note, starting at index 2, past the two
     * entries the bill holds before any order here.
     */
    private List<String> newBillLines() {
        JSONArray in = backend.bill("MT1001").getJSONArray("In");
        List<String> out = new ArrayList<>();
        for (int i = 2; i < in.size(); i++)
            out.add(in.getJSONObject(i).getString("FD_ID") + "×" + in.getJSONObject(i).get("ShuLiang") + " " + in.getJSONObject(i).getString("F_Note"));
        return out;
    }

    @Test
    public void confirmRecordsTheOrderAndClosesBothScreens() {
        open();
        click(row(grid(), 0), R.id.txtCount);  // 6 青岛啤酒 on the ordering screen's keyboard: 1 free
        host.tap("btnNum6");
        host.press("btnOk");
        // Index 4 is the first item after the four bundle items, and its BuyFree turns "1" once
        // the backend has answered the buy-6-get-1 check.
        assertTrue(host.waitFor(() -> "1".equals(PubVariable.cartFoodItemList.get(4).BuyFree), 5000));
        host.tap("layoutCart");
        // Confirming must close both the cart and ordering screens, empty the shared cart and show
        // the success alert.
        host.tap("btnConfirm");
        assertTrue(host.waitFor(() -> host.top() instanceof AlertActivity, 5000));
        assertEquals("下单成功!", text("txtMsg"));
        assertTrue(PubVariable.cartFoodItemList.isEmpty());
        assertNull(host.find(CartActivity.class));
        assertNull(host.find(InputFoodActivity.class));
        // the unchosen optional bundle items are not ordered
        assertEquals(List.of("F201×1 ", "F105×1 开台赠送", "F101×6 ", "F101×1 买送赠品"), newBillLines());
        host.press("btnOk");
        assertTrue(host.top() instanceof FunMainActivity);
    }

    @Test
    public void refusedConfirmShowsTheMessageAndKeepsTheCart() {
        open();
        click(row(grid(), 0), R.id.imgAdd);
        // Marking 青岛啤酒 sold out after it was added makes the backend refuse the confirm.
        backend.food("F101").put("SoldOut", "1");
        host.tap("layoutCart");
        host.tap("btnConfirm");
        assertTrue(host.waitFor(() -> host.top() instanceof AlertActivity, 5000));
        assertEquals("青岛啤酒已售罄!", text("txtMsg"));
        host.press("btnOk");
        // After the alert the cart stays: one drawn row, five items counting the bundle, and
        // nothing new in the bill.
        assertTrue(host.top() instanceof CartActivity);
        assertEquals(1, cart().getCount());
        assertEquals(5, PubVariable.cartFoodItemList.size());
        assertTrue(newBillLines().isEmpty());
    }
}
