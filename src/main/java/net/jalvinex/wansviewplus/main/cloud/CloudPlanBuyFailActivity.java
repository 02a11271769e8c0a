/*
 * Shows a purchase-failure page. The URL passed in the intent is loaded into a WebView with
 * JavaScript enabled, and a progress bar follows the load. The content area holding the check
 * button becomes visible only after a page finishes loading. The toolbar home icon opens
 * HomeActivity, and the check button closes this screen.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;

public class CloudPlanBuyFailActivity extends BaseTittleActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    private String url;
    private Button checkButton;

    /**
     * A progress value of 100 means the load is done, so the bar is hidden. Any lower value shows
     * the bar and moves it to that value.
     */
    protected WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };

    /**
     * The content layout is revealed only in onPageFinished, so the check button cannot appear
     * over a page that has not loaded.
     */
    protected WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            contentLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The URL is stored under the "url" extra, which is the key initData reads back.
     */
    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context,CloudPlanBuyFailActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // initData uses webView, so it relies on initView having already run. Unlike the success
        // screen, the URL is loaded here without an emptiness check.
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(R.string.cloud_unpaid_nav);
        getToolbar().setRightImg(R.mipmap.ic_home);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        checkButton = (Button) findViewById(R.id.btn_check);

        webView.getSettings().setJavaScriptEnabled(true);
        // With this mode, a cached copy is used whenever one exists, even if it is stale. The
        // network is used only when there is no cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // setMixedContentMode exists only from API 21. On those versions, pages may mix secure and
        // insecure resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        checkButton.setOnClickListener(this);
    }

    @Override
    public void onClickView(View view) {
        // rl_right is the toolbar's right-hand item, which initView sets to the home icon.
        switch (view.getId()) {
            case R.id.rl_right:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.btn_check:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_plan_buy_fail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
