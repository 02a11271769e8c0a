/*
 * Records analytics events through one backend, chosen once at construction: Firebase Analytics
 * when AppConfig.isFirebasePush() is true, otherwise the MAN service. Callers get the shared
 * instance, then log key/value pairs under the fixed event name "click_event". The public string
 * constants supply the keys. getDurationSeconds and getDurationRange turn a pair of timestamps
 * into seconds, then into a bucket label.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import net.jalvinex.wansviewplus.support.core.api.AppConfig;

public class AnalyticsTracker {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built object.
     */
    private static volatile AnalyticsTracker instance;

    private MANService manService;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Exactly one of the two backend fields is set and the other stays null, so each log call
     * reaches only one backend.
     */
    private AnalyticsTracker(Context context) {
        if (AppConfig.isFirebasePush()) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } else {
            manService = MANServiceProvider.getService();
        }
    }

    /**
     * Only the context from the first call is used; contexts passed on later calls are ignored
     * once the instance exists.
     */
    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when the interval is empty, reversed, or starts at 0. Otherwise it gives the
     * difference in seconds rounded to one decimal: start 1000, end 3456 gives 2.456, formatted
     * "2.5", returned as 2.5f.
     */
    public static float getDurationSeconds(long startTime, long endTime) {
        if (startTime > endTime || startTime == endTime || startTime == 0) {
            return 0;
        }

        // Locale.US forces '.' as the decimal separator, so Float.valueOf can parse the formatted
        // text whatever the device locale is.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        df.applyPattern("0.0");

        Number num = (float) ((endTime * 1.0 - startTime * 1.0) / (1000));
        String result = df.format(num);

        float s;
        try {
            s = Float.valueOf(result);
        } catch (Exception e) {
            s = 0;
        }
        return s;
    }

    /**
     * Firebase receives the value as an int parameter, while MAN receives it as a string property
     * on the same event name.
     */
    public void logIntEvent(String key, int value) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(key, value);
            firebaseAnalytics.logEvent("click_event", bundle);
        }
        sendManEvent(key, String.valueOf(value));
    }

    public void logStringEvent(String key, String value) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            firebaseAnalytics.logEvent("click_event", bundle);
        }
        sendManEvent(key, value);
    }

    /**
     * Does nothing when Firebase was chosen, because manService is then null.
     */
    private void sendManEvent(String key, String value) {
        if (manService != null) {
            MANHitBuilders.MANCustomHitBuilder customHitBuilder = new MANHitBuilders.MANCustomHitBuilder("click_event");
            customHitBuilder.setProperty(key, value);
            manService.getMANAnalytics().getDefaultTracker().send(customHitBuilder.build());
        }
    }

    //Net Type
    public static String playingNetType = "playing_net_type";

    //Request Type
    public static String playingRequestType = "playing_request_type";

    //duration time
    public static String playingDurationTime = "playing_duration_time";
    public static String cloudReplayDurationTime = "cloud_replay_duration_time";

    //cloud service buy start
    public static String cloudBuyStartNum = "cloud_buy_start_num";

    //cloud service buy confirm
    public static String cloudBuyConfirmNum = "cloud_buy_confirm_num";

    //cloud service payment
    public static String cloudPayNum = "cloud_pay_num";

    //entrance clicks
    public static String cloudClickNum = "cloud_click_num";
    public static String deviceClickNum = "device_click_num";
    public static String mineClickNum = "mine_click_num";

    //alert opens
    public static String alertClickNum = "alert_click_num";

    //diagnose times
    public static String diagnoseNum = "diagnose_num";

    //alert video opens
    public static String alertClickVideoNum = "alert_click_video_num";

    //camera settings restart
    public static String setCameraRestartNum = "set_camera_restart_num";

    //camera reset
    public static String setCameraRestoreFacNum = "set_camera_restore_fac_num";

    //camera settings delete
    public static String setCameraDeleteNum = "set_camera_delete_num";

    /**
     * Each upper bound is inclusive: 10 gives "duration_0-10s", 10.1 gives "duration_10-30s", 600
     * gives "duration_1-10m", and 600.1 falls into "duration_>10m".
     */
    public static String getDurationRange(float duration) {
        if (duration <= 10) {
            return "duration_0-10s";
        } else if (duration <= 30) {
            return "duration_10-30s";
        } else if (duration <= 60) {
            return "duration_30-60s";
        } else if (duration <= 60 * 10) {
            return "duration_1-10m";
        } else {
            return "duration_>10m";
        }
    }
}
