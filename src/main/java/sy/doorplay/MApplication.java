/*
 * Initializes SystemInfo and the xUtils library at process start, with debug mode off.
 */
package sy.doorplay;

import android.app.Application;

import org.xutils.x;

import sy.doorplay.utils.SystemInfo;

public class MApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		SystemInfo.create(this);
		x.Ext.init(this);
		x.Ext.setDebug(false);
	}
}
