/*
 * Follows launch from the splash to the first screen for devices the backend knows in different
 * states. Each test checks what the screen shows and which backend requests were made. launchAs
 * picks the device by MAC, backend.calls records each request as text, and count tallies the
 * requests that contain a path.
 */
package sy.doorplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import sy.doorplay.dialog.AlertActivity;
import sy.doorplay.dialog.BoundRoomActivity;
import sy.doorplay.http.result.FoodUseVipPriceResult;
import sy.doorplay.utils.PubVariable;

public class LaunchFlowTest extends AppCase {
    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private long count(String call) {
        return backend.calls.stream().filter(c -> c.contains(call)).count();
    }

    @Test
    public void boundDeviceReachesTheDoorScreen() {
        // Both values are reset first, so the later waits prove that this launch loaded the
        // hot-food flag and the VIP price setting.
        PubVariable.hasHotFood = false;
        PubVariable.foodUseVipPriceResult = new FoodUseVipPriceResult();
        launchAs("AA:BB:CC:00:00:01");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        assertEquals("A01", text("txtRoomName"));
        assertEquals("v1", text("txtSoftVer"));
        assertNull(host.view("layoutRoomState"));
        // One device login and one redirect per launch; a repeat would show up as a second call.
        assertTrue(count("/oauth/device") == 1 && count("/redirect") == 1);
        assertTrue(count("/V1/system/syspara/list") == 1);
        assertTrue(host.waitFor(() -> "1".equals(PubVariable.foodUseVipPriceResult.UseVipPrice), 5000));
        assertTrue(PubVariable.hasHotFood);
    }

    @Test
    public void topRoomParamSelectsTheLayoutWithRoomState() {
        for (Object o : backend.list("sysParams")) {
            JSONObject sp = (JSONObject) o;
            // Setting MenKouPingMenPaiHaoWeiZhi to 1 before launch gives the door screen the
            // layout that holds layoutRoomState, which is absent in the first test.
            if (sp.getString("SP_ID").equals("MenKouPingMenPaiHaoWeiZhi")) sp.put("SP_Value", "1");
        }
        launchAs("AA:BB:CC:00:00:01");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        assertEquals("A01", text("txtRoomName"));
        assertTrue(host.view("layoutRoomState") != null);
        assertTrue(host.waitFor(() -> "房态: 使用".equals(text("txtRoomState")), 5000));
    }

    @Test
    public void wrongTypeDeviceIsUpdatedAndLogsInAgain() {
        // This device is stored with another type. The app posts an update to type 11 and logs in
        // again, which is why there are two device logins.
        launchAs("AA:BB:CC:00:00:03");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        assertEquals("A02", text("txtRoomName"));
        assertEquals("11", backend.device("AA:BB:CC:00:00:03").getString("Type"));
        assertTrue(backend.calls.contains("POST /V1/system/device/update {\"GDL_MacNo\":\"AA:BB:CC:00:00:03\",\"GDL_Type\":\"11\"}"));
        assertEquals(2, count("/oauth/device"));
    }

    @Test
    public void disabledDeviceShowsTheExitAlertAndTheAppEnds() {
        launchAs("AA:BB:CC:00:00:04");
        assertTrue(host.waitForScreen(AlertActivity.class, 15000));
        assertEquals("设备已停用，请联系管理员！", text("txtMsg"));
        // The alert keeps the app alive past 4 s, and the app has ended by 6 s.
        host.advance(4000);
        assertTrue(!host.exited && host.top() instanceof AlertActivity);
        host.advance(2000);
        assertTrue(host.exited);
    }

    @Test
    public void pingRunsEveryMinuteWhileMainActivityRuns() {
        launchAs("AA:BB:CC:00:00:02");
        assertTrue(host.waitForScreen(BoundRoomActivity.class, 15000));
        assertTrue(host.waitFor(() -> count("/V1/ping {\"Mac\":\"AA:BB:CC:00:00:02\"}") == 1, 5000));
        // 59 s of clock time is not enough for a second ping, and one more second is, so pings are
        // 60 s apart.
        host.advance(59000);
        host.run(300);
        assertEquals(1, count("/ping"));
        host.advance(1000);
        assertTrue(host.waitFor(() -> count("/ping") == 2, 5000));
        assertTrue(backend.device("AA:BB:CC:00:00:02").containsKey("LastPing"));
    }
}
