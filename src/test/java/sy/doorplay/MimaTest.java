/*
 * Tests the login dialog (MimaActivity) opened from the door screen: phone and password entry, QR
 * login by token polling, card login, and a reset followed by a password change. mima launches the
 * app only when no screen is up, so later calls in the same test reopen the dialog from the screen
 * already running. keys drives the on-screen keypad, and alert waits for a given AlertActivity
 * message and then dismisses it.
 */
package sy.doorplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import sy.doorplay.dialog.AlertActivity;
import sy.doorplay.dialog.MimaActivity;
import sy.doorplay.dialog.ModifyPasswordActivity;
import sy.doorplay.utils.PubVariable;

public class MimaTest extends AppCase {
    static final String PHONE = "13800000001";

    void mima() {
        if (host.top() == null) {
            launchAs("AA:BB:CC:00:00:01");
            assertTrue(host.waitForScreen(FunMainActivity.class, 15000));
        }
        host.tap("imgDianDan");
        assertTrue(host.waitForScreen(MimaActivity.class, 5000));
    }

    /** Taps a field (or presses a button), then the digits after it. */
    void keys(String field, String digits) {
        if (field.startsWith("btn") || field.endsWith("Password")) host.press(field);
        else host.tap(field);
        // '<' is the delete key, so "12345<" types five digits and then removes the last one.
        for (char c : digits.toCharArray()) host.tap(c == '<' ? "btnDelete" : "btnNum" + c);
    }

    String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    void alert(String msg) {
        // The message is also the assertion's label, so a failure names the alert that never came.
        assertTrue(msg, host.waitFor(() -> host.top() instanceof AlertActivity && msg.equals(text("txtMsg")), 5000));
        host.tap("btnOk");
    }

    @Test
    public void phoneLoginChecksItsFieldsThenOpensOrdering() {
        mima();
        assertEquals("点单", text("txtTitle"));
        keys("btnPhoneLogin", "");
        alert("请输入用户!");
        // The twelfth digit is dropped, '<' deletes one digit and 1 is typed again, which leaves
        // the 11 digits of PHONE.
        keys("txtUserName", "138000000019<1");                // 11 digits at most
        assertEquals(PHONE, text("txtUserName"));
        keys("btnPhoneLogin", "");
        alert("请输入密码!");
        keys("txtInput", "12345<");
        // The password is masked with one star per digit; four digits remain after the delete.
        assertEquals("****", text("txtInput"));
        keys("btnPhoneLogin", "");
        assertTrue(host.waitForScreen(InputFoodActivity.class, 5000));
        assertEquals("M001", PubVariable.loginClerk.M_ID);
        // The clerk lookup must carry the typed phone as User.
        assertTrue(backend.calls.stream().anyMatch(c -> c.contains("/comm/clerk/find") && c.contains("\"User\":\"" + PHONE + "\"")));
    }

    @Test
    public void qrLoginPollsTheTokenUntilTheClerkScans() throws Exception {
        mima();
        String path = "/pages/oauth/scanoauth/index";
        // The scan URL and the QR image must both exist before polling is checked.
        assertTrue(host.waitFor(() -> backend.lastScanUrl(path) != null && ((ImageView) host.view("qrCodeImageView")).getDrawable() != null, 5000));
        host.run(2500);                                         // polled every second, no token yet
        assertTrue(host.top() instanceof MimaActivity);
        // Fetching the scan URL with clerk 8001 plays the clerk's scan. The reply holds the clerk
        // record, and a later poll logs that clerk in.
        try (InputStream in = new URL(backend.lastScanUrl(path) + "?clerk=8001").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"M_ID\":\"M001\""));
        }
        assertTrue(host.waitForScreen(InputFoodActivity.class, 5000));
        assertEquals("M001", PubVariable.loginClerk.M_ID);
        assertTrue(polls() >= 3);
    }

    long polls() {
        return backend.calls.stream().filter(c -> c.contains("/oauth/qr/token")).count();
    }

    @Test
    public void qrPollingEndsWhenTheCodeExpiresOrTheDialogClosesWhileATokenRequestIsOnItsWay() {
        mima();
        // The poll sent here is still unanswered when the code expires at 120 s, so the test shows
        // that its late reply starts no further polling.
        synchronized (backend) {                                // the backend holds its answers
            host.advance(1000);
            assertTrue(host.waitFor(() -> polls() == 1, 5000));
            host.advance(120000);                               // the code expires
            assertNotNull(host.view("layoutInvalid"));
        }
        // Once the held reply is released, three seconds pass without a new poll.
        host.run(3000);
        assertEquals(1, polls());
        // Refreshing the code starts polling again. Closing the dialog while the second poll is
        // held must stop it as well.
        host.press("txtRefQrCode");
        synchronized (backend) {
            host.advance(1000);
            assertTrue(host.waitFor(() -> polls() == 2, 5000));
            host.tap("btnClose");
            assertTrue(host.top() instanceof FunMainActivity);
        }
        host.run(3000);
        assertEquals(2, polls());
    }

    @Test
    public void cardTypedIntoTheLoginDialogOpensOrderingForItsClerk() {
        mima();
        host.card("C0001");                                     // the card reader's key events, then Enter
        assertTrue(host.waitForScreen(InputFoodActivity.class, 5000));
        assertEquals("M001", PubVariable.loginClerk.M_ID);
        // The lookup must carry the read number as CardID.
        assertTrue(backend.calls.stream().anyMatch(c -> c.contains("/comm/clerk/find") && c.contains("\"CardID\":\"C0001\"")));
    }

    @Test
    public void resetThenChangedPasswordIsTheOneThatLogsIn() {
        mima();
        keys("txtUserName", PHONE);
        keys("txtResetPassword", "");
        // The reset asks for confirmation in a plain Android AlertDialog, which is reached through
        // Robolectric's shadow and confirmed with its positive button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitForScreen(ModifyPasswordActivity.class, 5000));
        assertEquals(PHONE, text("txtMobile"));
        String pushed = backend.clerk("M001").getString("Password");   // what the WeChat account gets
        assertNotEquals("1234", pushed);
        keys("btnOK", "");
        // The checks fail in turn: first the old password is missing, then the new password and
        // its repeat differ.
        alert("请输入原密码!");
        keys("txtOld", pushed);
        keys("txtNew", "5678");
        keys("txtRNew", "5679");
        keys("btnOK", "");
        alert("新密码2次输入不一致！");
        // '<' removes the mismatched last digit 9, and 8 makes the repeat match 5678.
        keys("txtRNew", "<8");
        keys("btnOK", "");
        assertTrue(host.waitFor(() -> host.top() instanceof AlertActivity && "密码修改成功!".equals(text("txtMsg")), 5000));
        assertEquals("5678", backend.clerk("M001").getString("Password"));
        // Six seconds pass, so the success alert is gone before the door screen is tapped again.
        host.advance(6000);
        mima();
        keys("txtUserName", PHONE);
        keys("txtInput", "1234");
        keys("btnPhoneLogin", "");
        alert("密码错误！");                                            // the old password no longer works
        // A failed login leaves the clerk that AppCase set up unchanged, with an empty M_ID.
        assertEquals("", PubVariable.loginClerk.M_ID);
        mima();
        keys("txtUserName", PHONE);
        keys("txtInput", "5678");
        keys("btnPhoneLogin", "");
        assertTrue(host.waitForScreen(InputFoodActivity.class, 5000));
    }
}
