/*
 * Reuses the gateway's SD card screen unchanged for a camera; start only builds the launch intent,
 * carrying the camera's id as a plain string extra under the key "deviceId".
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage;

import android.content.Context;
import android.content.Intent;

import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.TFGatewayCardActivity;

/**
 * SD card of a camera: usage, format and unmount, as on the gateway's card screen.
 */
public class TFCardActivity extends TFGatewayCardActivity {

    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, TFCardActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }
}
