package net.jalvinex.store.storeprocess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import bridge.BridgeHandler;

/**
 * The store's web view. It tells its StatusBarListener when a page starts, finishes or fails and
 * how far it has loaded, and carries the page's bridge: the page calls
 * nativeBridge.postMessage('{"name": "...", "data": {...}}'), the BridgeHandler registered under
 * that name handles it, and a handler's answer goes back to the page function the handler names.
 * Only a page from the origin (scheme, host and port) of the address the app loaded may use the
 * bridge; a page that was navigated to elsewhere is not answered.
 */
public class BaseWebView extends WebView {

    private static final Gson GSON = new Gson();
    private static Map<String, BridgeHandler> handlers;

    private webview.StatusBarListener listener;
    private String loadedOrigin;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setBridgeListener(webview.StatusBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadUrl(String url) {
        loadedOrigin = origin(url);
        super.loadUrl(url);
    }

    private static String origin(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        return uri == null || uri.getHost() == null ? null : uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (listener != null && request.isForMainFrame()) {
                    listener.onError();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (listener != null) {
                    listener.onProgressChanged(newProgress);
                }
            }
        });
        addJavascriptInterface(new Bridge(), "nativeBridge");
    }

    /** The handlers registered under META-INF/services, by name, loaded once for the process. */
    private static synchronized BridgeHandler handler(String name) {
        if (handlers == null) {
            handlers = new HashMap<>();
            Iterator<BridgeHandler> iterator = ServiceLoader.load(BridgeHandler.class, BaseWebView.class.getClassLoader()).iterator();
            while (true) {
                try {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    BridgeHandler handler = iterator.next();
                    handlers.put(handler.name(), handler);
                } catch (ServiceConfigurationError e) {
                    // A listed handler that is not in this build is skipped.
                }
            }
        }
        return handlers.get(name);
    }

    /** Hands a page message to its handler, on the main thread. */
    void dispatch(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (Exception e) {
            return;
        }
        final String name = json.optString("name");
        JSONObject data = json.optJSONObject("data");
        final Map<String, Object> args = data == null ? new HashMap<>()
                : GSON.fromJson(data.toString(), new TypeToken<Map<String, Object>>() {}.getType());
        mainHandler.post(() -> {
            if (loadedOrigin == null || !loadedOrigin.equals(origin(getUrl()))) {
                return;
            }
            if (listener != null) {
                listener.onAction(name);
            }
            BridgeHandler handler = handler(name);
            if (handler != null) {
                handler.handle(args, (callbackName, response) -> mainHandler.post(() -> {
                    if (!TextUtils.isEmpty(callbackName)) {
                        evaluateJavascript(callbackName + "(" + JSONObject.quote(response) + ")", null);
                    }
                }));
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public void postMessage(String message) {
            dispatch(message);
        }
    }
}
