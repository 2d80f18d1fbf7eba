package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sy.doorplay.MainActivity;
import sy.doorplay.http.Api;
import sy.doorplay.mqtt.MQTTService;
import sy.doorplay.udp.UdpServer;
import sy.doorplay.utils.PubVariable;

/**
 * The start command (README): runs the app under Robolectric, which stands in for the tablet,
 * against the backend stand-in on 127.0.0.1. It prints each screen as it shows and reads
 * commands from standard input:
 * tap ID [N] | tap TEXT (an alert dialog's button) | item ID N | scroll ID N | type ID TEXT | back |
 * wait SECONDS | scan [CLERK] | card NUMBER | boot | quit.
 * It runs on a screen the size of the door tablet (1080 x 1920 px, portrait, xhdpi).
 * System properties: data (the backend's data file, default stubs/backend-data.json),
 * mac (the device's MAC, default AA:BB:CC:00:00:01; "" = the machine's own),
 * port (the backend's port, default any free one), udp (true = the UDP registration peer answers
 * an unregistered device with the venue's id),
 * linger (seconds to keep running once input ends, default 10; none once the app has ended too).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-port-xhdpi")
public class Start {
    private static final String LOGIN_QR = "/pages/oauth/scanoauth/index";
    private static final String REG_QR = "/pages/oauth/scanregdevice/index";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("port", 0), System.getProperty("data", "stubs/backend-data.json"));
        try {
            Api.baseUrl = backend.url();
            UdpServer.broadcastAddress = "127.0.0.1";
            MQTTService.MQTT_Host = "127.0.0.1:1883";
            PubVariable.deviceMac = System.getProperty("mac", "AA:BB:CC:00:00:01");
            System.out.println(">>> backend stand-in at " + backend.url());

            LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) commands.add(line);
                } catch (Exception ignored) {
                    // input closed
                }
                commands.add("");
                commands.add("\u0004");
            });
            reader.setDaemon(true);
            reader.start();

            Host host = new Host();
            String[] shown = {""};
            Runnable show = () -> {
                shown[0] = host.screen();
                System.out.print(shown[0]);
                printQr(backend, shown[0]);
            };
            host.onShow = show;
            host.launch(MainActivity.class);
            UdpPeer peer = Boolean.getBoolean("udp") ? UdpPeer.answer(backend.venue().getString("CS_ID")) : null;
            long end = Long.MAX_VALUE;
            boolean ended = false;
            while (System.currentTimeMillis() < end && !(host.exited && end < Long.MAX_VALUE)) {
                host.run(100);
                if (host.exited && !ended) System.out.println(">>> the app has ended");
                ended = host.exited;
                if (!host.screen().equals(shown[0])) show.run();
                String command = commands.poll(host.exited ? 100 : 0, TimeUnit.MILLISECONDS);
                if (command == null) continue;
                if (command.equals("\u0004")) {
                    end = System.currentTimeMillis() + 1000L * Integer.getInteger("linger", 10);
                } else if (!command.isBlank()) {
                    try {
                        if (!apply(host, backend, command.trim())) break;
                    } catch (RuntimeException e) {
                        System.out.println(">>> " + e.getMessage());
                    }
                    shown[0] = "";
                }
            }
            if (peer != null) peer.interrupt();
            System.out.println(">>> stopped");
            host.close();
        } finally {
            backend.stop();
        }
    }

    private static void printQr(Backend backend, String screen) {
        if (!screen.contains("qrCodeImageView")) return;
        String url = backend.lastScanUrl(screen.contains("ScanRegDeviceActivity") ? REG_QR : LOGIN_QR);
        if (url != null) System.out.println(">>> QR: " + url);
    }

    /** Carries out one command; false ends the session. */
    private static boolean apply(Host host, Backend backend, String command) throws Exception {
        String[] w = command.split("\\s+", 3);
        switch (w[0]) {
            case "tap":
                if (w.length > 2) host.tap(w[1], Integer.parseInt(w[2]));
                else host.tap(w[1]);
                break;
            case "item":
                host.item(w[1], Integer.parseInt(w[2]));
                break;
            case "scroll":
                host.scroll(w[1], Integer.parseInt(w[2]));
                break;
            case "type":
                host.type(w[1], w.length > 2 ? w[2] : "");
                break;
            case "back":
                host.back();
                break;
            case "wait":
                host.run((long) (Double.parseDouble(w[1]) * 1000));
                break;
            case "scan":
                scan(backend, w.length > 1 ? w[1] : null);
                break;
            case "card":
                host.card(w[1]);
                break;
            case "boot":
                host.boot();
                System.out.println(host.top() == null ? ">>> booted: the app stays closed" : ">>> booted: the app starts");
                break;
            case "quit":
                return false;
            default:
                System.out.println(">>> commands: tap ID [N] | tap TEXT | item ID N | scroll ID N | type ID TEXT | back | wait S | scan [CLERK] | card NUMBER | boot | quit");
        }
        return true;
    }

    /** Does what a phone does when it scans the QR on the screen: a request to its url. */
    private static void scan(Backend backend, String clerk) throws Exception {
        String url = clerk == null ? backend.lastScanUrl(REG_QR) : null;
        if (url == null) url = backend.lastScanUrl(LOGIN_QR) + (clerk == null ? "" : "?clerk=" + clerk);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            System.out.println(">>> scanned " + url + ": " + in.readLine());
        } finally {
            conn.disconnect();
        }
    }
}
