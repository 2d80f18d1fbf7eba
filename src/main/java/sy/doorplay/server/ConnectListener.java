/*
 * Callbacks that report when a connection opens, closes or times out.
 */
package sy.doorplay.server;

import org.apache.mina.core.session.IoSession;

public interface ConnectListener {
    void onConnected(IoSession ioSession);
    void onDisConnect();
    void onConnectTimeOut();
}
