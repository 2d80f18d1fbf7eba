/*
 * Listens on UDP port 8993 for JSON UdpMessage broadcasts from other devices on the local network,
 * and broadcasts this device's own requests to the same port. run keeps one socket open and drops
 * packets from this device's IP, non-JSON text, a wrong identity or an empty csid. It acts on
 * replies only while regFinish or checkFinish is false. The first matching reply sets its flag
 * back to true and is posted to the main activity handler. sendBroadcast sends each request from
 * its own short-lived socket and thread.
 */
package sy.doorplay.udp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import sy.doorplay.FunMainActivity;
import sy.doorplay.MainActivity;
import sy.doorplay.utils.PubVariable;

public class UdpServer extends Thread {
    public static final String Identity = "c1b1402277";
    public final int Port=8993;
    public static String broadcastAddress = "255.255.255.255";//广播地址
    private DatagramSocket socket;
    public UdpMessage requireReg=new UdpMessage();
    public UdpMessage requireCheckCs=new UdpMessage();
    public UdpMessage changSuoMsg=new UdpMessage();
    /**
     * isFinish is checked only between packets, because receive blocks until one arrives; run sets
     * it to true on exit.
     */
    public boolean isFinish=false;
    /**
     * Both start true, meaning no reply is awaited.
     */
    public boolean regFinish=true;
    public boolean checkFinish=true;

    public UdpServer() {
        requireReg.type=0;
        requireCheckCs.type=1;
    }

    public void run() {
        super.run();
        System.out.println("---UDP 服务端已经启动");
        try {
            socket = new DatagramSocket(Port);
            while(!this.isFinish) {
                //准备接收数据的容器
                byte[] buf = new byte[512];
                // A fresh 512-byte buffer per packet; longer datagrams are truncated to 512 bytes.
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                //接收数据
                socket.receive(packet);
                //读取数据
                String ip = packet.getAddress().getHostAddress();
                //自己发的不处理
                if (ip.equals(PubVariable.deviceIp))
                    continue;
                // Own packets were skipped above because sendBroadcast targets this same port, so
                // the device would otherwise hear its own requests.
                int len = packet.getLength();
                // Decoded with the platform default charset, matching getBytes in sendBroadcast.
                String getMsg = new String(buf, 0, len);
                UdpMessage udpMessage;
                try {
                    udpMessage= JSON.parseObject(getMsg,UdpMessage.class);
                } catch (JSONException e) {//不是本协议的包,不处理
                    continue;
                }
                if(udpMessage == null)
                    continue;
                //判断标识
                if(udpMessage.identity == null || !udpMessage.identity.equals(UdpServer.Identity))
                    continue;
                //厅房id必须有，这样后面才能返回他的唯一的
                if(udpMessage.csid == null || udpMessage.csid.equals("")){
                    continue;
                }
                // No reply is awaited, so even valid packets are ignored.
                if(regFinish && checkFinish){
                    continue;
                }
                //接收到注册的结果
                if(udpMessage.type==0){
                    // Only the first registration reply after regFinish is cleared is forwarded as
                    // AutoRegDevice; later ones find the flag true again.
                    if(!regFinish){
                        regFinish=true;
                        if(MainActivity.INSTANCE!=null){
                            MainActivity.INSTANCE.sendMessage(MainActivity.INSTANCE.obtainMessage(MainActivity.AutoRegDevice, udpMessage));
                        }
                    }
                }else if(udpMessage.type==1){   //接收到检测唯一的结果
                    //不是本机点击换桌检测的申请，不是本机的唯一ID
                    if(!checkFinish && udpMessage.time<PubVariable.deviceLoginTime && !udpMessage.csid.equals(PubVariable.deviceLoginResult.Current.ID)){
                        // Only a check reply stamped before this device's login time, and naming a
                        // csid other than the current one, ends the wait.
                        checkFinish=true;
                        if(MainActivity.INSTANCE!=null){
                            MainActivity.INSTANCE.sendMessage(FunMainActivity.INSTANCE.obtainMessage(MainActivity.HasOtherCsDeviceOpen, udpMessage));
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            System.out.println("---UDP 服务端已经结束");
            if(socket!=null){
                socket.close();
                socket=null;
            }
            isFinish=true;
        }
    }

    /**
     * A type other than 0 or 1 leaves sendMsg empty, so nothing is sent. The send runs on a new
     * thread, so the caller never waits on network I/O.
     */
    public void sendBroadcast(final int type){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sendMsg = "";
                    if(type==0){
                        sendMsg= JSON.toJSONString(requireReg);
                    }else if(type==1) {  //检测换桌发送的
                        sendMsg=JSON.toJSONString(requireCheckCs);
                    }

                    if(sendMsg==null||sendMsg.equals(""))
                        return;
                    //广播到局域网内所有的网卡
                    DatagramSocket socket = new DatagramSocket();
                    try {
                        //定义数据包
                        byte[] daga = sendMsg.getBytes();
                        //发送数据到指定端口
                        DatagramPacket packet = new DatagramPacket(daga, daga.length,InetAddress.getByName(broadcastAddress), Port);
                        socket.send(packet);
                    } finally {
                        //关闭
                        socket.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
