/*
 * After the device finishes booting, starts MainActivity in a new task, but only when the
 * auto-start setting read through PubUtil is on.
 */
package sy.doorplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sy.doorplay.utils.PubUtil;

//开机自启: 设置中勾选了开机自启时,开机后打开应用
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;
        // Preferences are bound to this context before getKaiJiZiQi reads them.
        PubUtil.instance.setPrefs(context);
        if (PubUtil.instance.getKaiJiZiQi()) {
            Intent start = new Intent(context, MainActivity.class);
            // NEW_TASK is required because a receiver context is not an activity.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}
