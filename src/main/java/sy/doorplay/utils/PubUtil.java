/*
 * Stores a few display and startup settings in system_info.xml, the same preferences file
 * SystemInfo uses, through the single instance. setPrefs must run before any getter or setter,
 * since prefs is null until then.
 */
package sy.doorplay.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PubUtil {

    @SuppressLint("StaticFieldLeak")
    public static PubUtil instance = new PubUtil();

    private static SharedPreferences prefs=null;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext=null;
    private static final String PREFS_FILE = "system_info.xml";  //保存数据的文件名

    protected static UUID uuid;

    public void setPrefs(Context context){
        mContext = context;
        prefs =  context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    private static final String ROOM_SIZE = "ROOM_SIZE";
    /**
     * apply makes the value visible to getters at once but writes it to disk later.
     */
    public void setRoomSize(int val){ prefs.edit().putInt(ROOM_SIZE, val).apply(); }
    private static final String ROOMSTATE_SIZE = "ROOMSTATE_SIZE";
    public void setRoomStateSize(int val){ prefs.edit().putInt(ROOMSTATE_SIZE, val).apply(); }
    private static final String KaiJiZiQi = "KaiJiZiQi";
    public void setKaiJiZiQi(boolean val){ prefs.edit().putBoolean(KaiJiZiQi, val).apply();  }

    /**
     * Unwritten keys give room size 80, room state size 65 and KaiJiZiQi false.
     */
    public int getRoomSize(){ return prefs.getInt(ROOM_SIZE, 80); }
    public int getRoomStateSize(){ return prefs.getInt(ROOMSTATE_SIZE, 65);  }
    public boolean getKaiJiZiQi() {return prefs.getBoolean(KaiJiZiQi,false);}

}
