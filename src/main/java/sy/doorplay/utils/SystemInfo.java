/*
 * Keeps a device UUID in system_info.xml; create must be called before either accessor, since
 * prefs is null until then.
 */
package sy.doorplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SystemInfo {
    private static Context context;
    private static SharedPreferences prefs;
    private static final String PREFS_FILE = "system_info.xml";
    private static final String PREFS_Device_UUID = "Device_UUID";

    public static void create(Context context) {
        SystemInfo.context = context;
        prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public static String getDeviceUUID(){
        // Until a value is stored, each call returns a different random UUID; setDeviceUUID uses
        // commit, which writes synchronously.
        return prefs.getString(PREFS_Device_UUID, UUID.randomUUID().toString());
    }
    public static void setDeviceUUID(String str){
        prefs.edit().putString(PREFS_Device_UUID, str).commit();
    }

}
