/*
 * Checks that a camera's home alert switch and privacy area are written to the device record on
 * the server and read back when the screens reopen. bind seeds one account and one device and
 * keeps the server in a field, so info can later read the JSON sections the app changed. The first
 * test opens DeviceSettingAlertActivity directly after TestHost.loadDevice. The second walks from
 * HomeActivity through the device settings to PrivacyAreaActivity and sends its change by pressing
 * back. Each test then reloads the device and opens a fresh screen to show the value came back
 * from the server.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;
import standin.DeviceCloud;

/** A camera's home alert and privacy area, sent to the stand-in cloud and given back on reload. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingAlertActivityTest {
    /**
     * One timeout shared by the server waits and by opened.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);
    /**
     * Set by bind; info reads it, so bind must run first in each test.
     */
    private CloudServer server;

    private DeviceCloud.Device bind(String user, String deviceId) throws Exception {
        server = TestHost.cloud();
        server.addAccount(user, "secret123");
        return server.devices().addDevice(user, deviceId, 1, "Front door", true);
    }

    /**
     * Builds the activity with the device id extra, then runs 500 ms so its first loads settle
     * before the caller reads views.
     */
    private static Activity open(Class<? extends Activity> type, String deviceId) throws Exception {
        Intent intent = new Intent(TestHost.app(), type).putExtra("deviceId", deviceId);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        TestHost.run(Duration.ofMillis(500));
        return activity;
    }

    /**
     * Depth-first search that returns the first SwitchCompat in child order, or null when the tree
     * holds none; the alert test finds its switch this way.
     */
    private static SwitchCompat firstSwitch(View root) {
        if (root instanceof SwitchCompat) return (SwitchCompat) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SwitchCompat found = firstSwitch(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads one section of the device JSON held by the server, so assertions see what the app sent
     * rather than what a screen shows.
     */
    private JsonObject info(String deviceId, String section) {
        return server.devices().device(deviceId).info.getAsJsonObject(section);
    }

    /**
     * The Camera the app holds in its device cache for this id; the privacy test checks it for
     * null before reading refreshStatus.
     */
    private static Camera cached(String deviceId) {
        return MainApplication.getInstance().getDeviceCache().get(deviceId);
    }

    /**
     * Waits up to WAIT for TestHost to report an activity of this type as opened, and returns it.
     */
    private static Activity opened(Class<? extends Activity> type) throws Exception {
        return TestHost.opened(type, WAIT);
    }

    @Test
    public void homeAlertSwitchIsSentAndKept() throws Exception {
        bind("alert@settings.test", "K3C2001");
        TestHost.signIn(server, "alert@settings.test", "secret123");
        TestHost.loadDevice("K3C2001");

        Activity alerts = open(DeviceSettingAlertActivity.class, "K3C2001");
        SwitchCompat alert = firstSwitch(alerts.getWindow().getDecorView());
        // The alert starts off, so one click turns it on, and the server's actionDetectConfig
        // enable must become "1".
        assertFalse(alert.isChecked());
        alert.performClick();

        TestHost.await(() -> "1".equals(info("K3C2001", "actionDetectConfig").get("enable").getAsString()), WAIT);
        // Reloads the device so the reopened screen starts from what the server now holds.
        TestHost.loadDevice("K3C2001");
        assertTrue(firstSwitch(open(DeviceSettingAlertActivity.class, "K3C2001").getWindow().getDecorView()).isChecked());
    }

    @Test
    public void privacyAreaIsSentOnBackAndKept() throws Exception {
        DeviceCloud.Device device = bind("privacy@settings.test", "K3C2002");
        // Seeds the privacy config off with one area, so the test can check the area comes back
        // unchanged while enable flips.
        device.info.add("privateRegionConfig", JsonParser.parseString("{enable:'0',areas:['2500,2500,7500,7500']}"));
        // Added to the capability section before sign-in, so the app sees it when it loads the
        // device.
        device.info.getAsJsonObject("capability").addProperty("newStorage", 1);
        TestHost.signIn(server, "privacy@settings.test", "secret123");

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the device is cached with refreshStatus 2 and the settings gear exists,
        // before clicking it.
        TestHost.await(() -> cached("K3C2002") != null && cached("K3C2002").refreshStatus == 2
                && home.findViewById(R.id.iv_setting) != null, WAIT);
        home.findViewById(R.id.iv_setting).performClick();
        opened(DeviceSettingActivity.class).findViewById(R.id.item_alert).performClick();
        opened(DeviceSettingAlertActivity.class).findViewById(R.id.tv_privacy_area).performClick();
        Activity area = opened(PrivacyAreaActivity.class);
        SwitchCompat enable = area.findViewById(R.id.sc_privacy_area_switch);
        assertFalse(enable.isChecked());
        assertTrue(enable.isShown());
        enable.performClick();
        // Turning the switch on shows the bottom panel.
        assertEquals(View.VISIBLE, area.findViewById(R.id.cl_bottom).getVisibility());
        // Pressing back is what sends the change here; the wait below polls the server until
        // enable becomes "1".
        area.onBackPressed();

        TestHost.await(() -> "1".equals(info("K3C2002", "privateRegionConfig").get("enable").getAsString()), WAIT);
        // The area list must come back exactly as seeded.
        assertEquals("[\"2500,2500,7500,7500\"]", info("K3C2002", "privateRegionConfig").getAsJsonArray("areas").toString());
        TestHost.loadDevice("K3C2002");
        assertEquals("1", cached("K3C2002").privateRegionConfig.getEnable());
        assertTrue(open(PrivacyAreaActivity.class, "K3C2002").<SwitchCompat>findViewById(R.id.sc_privacy_area_switch).isChecked());
    }
}
