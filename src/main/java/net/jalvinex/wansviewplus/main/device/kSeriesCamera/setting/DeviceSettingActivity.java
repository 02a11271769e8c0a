/*
 * Sends a device id to the shared settings screen inherited from BatteryCameraSettingActivity, so
 * every camera type gets the same rows and behaviour through one entry point.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;

import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatteryCameraSettingActivity;

/**
 * The settings of an owned camera, opened from the device list: the same rows as the battery
 * camera's settings (information and name, time zone, alerts, detection, image and audio,
 * sharing, maintenance, network, SD card, cloud storage), for any camera type.
 */
public class DeviceSettingActivity extends BatteryCameraSettingActivity {
    /** The loading dialog key the settings screens share. */
    public static final String DIALOG_TAG = "LOADING";

    /**
     * Starts the settings for deviceId with the wakeup extra always false. The caller's context
     * starts the activity, so a non-activity context may need a new-task flag.
     */
    public static void launch(Context context, String deviceId) {
        Intent intent = new Intent(context, DeviceSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("wakeup", false);
        context.startActivity(intent);
    }
}
