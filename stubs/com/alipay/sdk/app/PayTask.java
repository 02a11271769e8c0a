// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (not served by a public registry).
// No payment happens here: payV2 answers that the order was not paid (resultStatus "4000",
// "order payment failed"). Only a test may make the next answer a success, through
// {@link #setNextResultPaidForTest}; nothing in the app calls it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String STATUS_PAID = "9000";
    private static final String STATUS_FAILED = "4000";

    private static volatile boolean nextPaidForTest;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 call (only) reports the order as paid. */
    public static void setNextResultPaidForTest() {
        nextPaidForTest = true;
    }

    /**
     * Pays {@code orderInfo}; blocks like the SDK and returns its result map (resultStatus,
     * result, memo).
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid = nextPaidForTest && orderInfo != null && !orderInfo.isEmpty();
        nextPaidForTest = false;
        if (paid) {
            result.put("resultStatus", STATUS_PAID);
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", STATUS_FAILED);
            result.put("result", "");
            result.put("memo", "Order payment failed");
        }
        return result;
    }
}
