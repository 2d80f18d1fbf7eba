/*
 * Produces an identifier for this device: the hardware address of a network interface, or, when
 * that is unusable, a UUID stored through SystemInfo so it stays the same across calls. Each
 * result and failure is appended to MainActivity.sLog.
 */
package sy.doorplay.utils;

import java.net.NetworkInterface;

import sy.doorplay.MainActivity;

public class Mac {

    //检查mac地址是否有效
    public static boolean checkMac(String strMac) {
        // Rejects only these four values, with UNKNOWN matched in any letter case; any other text
        // passes.
        if(strMac==null)
            return false;

        if (strMac.equals(""))
            return false;

        if (strMac.equals("02:00:00:00:00:00"))
            return false;

        if (strMac.toUpperCase().equals("UNKNOWN"))
            return false;

        return true;
    }

    //获得mac地址，无效时使用保存的设备UUID
    public static String getMac() {
        String macAddress="";
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth0");
            StringBuffer buf = new StringBuffer();
            // Names are tried in the order eth0, eth1, wlan0, wlan1, and the first that exists is
            // used even if it has no hardware address.
            if(networkInterface==null)
                networkInterface = NetworkInterface.getByName("eth1");
            if(networkInterface==null)
                networkInterface = NetworkInterface.getByName("wlan0");
            if(networkInterface==null)
                networkInterface = NetworkInterface.getByName("wlan1");
            if(networkInterface!=null){
                byte[] addr = networkInterface.getHardwareAddress();
                if(addr!=null){
                    // Bytes 0x1A 0x2B give "1A:2B:", and the trailing colon is then removed.
                    for (byte b : addr) {
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macAddress = buf.toString();
                }
            }
        }catch (Exception e){
            MainActivity.sLog=MainActivity.sLog+"\ngetMac Exception1:"+e.getMessage();
            MainActivity.sLog=MainActivity.sLog+"\nmacAddress:"+macAddress;
            e.printStackTrace();
        }

        try {
            // If SystemInfo.create has not run, the exception is caught below and macAddress keeps
            // its value, possibly empty.
            if(!checkMac(macAddress)){
                macAddress=SystemInfo.getDeviceUUID();
                SystemInfo.setDeviceUUID(macAddress);
            }
        }catch (Exception e){
            MainActivity.sLog=MainActivity.sLog+"\ngetMac Exception2:"+e.getMessage();
            MainActivity.sLog=MainActivity.sLog+"\nmacAddress:"+macAddress;
            e.printStackTrace();
        }

        MainActivity.sLog=MainActivity.sLog+"\nmacAddress:"+macAddress;
        return macAddress;
    }

}
