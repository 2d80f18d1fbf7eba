/*
 * Callback that receives a decoded message as a line number plus its text lines.
 */
package sy.doorplay.server;

import java.util.List;

public interface MessageListener {
    void onReceiveMessage(int lineNum, List<String> messages);
}
