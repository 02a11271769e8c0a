/*
 * Hosts a payment web page in a WebView and turns JSON messages from its scripts into order calls
 * on CloudStorageApi. The page calls nativeListener.postMessage: "paypal-click" saves the order
 * context and grows the WebView, "order-return" saves it, marks the order returned and confirms
 * it, and "order-cancel" cancels it. Leaving by back or by tapping the background cancels the
 * order unless it was returned. A successful confirm opens the purchase success screen.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import crash.Logger;

import app.common.DensityUtils;
import app.common.ScreenUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.DialogManager;

public class PaypalWebActivity extends AppCompatActivity {

    private WebView webView;

    private DialogManager loadingManager = DialogManager.getInstance();
    private static String loadingTag = "LOADING";
    private CloudStorageApi paymentApi;
    /**
     * Stays empty until the page sends a context. Cancel and confirm send whatever value is
     * current at the time.
     */
    private String orderContext = "";
    private String orderId = "";
    /**
     * Set by "order-return" and cleared again when confirming fails, so leaving afterwards still
     * cancels the order.
     */
    private boolean orderReturned = false;

    public static void start(Activity activity, String title, String url, String orderId) {
        Intent intent = new Intent(activity, PaypalWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tittle", title);
        intent.putExtra("orderId", orderId);
        // The caller receives this activity's result under request code 0.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first. cancelOrder still sends the cancel
        // request and calls finish again.
        super.onBackPressed();
        if (!orderReturned) {
            cancelOrder();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal_web);

        // The loading dialog stays up until chromeClient reports progress 100.
        loadingManager.show(loadingTag, this);

        String url = getIntent().getStringExtra("url");
        orderId = getIntent().getStringExtra("orderId");

        webView = (WebView) findViewById(R.id.wb_pay);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached copies are used whenever they exist, even if stale, before going to the network.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
        WebView.setWebContentsDebuggingEnabled(false);
        // "nativeListener" is the global name the page's scripts use to reach JsBridge.
        webView.addJavascriptInterface(new JsBridge(), "nativeListener");
        webView.loadUrl(url);
        paymentApi = new CloudStorageApi(this);

        findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!orderReturned) {
                    cancelOrder();
                } else {
                    finish();
                }
            }
        });
    }

    private void cancelOrder() {
        // Fires the cancel request and ignores its outcome. The activity finishes straight away
        // without waiting for the reply.
        paymentApi.cancelPaymentOrder(orderContext, orderId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });

        finish();
    }

    private void confirmOrder() {
        paymentApi.confirmPaymentOrder(orderContext, orderId, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // On success the buy-success screen opens and this activity closes; on failure,
                // the flag reset and a toast on the UI thread let the user leave with a cancel.
                CloudPlanBuySuccessActivity.start(PaypalWebActivity.this);
                finish();
            }

            @Override
            public void onFail(int errorCode, final String message) {
                orderReturned = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PaypalWebActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    // 切换webView高度
    private void animateWebHeight() {
        // The target height is the screen height minus the status, navigation and action bars,
        // less 80 px. For example, 2000 − 60 − 100 − 140 = 1700, so the target is 1620. The
        // WebView grows from 160 dp to that height over one second.
        int statusNavHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this) - ScreenUtils.getNavBarHeight(this) - ScreenUtils.getActionBarHeight(this);
        int moreHeight = 80;
        int newHeight = statusNavHeight - moreHeight;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityUtils.dpToPx(this, 160), newHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Each animated value is posted to the UI thread before the layout params change,
                // because layout must be changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.getLayoutParams().height = (int) animation.getAnimatedValue();
                        webView.requestLayout();
                    }
                });
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    protected WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.debug("webChromeClient", "newProgress:" + newProgress);
            if (newProgress == 100) {
                // When anything has finish we get progress 100.
                loadingManager.dismiss(loadingTag, -1);
            }
        }
    };

    protected WebViewClient viewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Interception runs only when the running instance's class is named
            // CloudPlanPayActivity. For this class itself, every URL simply loads in the WebView.
            if (TextUtils.equals(PaypalWebActivity.this.getClass().getSimpleName(), "CloudPlanPayActivity")) {
                // 拦截购买成功回调地址
                if (url.contains("api/v1/paypal-return")) {
                    CloudPlanBuySuccessActivity.startWithUrl(PaypalWebActivity.this, url);
                    finish();
                }
                // 拦截购买失败取消回调地址
                if (url.contains("api/v1/paypal-cancel")) {
                    CloudPlanBuyFailActivity.startWithUrl(PaypalWebActivity.this, url);
                    finish();
                }
            }
            // Returning true after loadUrl keeps all navigation inside this WebView. An
            // intercepted URL is still loaded here as well.
            view.loadUrl(url);
            return true;
        }
    };

    /**
     * Its methods are called from the WebView's own thread, not the main thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void postMessage(final String bridgeMessage) {
            Logger.debug("收到", bridgeMessage + "----");
            // Empty messages are ignored. A body that is not JSON, or that lacks "event" or
            // "context", throws JSONException, which is caught and only printed.
            if (!TextUtils.isEmpty(bridgeMessage)) {
                try {
                    JSONObject result = new JSONObject(bridgeMessage);

                    String event = (String) result.get("event");
                    if (TextUtils.equals(event, "paypal-click")) {
                        orderContext = (String) result.get("context");
                        animateWebHeight();
                    } else if (TextUtils.equals(event, "order-cancel")) {
                        cancelOrder();
                    } else if (TextUtils.equals(event, "order-return")) {
                        orderContext = (String) result.get("context");
                        orderReturned = true;
                        confirmOrder();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
