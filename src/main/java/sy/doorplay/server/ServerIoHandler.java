/*
 * Forwards MINA session events to the listeners: an opened session goes to onConnected, and a
 * closed one triggers onDisConnect. Each received message is split into lines and passed to
 * onReceiveMessage. Both listeners are called without null checks.
 */
package sy.doorplay.server;

import java.util.ArrayList;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class ServerIoHandler extends IoHandlerAdapter {
    private ConnectListener connectListener;
    private MessageListener messageListener;

    public ServerIoHandler(ConnectListener connectListener,MessageListener messageListener){
        this.connectListener=connectListener;
        this.messageListener=messageListener;
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        super.sessionCreated(session);
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        connectListener.onConnected(session);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        connectListener.onDisConnect();
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        super.exceptionCaught(session,cause);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        String response = message.toString();
        // The -1 limit keeps trailing empty strings, so a message that ends in CRLF yields a final
        // empty line. Example: H CRLF 2 CRLF A CRLF B splits into [H, 2, A, B], giving lineNum 2
        // and messages [A, B].
        String[] messageHeadArray = response.split("\r\n", -1);
        // With fewer than two fields this throws ArrayIndexOutOfBoundsException, and a non-numeric
        // second field throws NumberFormatException; either exception leaves this handler.
        int lineNum = Integer.valueOf(messageHeadArray[1]);
        ArrayList<String> messages = new ArrayList<>();
        for (int i = 2; i < messageHeadArray.length; i++) {
            messages.add(messageHeadArray[i]);
        }
        messageListener.onReceiveMessage(lineNum,messages);
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message);
    }
}
