package sy.doorplay;

import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import org.robolectric.RobolectricTestRunner;

import sy.doorplay.dialog.MimaActivity;
import sy.doorplay.http.Api;
import sy.doorplay.http.entity.Clerk;
import sy.doorplay.http.entity.Food;
import sy.doorplay.http.entity.FoodType;
import sy.doorplay.http.entity.RoomState;
import sy.doorplay.http.result.DeviceLoginResult;
import sy.doorplay.http.result.RedirectResult;
import sy.doorplay.mqtt.MQTTService;
import sy.doorplay.udp.UdpServer;
import sy.doorplay.utils.PubVariable;
import sy.doorplay.utils.Utils;
import stubs.Backend;
import stubs.Host;

/**
 * Runs the app under the Android stand-in (Host) against the backend stand-in. Each test class
 * runs in its own JVM; the app's shared state that a run changes is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected Backend backend;
    protected Host host;

    @Before
    public void startApp() throws Exception {
        backend = Backend.start(0, "stubs/backend-data.json");
        Api.baseUrl = backend.url();
        Api.token = "";
        Api.clientVer = "";
        UdpServer.broadcastAddress = "127.0.0.1";
        MQTTService.MQTT_Host = "127.0.0.1:1883";
        PubVariable.deviceLoginResult = new DeviceLoginResult();
        PubVariable.redirectResult = new RedirectResult();
        PubVariable.roomState = new RoomState();
        PubVariable.loginClerk = new Clerk();
        PubVariable.cartFoodItemList.clear();
        PubVariable.bMenKouPingTopRoom = false;
        PubVariable.bMenKouPingDianDan = true;
        FunMainActivity.INSTANCE = null;
        // A new process has had no click: else Utils.isFastClick drops a first click that comes
        // within 500 ms of the last test's (DownTipsActivity's own confirm, a first tap).
        Field lastClick = Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        host = new Host();
    }

    @After
    public void stopApp() {
        host.close();
        backend.stop();
    }

    /** Door screen of room A01 → 点单 → keypad login 8001/1234 (工号) → the ordering screen. */
    protected void openOrdering() {
        PubVariable.foodIsTextMode = false;
        launchAs("AA:BB:CC:00:00:01");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        loginAt("imgDianDan");
        assertTrue(host.waitForScreen(InputFoodActivity.class, 5000));
    }

    /** Taps a door-screen button, then logs clerk 8001/1234 in on the keypad by staff number. */
    protected void loginAt(String button) {
        host.tap(button);
        assertTrue(host.waitForScreen(MimaActivity.class, 5000));
        for (String d : "8001".split("")) host.tap("btnNum" + d);
        host.tap("txtInput");
        for (String d : "1234".split("")) host.tap("btnNum" + d);
        host.press("btnGongHaoLogin");
    }

    protected GridView grid() { return host.find(InputFoodActivity.class).findViewById(R.id.gridViewFood); }

    /** Taps food type n on the ordering screen and waits until the grid holds that type's foods. */
    protected void selectType(int n) {
        String ft = ((FoodType) ((AdapterView<?>) host.view("listViewFoodType")).getAdapter().getItem(n)).FT_ID;
        host.item("listViewFoodType", n);
        // Every row, not the first: the hot list's first food (青岛啤酒) is of 酒水 too.
        assertTrue(host.waitFor(() -> {
            for (int i = 0; i < grid().getAdapter().getCount(); i++) {
                if (!((Food) grid().getAdapter().getItem(i)).FT_ID.equals(ft)) return false;
            }
            return grid().getAdapter().getCount() > 0;
        }, 5000));
    }

    /** Starts the app as the device with this MAC and lets the splash time pass. */
    protected void launchAs(String mac) {
        PubVariable.deviceMac = mac;
        host.launch(MainActivity.class);
        host.advance(5000);
    }
}
