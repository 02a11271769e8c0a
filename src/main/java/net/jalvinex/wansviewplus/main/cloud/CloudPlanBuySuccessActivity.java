/*
 * Shows a purchase-success page. It can load an optional URL into a JavaScript-enabled WebView,
 * with a progress bar tracking the load. The content area appears once the page finishes, or at
 * once when no URL was given. System back is swallowed, so the check button is the exit this
 * screen offers. That button posts a PurchaseSuccessEvent on the default EventBus and then opens
 * HomeActivity.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.model.PurchaseSuccessEvent;

import org.greenrobot.eventbus.EventBus;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;

public class CloudPlanBuySuccessActivity extends BaseTittleActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    private String url;
    private Button checkButton;

    protected WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // A progress value of 100 hides the bar. Lower values show the bar and set it to the
            // current progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };

    protected WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            contentLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * No URL extra is set here, so initData takes its empty branch and shows the content without
     * loading anything.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,CloudPlanBuySuccessActivity.class);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context,CloudPlanBuySuccessActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // initData depends on webView and contentLayout being found by initView first.
        url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as no URL.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // Without a page, onPageFinished never fires, so the content must be made visible here
            // or the button would never appear.
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.cloud_payment_success_nav));
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        checkButton = (Button) findViewById(R.id.btn_check);

        webView.getSettings().setJavaScriptEnabled(true);
        // A cached copy is preferred whenever present, and the network is used only without one.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // The handler posts a PurchaseSuccessEvent to the default EventBus for any registered
        // subscriber, then opens HomeActivity. It does not finish this activity.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PurchaseSuccessEvent());
                startActivity(new Intent(CloudPlanBuySuccessActivity.this, HomeActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_buy_success;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * Because this override does not call super, a system back press does nothing. The user must
     * leave through the check button.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
