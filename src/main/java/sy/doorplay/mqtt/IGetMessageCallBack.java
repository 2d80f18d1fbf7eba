/*
 * Callback for an MQTT message, receiving its topic and text.
 */
package sy.doorplay.mqtt;

public interface IGetMessageCallBack {
    void getMqttMsg(String topic, String message);
}
