/*
 * Checks the SD card screen's usage figure and that a confirmed format empties the card in the
 * device record. The device's tfcardConfig is seeded with a capacity and free space, and used
 * builds the expected text from the same string resource the screen formats. After the format the
 * test waits for the server to set free space equal to capacity, then for the open screen's text
 * to change, then reloads the device and opens a fresh screen.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;
import standin.DeviceCloud;

/** A camera's SD card screen: usage as the device reports it, and a confirmed format. */
@RunWith(RobolectricTestRunner.class)
public class TFCardActivityTest {

    /**
     * Opens the screen for the device id and runs 300 ms so it shows the loaded values.
     */
    private static Activity open(String deviceId) throws Exception {
        Intent intent = new Intent(TestHost.app(), TFCardActivity.class).putExtra("deviceId", deviceId);
        Activity activity = Robolectric.buildActivity(TFCardActivity.class, intent).setup().get();
        TestHost.run(Duration.ofMillis(300));
        return activity;
    }

    /**
     * Formats set_tfcard_storage_used with the amount, so expectations follow the resource text.
     */
    private static String used(Activity activity, String amount) {
        return String.format(activity.getString(R.string.set_tfcard_storage_used), amount);
    }

    @Test
    public void confirmedFormatEmptiesTheCard() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("sdcard@settings.test", "secret123");
        DeviceCloud.Device device = server.devices().addDevice("sdcard@settings.test", "K3C3001", 1, "Front door", true);
        device.info.add("tfcardConfig", JsonParser.parseString(
                "{status:1,label:'sd',capacityBytes:32212254720,freespaceBytes:30601641984}"));
        TestHost.signIn(server, "sdcard@settings.test", "secret123");
        TestHost.loadDevice("K3C3001");

        Activity card = open("K3C3001");
        // Used space is capacity minus free: 32212254720 − 30601641984 = 1610612736 bytes, which
        // is 1.5 × 1024³, shown as 1.5GB.
        assertEquals(used(card, "1.5GB"), ((TextView) card.findViewById(R.id.tv_space_used)).getText().toString());
        card.findViewById(R.id.btn_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        JsonObject config = device.info.getAsJsonObject("tfcardConfig");
        // Free space equal to the full capacity means the format reached the device record.
        TestHost.await(() -> config.get("freespaceBytes").getAsLong() == 32212254720L, Duration.ofSeconds(20));
        // Right after the format the open screen is expected to show 0GB; the reloaded screen
        // below is expected to show 0.0GB.
        TestHost.await(() -> used(card, "0GB").equals(((TextView) card.findViewById(R.id.tv_space_used)).getText().toString()),
                Duration.ofSeconds(5));
        TestHost.loadDevice("K3C3001");
        Activity again = open("K3C3001");
        assertEquals(used(again, "0.0GB"), ((TextView) again.findViewById(R.id.tv_space_used)).getText().toString());
    }
}
