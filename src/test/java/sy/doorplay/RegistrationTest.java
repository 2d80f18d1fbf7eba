/*
 * Covers a device the backend doesn't know. The app shows ScanRegDeviceActivity, and the device is
 * registered either by fetching the shown QR URL, which the backend answers as published, or by a
 * UdpPeer that answers the app's UDP broadcasts with a venue id. Once registered the device has
 * type 11 and login goes on to BoundRoomActivity. A venue id the backend lacks ends the app
 * without creating the device, and endUdpListener stops the UdpServer thread after each test.
 */
package sy.doorplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

import sy.doorplay.dialog.AlertActivity;
import sy.doorplay.dialog.BoundRoomActivity;
import sy.doorplay.dialog.ScanRegDeviceActivity;
import sy.doorplay.udp.UdpServer;
import stubs.UdpPeer;

/** An unknown device registers by QR code (MQTT) or by a UDP peer, then login goes on. */
public class RegistrationTest extends AppCase {
    static final String REG_PATH = "/pages/oauth/scanregdevice/index";

    @Test
    public void unknownDeviceRegistersByQrCode() throws Exception {
        launchAs("AA:BB:CC:00:00:31");
        assertTrue(host.waitForScreen(ScanRegDeviceActivity.class, 15000));
        // lastScanUrl is read only once the bitmap shows, so the URL the test fetches is the one
        // the app displays.
        assertTrue(host.waitFor(() -> qrBitmapShown(), 10000));
        String reply = get(backend.lastScanUrl(REG_PATH));
        assertTrue(reply, reply.contains("\"Published\":true"));
        assertTrue(host.screen(), host.waitForScreen(BoundRoomActivity.class, 15000));
        assertEquals("11", backend.device("AA:BB:CC:00:00:31").getString("Type"));
        // registered: a late UDP answer to its broadcasts is no longer taken
        UdpPeer peer = UdpPeer.answer(backend.venue().getString("CS_ID"));
        host.run(2500);
        peer.interrupt();
        assertTrue(backend.calls.stream().noneMatch(c -> c.contains("/create/device")));
    }

    @Test
    public void unknownDeviceRegistersThroughUdpPeer() throws Exception {
        launchAs("AA:BB:CC:00:00:32");
        assertTrue(host.waitForScreen(ScanRegDeviceActivity.class, 15000));
        try (DatagramSocket other = new DatagramSocket()) {    // a packet that isn't JSON comes first
            byte[] b = "hello".getBytes(StandardCharsets.UTF_8);
            other.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), UdpPeer.PORT));
        }
        // The app has to survive the non-JSON packet and still register from the real answer that
        // follows.
        UdpPeer peer = UdpPeer.answer(backend.venue().getString("CS_ID"));
        try {
            assertTrue(host.screen(), host.waitForScreen(BoundRoomActivity.class, 20000));
        } finally {
            peer.interrupt();
        }
        assertEquals("11", backend.device("AA:BB:CC:00:00:32").getString("Type"));
    }

    @Test
    public void udpAnswerOfAnotherVenueEndsTheApp() {
        launchAs("AA:BB:CC:00:00:33");
        assertTrue(host.waitForScreen(ScanRegDeviceActivity.class, 15000));
        // A venue id the backend doesn't hold leads to the 未找到场所 alert and then to the app's exit.
        UdpPeer peer = UdpPeer.answer("99999");
        try {
            assertTrue(host.screen(), host.waitForScreen(AlertActivity.class, 20000));
            assertTrue(host.screen(), host.screen().contains("未找到场所: 99999"));
        } finally {
            peer.interrupt();
        }
        assertTrue(host.waitFor(() -> host.exited, 10000));
        assertNull(backend.device("AA:BB:CC:00:00:33"));
    }

    /** The app's UDP listener outlives its screens here (on a device the process ends): end it. */
    @After
    public void endUdpListener() throws Exception {
        // Finds each live UdpServer thread and sets its isFinish flag. It then waits up to 2 s for
        // the thread to end once the packet has woken it.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof UdpServer) {
                ((UdpServer) t).isFinish = true;
                new UdpPeer("", 1).run(); // a packet wakes its receive()
                t.join(2000);
            }
        }
    }

    private boolean qrBitmapShown() {
        View v = host.view("qrCodeImageView");
        // A drawable alone is not enough: only a BitmapDrawable that holds a bitmap counts as the
        // shown code.
        return v != null && ((ImageView) v).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() != null;
    }

    private static String get(String url) throws Exception {
        // A plain GET on the scan URL; the reply text is returned for the Published check.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
