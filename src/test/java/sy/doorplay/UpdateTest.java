/*
 * Checks the forced update that /redirect starts. backend.setUpdate serves a version 2 package
 * with the given content; the app downloads it, checks its MD5 and hands it to the installer with
 * an ACTION_VIEW intent, which Host collects in outside. A missing file shows an alert and login
 * goes on, while an MD5 mismatch shows an alert and ends the app.
 */
package sy.doorplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import java.io.InputStream;

import sy.doorplay.dialog.AlertActivity;

/** J5a: the forced update from /redirect's Ver/Url/MD5 (versionName is "1"). */
public class UpdateTest extends AppCase {
    static final String MAC = "AA:BB:CC:00:00:01";

    private String alertText() {
        AlertActivity alert = host.find(AlertActivity.class);
        // Returns an empty string while no alert exists, so waits can poll it from the start.
        return alert == null ? "" : ((TextView) alert.findViewById(R.id.txtMsg)).getText().toString();
    }

    private Intent install() {
        for (Intent i : host.outside) if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        return null;
    }

    @Test
    public void updateDownloadsChecksMd5AndSendsTheInstallIntent() throws Exception {
        String content = "doorplay 2 build 44";   // its MD5 starts with 0: 01fbb407…
        backend.setUpdate("2", "doorplay-2", content);
        launchAs(MAC);
        // The install intent comes last, so its presence means the download and the check have
        // both passed.
        assertTrue(host.waitFor(() -> install() != null, 15000));
        assertTrue(backend.calls.contains("GET /download/doorplay-2.apk"));
        Intent install = install();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI must give back exactly the bytes the backend served.
        try (InputStream in = host.app().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(content.getBytes("UTF-8"), in.readAllBytes());
        }
        assertFalse(host.exited);
    }

    @Test
    public void failedDownloadAlertsAndLoginGoesOn() {
        backend.setUpdate("2", "doorplay-2", "doorplay 2");
        // Pointing Url at a file the backend lacks makes the download fail with 404.
        backend.data.getJSONObject("update").put("Url", backend.url() + "download/none.apk");
        launchAs(MAC);
        assertTrue(host.waitFor(() -> host.find(FunMainActivity.class) != null, 15000));
        assertEquals("下载失败:404错误!", alertText());
        assertNull(install());
    }

    @Test
    public void md5MismatchAlertsAndEndsTheApp() {
        FunMainActivity.INSTANCE = null;   // left by an earlier test; the alert would close to it
        backend.setUpdate("2", "doorplay-2", "doorplay 2");
        // Replacing the expected MD5 makes the downloaded content fail the check.
        backend.data.getJSONObject("update").put("MD5", "00000000000000000000000000000000");
        launchAs(MAC);
        assertTrue(host.waitFor(() -> alertText().startsWith("下载失败:下载文件的md5值<"), 15000));
        // Seven seconds let the alert's own timer end the app.
        host.advance(7000);
        assertTrue(host.exited);
        assertNull(install());
    }
}
