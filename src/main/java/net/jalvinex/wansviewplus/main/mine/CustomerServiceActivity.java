/*
 * Builds the chat screen in code: a bare WebView is the content view, and initView hands it to
 * ChatWebView together with a file-chooser chrome client and the current language. The chrome
 * client holds the page's pending file callback, which onActivityResult completes with the
 * picker's result. The page's text requests come back through sendMessage, and back presses walk
 * the page history before they leave the screen.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.common.LanguageHelper;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

import webview.ChatWebView;
import webview.FileChooserChromeClient;

/**
 * Customer service: the bundled chat page (ChatWebView) in a WebView. Pictures the page asks for
 * come from the system picker (request code 1); a text message the page sends goes to the
 * phone's messaging app.
 */
public class CustomerServiceActivity extends BaseTittleActivity {

    private WebView webView;
    private FileChooserChromeClient chromeClient;

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected View setContentView(LayoutInflater inflater) {
        webView = new WebView(this);
        webView.setId(R.id.webView);
        return webView;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.me_contact_us);
        chromeClient = new FileChooserChromeClient(this);
        ChatWebView chatWebView = new ChatWebView(chromeClient, webView, LanguageHelper.getCurrentLanguage());
        chatWebView.messageListener = this::sendMessage;
        chatWebView.setupWebView();
    }

    private void sendMessage(String phoneNumber, String message) {
        // smsto: opens the messaging app with the number filled in, and sms_body pre-fills the
        // text; if no app can handle it, the exception is only logged.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", message);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request code is handled, and only while a callback is pending.
        if (requestCode == 1 && chromeClient.uriArrayCallback != null) {
            // parseResult gives null when the picker is cancelled; the page still receives that
            // null, which ends its pending request.
            Uri[] uris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            chromeClient.uriArrayCallback.onReceiveValue(uris);
            // Cleared after use so that a later result cannot be delivered into a callback that is
            // already finished.
            chromeClient.uriArrayCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
