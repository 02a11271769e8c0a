/*
 * Passes each script call straight to the listener fixed at construction; with a null listener the
 * calls are dropped.
 */
package bridge;

import android.webkit.JavascriptInterface;

/**
 * The object a web page reaches through addJavascriptInterface: each call of the page's
 * onAction(action, data) is handed to the screen's listener.
 */
public class JsBridge {

    public interface JsBridgeListener {
        void onAction(String action, String data);
    }

    private final JsBridgeListener listener;

    public JsBridge(JsBridgeListener listener) {
        this.listener = listener;
    }

    /**
     * Only methods carrying this annotation can be called from the page's script.
     */
    @JavascriptInterface
    public void onAction(String action, String data) {
        if (listener != null) {
            listener.onAction(action, data);
        }
    }
}
