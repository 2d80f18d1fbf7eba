/*
 * Hands the message callback to the MQTT service once it is bound. On connect it unwraps the
 * service from the binder and passes it the callback stored earlier, and on disconnect it drops
 * the service.
 */
package sy.doorplay.mqtt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MyServiceConnection implements ServiceConnection {
    private MQTTService mqttService;
    private IGetMessageCallBack iGetMessageCallBack;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        mqttService = ((MQTTService.CustomBinder) iBinder).getService();
        // Only a callback set before the connection reaches the service, because
        // setIGetMessageCallBack just stores the field and does not pass a later one on.
        mqttService.setIGetMessageCallBack(iGetMessageCallBack);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        mqttService = null;
    }

    //服务连上之前为null
    public MQTTService getMqttService() {
        return mqttService;
    }

    public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack) {
        this.iGetMessageCallBack = iGetMessageCallBack;
    }
}
