/*
 * Shows a web help guide for users who cannot sign in by email, and turns actions posted by that
 * page into app navigation. initView sets up the toolbar, reads the caller's "from" value,
 * configures the WebView and exposes a JsBridge built with this activity as its listener. getUrl
 * builds the page address from a brand-specific base URL, the current language and that "from"
 * value. Load progress drives the progress bar through the WebChromeClient field.
 */
package net.jalvinex.wansviewplus.main.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.common.LanguageHelper;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.main.mine.CustomerServiceActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;
import bridge.JsBridge;

public class LoginHelpGuideActivity extends BaseH5Activity implements JsBridge.JsBridgeListener {
    private ProgressBar progressBar2;
    private WebView webView2;
    private String fromSource = "w_sign";

    /**
     * Starts the guide with request code 1, so the caller can receive the result that the
     * "re_send" action sets.
     */
    public static void launch(Activity context, String from) {
        Intent intent = new Intent(context, LoginHelpGuideActivity.class);
        intent.putExtra("from", from);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Dispatches actions sent by the page, and ignores unknown ones. finish() only marks this
     * screen to close, so the screen started after it still opens. "re_send" opens nothing and
     * returns result code 2 with method "re_send" to the caller.
     */
    @Override
    public void onAction(String action, String data) {
        if (action.equals("sign_up")) {
            finish();
            startActivity(new Intent(this, SignupActivity.class));
        } else if (action.equals("phone_sign")) {
            finish();
            AccountPhoneOneActivity.Companion.launch(this, "TYPE_LOGIN");
        } else if (action.equals("re_send")) {
            Intent intent = new Intent();
            intent.putExtra("method", "re_send");
            setResult(2, intent);
            finish();
        } else if (action.equals("contact_us")) {
            Intent contactAct = !AppConfig.isWansview() ? new Intent(this, ContactActivity.class) : new Intent(this,
                    CustomerServiceActivity.class);
            startActivity(contactAct);
            finish();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    protected WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the page has loaded and the bar is hidden. Any lower value shows the bar and
            // sets it to that value.
            if (newProgress == 100) {
                progressBar2.setVisibility(View.GONE);
            } else {
                progressBar2.setVisibility(View.VISIBLE);
                progressBar2.setProgress(newProgress);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_help_guide;
    }

    @Override
    protected void initView() {
        super.initView();
        MyToolbar toolbar = getToolbar();
        toolbar.setLeftImg(R.mipmap.ic_back);
        toolbar.setTittle(getString(R.string.login_no_email));

        // Replaces the default "w_sign" with the caller's extra, which launch always sets.
        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from");
        }

        progressBar2 = (ProgressBar) findViewById(R.id.progress);
        webView2 = (WebView) findViewById(R.id.webView);
        webView2.setWebChromeClient(webChromeClient);
        WebSettings webSeting = webView2.getSettings();
        webSeting.setJavaScriptEnabled(true);
        webSeting.setDomStorageEnabled(true);
        webSeting.setDatabaseEnabled(true);
        webSeting.setAppCacheEnabled(true);
        webSeting.setAppCachePath(this.getCacheDir().getAbsolutePath());
        webSeting.setAllowContentAccess(true);
        webView2.getSettings().setDomStorageEnabled(true);
        webView2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page scripts reach the bridge under the name webViewInterface.
        JsBridge jsBridge = new JsBridge(this);
        webView2.addJavascriptInterface(jsBridge, "webViewInterface");
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    public String getUrl() {
        // Space-separated codes of the languages the guide exists in, and two brands each add one
        // more. The current language is kept only if this string contains it; otherwise "en" is
        // used.
        String langKe = "de en es fr it ja zh";
        if (AppConfig.isHomeguardLive()) {
            langKe = "de en es fr it ja zh cs";
        } else if (AppConfig.isFaleemi()) {
            langKe = "de en es fr it ja zh vi";
        }
        String currLang = LanguageHelper.getCurrentLanguage();

        // Only the base URL differs by brand. For example, Septekon with language "ja" and from
        // "w_sign" gives mailGuideAlfredUrl + "ja/index.html?from=w_sign".
        if (AppConfig.isSeptekon())
            return AppConfig.mailGuideAlfredUrl + (langKe.contains(currLang) ? LanguageHelper.getCurrentLanguage() : "en") + "/index.html?from=" + fromSource;

        if (AppConfig.isHugolog())
            return AppConfig.mailGuidePhxUrl + (langKe.contains(currLang) ? LanguageHelper.getCurrentLanguage() : "en") + "/index.html?from=" + fromSource;

        return AppConfig.mailGuideUrl + (langKe.contains(currLang) ? LanguageHelper.getCurrentLanguage() : "en") + "/index.html?from=" + fromSource;
    }
}
