/*
 * A single static call that sends the event name "device_setting" with the device id as its string
 * value.
 */
package tracker;

import android.content.Context;

import app.common.AnalyticsTracker;

/**
 * Reports to analytics that the settings of a device were opened, with the device id.
 */
public class DeviceTracker {

    public static void track(Context context, String deviceId) {
        AnalyticsTracker.getInstance(context).logStringEvent("device_setting", deviceId);
    }
}
