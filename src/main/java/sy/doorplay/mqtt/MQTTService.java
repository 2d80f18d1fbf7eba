/*
 * Keeps one Paho MQTT connection for the service's lifetime, opened in onCreate and closed in
 * onDestroy. Callers bind to get the service, then set a message callback and add or remove
 * topics. The topic list is shared between those callers and Paho's callback thread, so it is
 * guarded by a lock. Incoming payloads are turned into strings and passed to the callback on the
 * main thread.
 */
package sy.doorplay.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * MQTT client of the app. It connects to the broker at MQTT_Host ("host", "host:port" or a
 * full "tcp://host:port" URI), keeps the subscribed topics, subscribes them again on every
 * connect (so topics given before the broker is reached are not lost), and hands each message
 * to the IGetMessageCallBack on the main thread.
 */
public class MQTTService extends Service {
    public static String MQTT_Host = "mqtt.vendor.example:1883";//默认服务器,未登记的设备没有/redirect
    private static final int DefaultPort = 1883;

    /**
     * Messages arrive on Paho's thread, and this handler moves delivery to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The topics to hold. It is read on each connect and changed by subscript and cancelSubscript
     * under its own lock.
     */
    private final List<String> topics = new ArrayList<>();
    private MqttAsyncClient client;
    private IGetMessageCallBack iGetMessageCallBack;

    public class CustomBinder extends Binder {
        public MQTTService getService() {
            return MQTTService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all of them return this same service.
        return new CustomBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (client != null) {
            try {
                // Waits up to one second to finish work in flight and one second to disconnect.
                // Then close frees the client.
                if (client.isConnected()) client.disconnectForcibly(1000, 1000);
                client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack) {
        this.iGetMessageCallBack = iGetMessageCallBack;
    }

    static String serverUri(String host) {
        String uri = host.contains("://") ? host : "tcp://" + host;
        return uri.substring(uri.indexOf("://") + 3).contains(":") ? uri : uri + ":" + DefaultPort;
    }

    private void connect() {
        // With no host, no client is made, and later subscriptions are only recorded.
        if (MQTT_Host == null || MQTT_Host.equals("")) return;
        try {
            // A random client ID keeps instances from displacing each other at the broker.
            // In-flight state lives only in memory.
            client = new MqttAsyncClient(serverUri(MQTT_Host), "doorplay-" + UUID.randomUUID(), new MemoryPersistence());
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // A clean session drops subscriptions on each connect, so every stored topic
                    // is subscribed again, including after automatic reconnects.
                    synchronized (topics) {
                        for (String topic : topics) subscribeNow(topic);
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    System.out.println("---mqtt connectionLost:" + cause);
                }

                @Override
                public void messageArrived(final String topic, MqttMessage message) {
                    // Uses the platform default charset, which is UTF-8 on Android.
                    final String msg = new String(message.getPayload());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is read when the message is delivered, so one set or
                            // cleared after arrival still applies.
                            if (iGetMessageCallBack != null) iGetMessageCallBack.getMqttMsg(topic, msg);
                        }
                    });
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(20);
            // The connect is asynchronous. Subscriptions wait for connectComplete.
            client.connect(options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subscribeNow(String topic) {
        try {
            // QoS 1. When not connected this does nothing, and connectComplete subscribes the
            // topic later.
            if (client != null && client.isConnected()) client.subscribe(topic, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //订阅主题,未连上时连上后再订阅
    public void subscript(String topic) {
        synchronized (topics) {
            // The check keeps a topic from being stored twice when it is subscribed again.
            if (!topics.contains(topic)) topics.add(topic);
        }
        subscribeNow(topic);
    }

    //取消订阅
    public void cancelSubscript(String topic) {
        synchronized (topics) {
            // Removing the topic first keeps a reconnect from subscribing it again.
            topics.remove(topic);
        }
        try {
            if (client != null && client.isConnected()) client.unsubscribe(topic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
