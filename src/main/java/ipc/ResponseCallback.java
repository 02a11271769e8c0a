/*
 * It has a single method, so a lambda or method reference can serve as the callback.
 */
package ipc;

/**
 * Sends a bridge handler's result back to the page: the page's callback name and the result text.
 */
public interface ResponseCallback {
    void respond(String callbackName, String response);
}
