package sy.doorplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class LaunchFlowTest extends AppCase {
    @Test
    public void boundDeviceReachesTheDoorScreen() {
        launchAs("AA:BB:CC:00:00:01");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        assertEquals("A01", ((TextView) host.view("txtRoomName")).getText().toString());
        System.out.println(host.screen());
    }
}
