/*
 * Loads one web page into a WebView that it either builds itself or finds in the screen's layout,
 * once BaseTittleActivity reaches initData.
 */
package net.jalvinex.wansviewplus.main.application;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.jalvinex.homeguardone.R;

/**
 * A titled screen showing the web page of getUrl(). A screen with its own layout puts a WebView
 * with the id R.id.webView in it; otherwise the page fills the screen.
 */
public abstract class BaseH5Activity extends BaseTittleActivity {
    private WebView webView;

    public abstract String getUrl();

    @Override
    protected View setContentView(LayoutInflater inflater) {
        // With a layout id the base class inflates that layout instead, and it must contain
        // R.id.webView for initData to find.
        if (getLayoutId() != 0) {
            return null;
        }
        webView = new WebView(this);
        webView.setId(R.id.webView);
        return webView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Null only when the layout path was taken, since setContentView ran earlier in
        // onMyCreate.
        if (webView == null) {
            webView = findViewById(R.id.webView);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }
}
