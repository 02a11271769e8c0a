/*
 * A named handler: name() identifies it, and handle takes a map of arguments and answers through
 * the ResponseCallback.
 */
package bridge;

import ipc.ResponseCallback;

import java.util.Map;

public interface BridgeHandler {
    String name();

    void handle(Map<String, Object> args, ResponseCallback callback);
}
