/*
 * Covers room A01's door screen (FunMainActivity). It checks ad rotation, the room-state text's
 * minute poll, refusals for a room that is not open, the ad cover and clerk logout, a tap racing a
 * poll, and the settings dialog. door() can point the device at another room before launching, and
 * alert() waits for an AlertActivity with a given message. Each timed behaviour is checked by
 * advancing the clock just short of its deadline and then past it.
 */
package sy.doorplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.xutils.ImageManager;
import org.xutils.x;

import sy.doorplay.dialog.AlertActivity;
import sy.doorplay.dialog.MimaActivity;
import sy.doorplay.dialog.SetActivity;
import sy.doorplay.utils.PubUtil;
import sy.doorplay.utils.PubVariable;

public class DoorScreenTest extends AppCase {
    static final String MAC = "AA:BB:CC:00:00:01";

    void door(String rId) {
        // Setting R_ID on the device record before launch changes which room the door screen
        // shows; null keeps the backend's binding.
        if (rId != null) backend.device(MAC).put("R_ID", rId);
        launchAs(MAC);
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
    }

    String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    boolean alert(String msg) {
        return host.waitFor(() -> host.top() instanceof AlertActivity && msg.equals(text("txtMsg")), 5000);
    }

    int visibility(String id) {
        // The id is looked up by name and read from FunMainActivity, so this works even while a
        // dialog is on top.
        return host.find(FunMainActivity.class).findViewById(host.app().getResources().getIdentifier(id, "id", host.app().getPackageName())).getVisibility();
    }

    @Test
    public void adsRotateEvery15Seconds() {
        List<String> ads = new ArrayList<>();   // the urls bound to the ad view (the image host isn't here)
        // A dynamic proxy replaces xUtils' image manager. It records the url of every bind call
        // whose view is imgGuanGao and loads nothing.
        x.Ext.setImageManager((ImageManager) Proxy.newProxyInstance(ImageManager.class.getClassLoader(), new Class<?>[]{ImageManager.class},
                (p, m, a) -> {
                    if (a != null && a[0] instanceof View && ((View) a[0]).getId() == R.id.imgGuanGao) ads.add((String) a[1]);
                    return null;
                }));
        door(null);
        assertTrue(host.waitFor(() -> ads.size() == 1, 5000));
        assertEquals(View.VISIBLE, visibility("imgGuanGao"));
        // At 14 s no second ad has been bound, and by 30 s two more have, so the ads switch every
        // 15 s and wrap from the second back to the first.
        host.advance(14000);
        assertEquals(1, ads.size());
        host.advance(16000);
        String pic = "https://media.example/static/2023/05/12/ad-";
        assertEquals(List.of(pic + "1.png", pic + "2.png", pic + "1.png"), ads);
    }

    @Test
    public void topRoomBadgeFollowsTheRoomStateEveryMinute() {
        // Setting this system parameter to "1" makes the door screen show the room-state text
        // checked here.
        backend.find("sysParams", "SP_ID", "MenKouPingMenPaiHaoWeiZhi").put("SP_Value", "1");
        door(null);
        assertTrue(host.waitFor(() -> "房态: 使用".equals(text("txtRoomState")), 5000));
        // The changed state is picked up only by the next poll: it is unchanged at 58 s and shown
        // once 60 s have passed.
        backend.room("R01").put("State", "6");
        host.advance(58000);
        assertEquals("房态: 使用", text("txtRoomState"));
        host.advance(2000);
        assertTrue(host.waitFor(() -> "房态: 结账".equals(text("txtRoomState")), 5000));
    }

    @Test
    public void closedRoomRefusesOrderAndBillWithSelfClosingAlerts() {
        door("R02");
        host.tap("imgDianDan");
        assertTrue(alert("此房台还未开台!"));
        // The alert counts down from 5 seconds in its button text and closes itself when the count
        // runs out.
        assertEquals("我知道了(5秒)", text("btnOk"));
        host.advance(4000);
        assertEquals("我知道了(1秒)", text("btnOk"));
        host.advance(1000);
        assertTrue(host.top() instanceof FunMainActivity);
        host.tap("imgXiaoFei");
        assertTrue(alert("此房台还未预订或开台!"));
    }

    @Test
    public void lockCoversTheScreenAndLogsTheClerkOut() {
        door(null);
        assertTrue(host.waitFor(() -> visibility("imgGuanGao") == View.VISIBLE, 5000));
        host.tap("imgGuanGao");
        host.tap("imgXiaoFei");
        assertTrue(host.waitForScreen(MimaActivity.class, 5000));
        assertEquals("查看消费", text("txtTitle"));
        // Single characters map to btnNum keys and longer keys are field ids, so this types 8002
        // into txtUserName and 1234 into txtInput.
        for (String key : "txtUserName 8 0 0 2 txtInput 1 2 3 4".split(" ")) host.tap(key.length() == 1 ? "btnNum" + key : key);
        host.press("btnGongHaoLogin");
        assertTrue(host.waitForScreen(EleBillActivity.class, 5000));   // the bill needs no ordering right
        assertEquals("M002", PubVariable.loginClerk.M_ID);
        // Finishing the bill and settling returns to the door screen with M002 still logged in.
        host.top().finish();
        host.settle();
        host.tap("imgDianDan");                                         // logged in: no password asked
        assertTrue(alert("你没有点单权限!"));
        host.tap("btnOk");
        assertTrue(host.top() instanceof FunMainActivity);
        // For 19 s the ad stays hidden and the clerk stays logged in; at 20 s the ad covers the
        // screen again and the login is cleared.
        host.advance(19000);
        assertEquals(View.INVISIBLE, visibility("imgGuanGao"));
        assertEquals("M002", PubVariable.loginClerk.M_ID);
        host.advance(1000);
        assertEquals(View.VISIBLE, visibility("imgGuanGao"));
        assertEquals("", PubVariable.loginClerk.M_ID);
        host.tap("imgXiaoFei");
        assertTrue(host.waitForScreen(MimaActivity.class, 5000));
        host.tap("btnClose");
        // Tapping layoutRoom toggles the ad: the first tap hides it and the second shows it again.
        host.tap("layoutRoom");
        assertEquals(View.INVISIBLE, visibility("imgGuanGao"));
        host.tap("layoutRoom");
        assertEquals(View.VISIBLE, visibility("imgGuanGao"));
    }

    @Test
    public void aPressWhileThePollIsOnItsWayOpensOneLoginDialog() throws InterruptedException {
        door(null);
        host.advance(60000);                    // the minute's /oauth/room poll goes out
        host.tap("imgDianDan");                 // before it has answered
        Thread.sleep(500);                      // both replies reach the looper before it runs
        host.settle();
        // Only one password dialog may be on the stack, even though the tap and the poll reply are
        // handled in the same looper run.
        assertEquals(1, host.stack.stream().filter(s -> s.activity() instanceof MimaActivity).count());
    }

    @Test
    public void settingsSaveTheRoomNameSizeAndExitEndsTheApp() {
        door(null);
        TextView roomName = (TextView) host.view("txtRoomName");
        host.tap("txtSoftVer");
        assertTrue(host.top() instanceof SetActivity);
        assertEquals(MAC, text("txt_mac"));
        // The stored room name size starts at 80.
        assertEquals("80", text("edt_roomSize"));
        host.type("edt_roomSize", "");
        host.tap("btn_save");                       // an empty size saves nothing (it used to crash)
        assertTrue(host.top() instanceof SetActivity);
        assertEquals(80, PubUtil.instance.getRoomSize());
        host.type("edt_roomSize", "60");
        host.tap("checkbox_ziqi");
        host.tap("btn_save");
        assertTrue(alert("保存成功!"));
        assertEquals(60, PubUtil.instance.getRoomSize());
        assertTrue(PubUtil.instance.getKaiJiZiQi());
        // The saved size is applied to the door screen's room name in sp, so it is compared after
        // conversion to pixels, within half a pixel.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 60, roomName.getResources().getDisplayMetrics());
        assertEquals(px, roomName.getTextSize(), 0.5f);
        // Waiting 6 s lets the success alert close itself before exit is tapped.
        host.advance(6000);
        host.tap("btn_exit");
        assertTrue(host.exited);
    }
}
