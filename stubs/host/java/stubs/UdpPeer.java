/*
 * Stand-in for a registration peer on the venue's LAN, which can't be had here: a device of the
 * venue that knows the venue's csid and answers a new device's UDP broadcast (sy.doorplay.udp,
 * port 8993) with a type-0 message carrying that csid. Here the app's own UdpServer holds port
 * 8993 and its broadcast goes to 127.0.0.1, so the peer can't listen there: it sends its answer to
 * 127.0.0.1:8993 once a second, at most `tries` times or until stopped. Only 127.0.0.1.
 */
package stubs;

import com.alibaba.fastjson.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class UdpPeer extends Thread {
    public static final int PORT = 8993;
    private final String csid;
    private final int tries;

    public UdpPeer(String csid, int tries) {
        super("stub-udp-peer");
        this.csid = csid;
        this.tries = tries;
        setDaemon(true);
    }

    /** Starts answering with this csid (30 tries). */
    public static UdpPeer answer(String csid) {
        UdpPeer peer = new UdpPeer(csid, 30);
        peer.start();
        return peer;
    }

    @Override
    public void run() {
        JSONObject msg = new JSONObject(true);
        msg.put("identity", "c1b1402277");
        msg.put("type", 0);
        msg.put("csid", csid);
        msg.put("csname", "");
        msg.put("time", 0);
        byte[] bytes = msg.toJSONString().getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            for (int i = 0; i < tries && !isInterrupted(); i++) {
                socket.send(new DatagramPacket(bytes, bytes.length, socket.getLocalAddress(), PORT));
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (Exception e) {
            System.out.println("stub udp peer: " + e);
        }
    }

    /** Answers with the csid given (default: the data file's venue) until 30 tries are sent. */
    public static void main(String[] args) throws Exception {
        answer(args.length > 0 ? args[0] : "10086").join();
    }
}
