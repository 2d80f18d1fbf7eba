/*
 * Checks that a boot broadcast restarts the app only after the settings screen's start-on-boot box
 * has been ticked and saved. With the default setting nothing is on top after boot; after saving,
 * MainActivity is.
 */
package sy.doorplay;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sy.doorplay.dialog.SetActivity;

public class BootTest extends AppCase {
    @Test
    public void bootStartsTheAppOnlyWhenStartOnBootIsSet() {
        launchAs("AA:BB:CC:00:00:01");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        host.boot();
        assertNull(host.top());

        launchAs("AA:BB:CC:00:00:01");
        assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        host.tap("txtSoftVer");
        assertTrue(host.top() instanceof SetActivity);
        host.tap("checkbox_ziqi");
        host.press("btn_save");
        host.boot();
        assertTrue(host.top() instanceof MainActivity);
    }
}
