/*
 * Receives a phone number and message text that the chat page passes through the bridge's send
 * method.
 */
package webview;

public  interface MessageListener {
    void send(String phoneNumber, String message);
}
