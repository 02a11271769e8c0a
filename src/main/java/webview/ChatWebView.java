/*
 * Configures a WebView to show a bundled chat page picked by the app language and exposes a
 * JavaScript bridge object to that page. Through the bridge, the page reads the language and a
 * JSON user profile and hands messages out to a MessageListener. Construct the object, then call
 * setupWebView once. Set messageListener before the page calls send, or those messages are
 * dropped.
 */
package webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import account.AccountManager;

import app.common.LanguageHelper;

import net.jalvinex.wansviewplus.entity.SigninAccountInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatWebView {
    private WebView webView;
    private String language;
   /**
    * Public so the host can attach a receiver; while it is null, send calls from the page are
    * ignored.
    */
   public MessageListener messageListener=null;
    private FileChooserChromeClient chromeClient ;
    /**
     * chromeClient may be null, in which case setupWebView installs a plain WebChromeClient and
     * the page gets no file chooser.
     */
    public ChatWebView(FileChooserChromeClient chromeClient,WebView webView, String language) {
        this.webView = webView;
        this.language = language;
        this.chromeClient = chromeClient ;
    }

    public void setupWebView() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Pages loaded from file URLs may not read other file URLs or content from other origins,
        // although the WebView itself may still load the bundled asset files.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAppCachePath(MainApplication.getInstance().getCacheDir().getAbsolutePath());

        if(chromeClient !=null){
            webView.setWebChromeClient(  chromeClient );
        }else {
            webView.setWebChromeClient(new WebChromeClient());
        }

        webView.addJavascriptInterface(new JsBridge(webView), "JivoInterface");
        webView.setWebViewClient(new ChatWebViewClient());

        String url = "file:///android_asset/im/index_en.html"; // Default URL

        // "zh", "en" and any unlisted language, such as "de", keep the English page; only "it",
        // "es", "fr" and "ja" get their own file.
        if (TextUtils.equals("zh", LanguageHelper.getCurrentLanguage()) || TextUtils.equals("en", LanguageHelper.getCurrentLanguage())) {
            // Keep default
        } else if (TextUtils.equals("it", LanguageHelper.getCurrentLanguage())) {
            url = "file:///android_asset/im/index_it.html";
        } else if (TextUtils.equals("es", LanguageHelper.getCurrentLanguage())) {
            url = "file:///android_asset/im/index_es.html";
        } else if (TextUtils.equals("fr", LanguageHelper.getCurrentLanguage())) {
            url = "file:///android_asset/im/index_fr.html";
        } else if (TextUtils.equals("ja", LanguageHelper.getCurrentLanguage())) {
            url = "file:///android_asset/im/index_ja.html";
        }

        webView.loadUrl(url);
    }

    private class ChatWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView loads no navigated URL itself, and nothing else
            // here handles it, so links followed inside the page go nowhere.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    public class JsBridge {
        private WebView webView;

        public JsBridge(WebView webView) {
            this.webView = webView;
        }

        /**
         * Returns the language passed to the constructor, which may differ from the LanguageHelper
         * value used to choose the page.
         */
        @JavascriptInterface
        public String getAndroidLanguage() {
            return language;
        }

        @JavascriptInterface
        public String getUserInfo() {
            JSONObject object = new JSONObject();
            try {
                // A stored sign token counts as signed in; without one, every profile field is the
                // string "Guest". The user name falls back to the alias when it is empty.
                if (!TextUtils.isEmpty(AccountManager.getInstance().getSignToken())) {
                    SigninAccountInfo accountInfo = AccountManager.getInstance().getRecentAccount();
                    object.put("userName", TextUtils.isEmpty(accountInfo.getUserName()) ? accountInfo.getAlias() : accountInfo.getUserName());
                    object.put("email", accountInfo.getEmail());
                    object.put("phone", accountInfo.getPhone());
                    object.put("devices", MainApplication.getInstance().getDeviceCache().getAllDeviceIds().toString());
                } else {
                    object.put("userName", "Guest");
                    object.put("email", "Guest");
                    object.put("phone", "Guest");
                    object.put("devices", "Guest");
                }

                // Joined with commas: device name, app version, vendor code, then language and
                // country joined by an underscore, such as "en_US".
                String appInfo = "";
                appInfo += MainApplication.getInstance().getLocalInfo().deviceName + ",";
                appInfo += AppConfig.getAppVersion() + ",";
                appInfo += AppConfig.vendorCode + ",";
                appInfo += LanguageHelper.getCurrentLanguage() + "_" + LanguageHelper.getSystemCountry();
                object.put("appInfo", appInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return object.toString();
        }

        @JavascriptInterface
        public void send(String phoneNumber, String message) {
            if (messageListener != null) {
                messageListener.send(phoneNumber, message);
            }
        }
    }
}
