/*
 * Robolectric tests that drive the app's device settings screens against an in-process
 * CloudServer. Each test first seeds an account and a device's info JSON through bind,
 * withFaultyCard or its own calls, then signs in. It reaches a screen either directly by Intent
 * through open, or by tapping from the home list through settingsFromList and opened. It then acts
 * on widgets and reads the server's copy of the device info back with info. Many tests also reload
 * the device into MainApplication's cache and reopen the screen, to show the change comes back.
 * Every wait is bounded by WAIT, so asynchronous requests have landed before the asserts run.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.GatewaySettingActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatteryCameraSettingActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatterySettingAlertActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.MotionDetectActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.welcome.SplashActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;
import standin.DeviceCloud;

/**
 * A camera's settings and the screens they open, against the stand-in cloud: each shows what the
 * device holds, sends a change, and a later reload of the device gives the change back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {
    /**
     * Upper bound handed to TestHost.await, TestHost.opened and TestHost.nextStarted wherever a
     * test waits on cloud requests or on a screen starting.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);
    /**
     * Set by bind, withFaultyCard or a test that builds its own account. It starts null, so
     * calling info or signing in before one of those throws NullPointerException.
     */
    private CloudServer server;

    /** A camera "Front door" bound to a new account; the test adds its own state before loading. */
    private DeviceCloud.Device bind(String user, String deviceId) throws Exception {
        // Replaces the field with TestHost.cloud()'s server, so the later sign-in, info reads and
        // addActiveOrder calls all go to the same server the device was added to.
        server = TestHost.cloud();
        server.addAccount(user, "secret123");
        // The returned Device exposes its info JsonObject, and tests add or remove sections on it
        // before signing in, so the app reads the changed device when it first loads it.
        return server.devices().addDevice(user, deviceId, 1, "Front door", true);
    }

    /**
     * Used by tests that open a screen straight from an Intent. That path skips the home list,
     * which would otherwise load the device into the cache the screens read.
     */
    private void signInAndLoad(String user, String deviceId) throws Exception {
        TestHost.signIn(server, user, "secret123");
        TestHost.loadDevice(deviceId);
    }

    private static Activity open(Intent intent) throws Exception {
        // The Activity class comes from the Intent's component. An Intent with no explicit
        // component makes getComponent() return null, and a class that isn't an Activity fails in
        // asSubclass with ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume. The 300 ms run then lets
        // posted work and the first requests complete before callers read views.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        TestHost.run(Duration.ofMillis(300));
        return activity;
    }

    private static Activity open(Class<? extends Activity> type, String deviceId) throws Exception {
        // Only for screens that read the "deviceId" extra. Screens keyed differently (the feeding
        // plan with DEVICE_ID, ONVIF with its "from" mode) are built as full Intents and passed to
        // open(Intent).
        return open(new Intent(TestHost.app(), type).putExtra("deviceId", deviceId));
    }

    /**
     * Depth-first, pre-order search: the root itself wins if it matches, then children in index
     * order, and null if nothing matches. On a decor view this yields the first SwitchCompat in
     * layout order, which the floodlight test relies on.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id isn't a TextView and NullPointerException if the id
        // isn't in the layout, so a wrong id fails the test at once.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject info(String deviceId, String section) {
        // Reads the server's current device info, not the app's cache, so it shows what the app
        // actually sent. Gson returns null when the section is absent.
        return server.devices().device(deviceId).info.getAsJsonObject(section);
    }

    private static Camera cached(String deviceId) {
        // The app-side copy; null until the device has been loaded, which is why the waits below
        // check for null first.
        return MainApplication.getInstance().getDeviceCache().get(deviceId);
    }

    /** The settings of the list's one camera, as its settings button on the home screen opens them. */
    private static Activity settingsFromList(String deviceId) throws Exception {
        // Uses the settings screen the home list opens for the K-series cameras in these tests.
        return settingsFromList(deviceId, DeviceSettingActivity.class);
    }

    private static Activity settingsFromList(String deviceId, Class<? extends Activity> settings) throws Exception {
        // A fresh home screen is built each time. The wait needs the device cached, its
        // refreshStatus at 2 and the settings button inflated, because tapping earlier would find
        // no button or an unloaded device.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestHost.await(() -> cached(deviceId) != null && cached(deviceId).refreshStatus == 2
                && home.findViewById(R.id.iv_setting) != null, WAIT);
        // findViewById returns the first iv_setting, which is this camera's only because the
        // account holds one device.
        TestHost.tap(home.findViewById(R.id.iv_setting));
        return opened(settings);
    }

    private static Activity opened(Class<? extends Activity> type) throws Exception {
        // Waits up to WAIT for the given activity to be started and returns it.
        return TestHost.opened(type, WAIT);
    }

    @Test
    public void settingsShowTheCameraAndOpenItsTimeZone() throws Exception {
        // Only bind and sign-in; the device reaches the cache through the home list in
        // settingsFromList, not through TestHost.loadDevice.
        bind("hub@settings.test", "K3C1001");
        TestHost.signIn(server, "hub@settings.test", "secret123");

        Activity settings = settingsFromList("K3C1001");
        assertEquals("Front door", text(settings, R.id.tv_camera_name));
        assertEquals("UTC", text(settings, R.id.item_timezone_name));
        assertEquals("home", text(settings, R.id.item_network__setting_name));
        // For this plain device the battery, online and cloud storage rows stay GONE; the next
        // test shows that an active order makes the cloud storage row VISIBLE.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_battery_status).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.item_online).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.item_cloud_storage).getVisibility());

        settings.findViewById(R.id.cl_base_info).performClick();
        // nextStarted takes the info screen's Intent, so the later nextStarted call sees only the
        // time zone Intent.
        assertEquals(DeviceSettingInfoActivity.class.getName(), TestHost.nextStarted(Duration.ofSeconds(5)).getComponent().getClassName());
        // Lets the first start settle before the second click on the same settings screen.
        TestHost.run(Duration.ofSeconds(1));
        settings.findViewById(R.id.item_timezone).performClick();
        Intent next = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(TimeZoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("K3C1001", next.getStringExtra("deviceId"));
    }

    @Test
    public void cloudStorageRowShowsForACameraOnThePlanInUse() throws Exception {
        bind("plan@settings.test", "K3C1009");
        // An active order bound to this device is what separates this case from the first test,
        // where the same row is GONE.
        server.addActiveOrder("plan@settings.test", "1", "K3C1009");
        TestHost.signIn(server, "plan@settings.test", "secret123");

        Activity settings = settingsFromList("K3C1009");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_cloud_storage).getVisibility());
    }

    @Test
    public void alertSwitchIsSentAndKept() throws Exception {
        bind("alerts@settings.test", "K3C1010");
        TestHost.signIn(server, "alerts@settings.test", "secret123");

        // The alert row of this settings screen opens BatterySettingAlertActivity even for this
        // camera.
        settingsFromList("K3C1010").findViewById(R.id.item_alert).performClick();
        Activity alerts = opened(BatterySettingAlertActivity.class);
        SwitchCompat detection = alerts.findViewById(R.id.item_detection_switch);
        assertFalse(detection.isChecked());
        detection.performClick();
        // Leaving the screen is what sends the change: the server is checked only after the
        // activity finishes.
        alerts.onBackPressed();

        TestHost.await(alerts::isFinishing, WAIT);
        // The server keeps enable as the string "1", not a number.
        assertEquals("1", info("K3C1010", "actionDetectConfig").get("enable").getAsString());
        TestHost.loadDevice("K3C1010");
        // After a reload, a newly opened screen starts checked, showing the value came back from
        // the server.
        assertTrue(open(BatterySettingAlertActivity.class, "K3C1010").<SwitchCompat>findViewById(R.id.item_detection_switch).isChecked());
    }

    @Test
    public void sensitivityTapStoresALevelInRange() throws Exception {
        bind("level@settings.test", "K3C1013");
        TestHost.signIn(server, "level@settings.test", "secret123");

        settingsFromList("K3C1013").findViewById(R.id.item_alert).performClick();
        Activity alerts = opened(BatterySettingAlertActivity.class);
        // Detection is turned on first, and the 300 ms run lets the screen update before the
        // sensitivity bar is touched.
        alerts.findViewById(R.id.item_detection_switch).performClick();
        TestHost.run(Duration.ofMillis(300));
        SeekBar bar = alerts.findViewById(R.id.item_sensitivity_seekbar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // Window coordinates, since the events go to the decor view: one pixel inside the track's
        // right end, at mid-height. For example, a bar at x 16 with width 300 and right padding 20
        // gives x = 16 + 300 - 20 - 1 = 295.
        float x = at[0] + bar.getWidth() - bar.getPaddingRight() - 1, y = at[1] + bar.getHeight() / 2f;
        // One downTime shared by both events makes DOWN and UP a single gesture.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A tap at the far end of the track; the label then reads set_high and the server
            // stores susceptiveness 5.
            alerts.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
        }
        assertEquals(alerts.getString(R.string.set_high), text(alerts, R.id.item_sensitivity_level));
        alerts.onBackPressed();

        TestHost.await(alerts::isFinishing, WAIT);
        assertEquals(5, info("K3C1013", "actionDetectConfig").get("susceptiveness").getAsInt());
    }

    @Test
    public void newStorageCameraMotionLevelIsSent() throws Exception {
        // Builds the server directly because this device needs the longer addDevice form with
        // product and model, plus capability flags.
        server = TestHost.cloud();
        server.addAccount("motion@settings.test", "secret123");
        JsonObject capability = server.devices().addDevice("motion@settings.test", "B1C1015", 5, "Porch", true, "B1", "B3C")
                .info.getAsJsonObject("capability");
        // Both flags go into the capability before sign-in; with them the list opens
        // BatteryCameraSettingActivity, which settingsFromList is told to wait for.
        capability.addProperty("battery", 1);
        capability.addProperty("newStorage", 1);
        TestHost.signIn(server, "motion@settings.test", "secret123");

        TestHost.tap(settingsFromList("B1C1015", BatteryCameraSettingActivity.class).findViewById(R.id.item_detective));
        Activity motion = opened(MotionDetectActivity.class);
        TestHost.tap(motion.findViewById(R.id.rb_high));
        motion.onBackPressed();

        TestHost.await(motion::isFinishing, WAIT);
        // Motion level is stored by name ("High"), unlike the numeric susceptiveness of the alert
        // screen.
        assertEquals("High", info("B1C1015", "motionDetectConfig").get("level").getAsString());
    }

    /** A card in error (status 3) on a device of the account; the format turns it normal (status 2). */
    private DeviceCloud.Device withFaultyCard(String user, String deviceId, int type, String prod, String model) throws Exception {
        server = TestHost.cloud();
        server.addAccount(user, "secret123");
        DeviceCloud.Device device = server.devices().addDevice(user, deviceId, type, "Porch", true, prod, model);
        // The JSON uses unquoted keys and single quotes, which JsonParser.parseString accepts in
        // its lenient mode.
        device.info.add("tfcardConfig", JsonParser.parseString(
                "{status:3,label:'sd',capacityBytes:32212254720,freespaceBytes:30601641984}"));
        return device;
    }

    /** Taps the SD card row, then the situation dialog's Format button; the row's label once the format is done. */
    private String formatFromSituationDialog(Activity settings, DeviceCloud.Device device) throws Exception {
        // Precondition: before any tap the row must read common_error, so the later set_normal is
        // a real change.
        assertEquals(settings.getString(R.string.common_error), text(settings, R.id.tv_storage_state));
        View row = settings.findViewById(R.id.item_tf_storage);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true); // scrolled to, as a user does
        TestHost.tap(row);
        // The dialog's Format button carries the btn_cancel id; checking its text guards against
        // pressing the wrong button.
        TextView format = ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel);
        assertEquals("Format", format.getText().toString());
        format.performClick();
        // Waits on the server's card status rather than on the UI, so the label is read only after
        // the format has landed.
        TestHost.await(() -> device.info.getAsJsonObject("tfcardConfig").get("status").getAsInt() == 2, WAIT);
        TestHost.run(Duration.ofSeconds(8)); // the screen asks the card's state 5 s after the format
        // Read after the screen's delayed state request, so it reflects the card after the format.
        return text(settings, R.id.tv_storage_state);
    }

    @Test
    public void gatewayCardShowsNormalAfterFormat() throws Exception {
        DeviceCloud.Device gateway = withFaultyCard("gwformat@settings.test", "G3C1016", Camera.TYPE_GATEWAY, "T1", "G3C");
        TestHost.signIn(server, "gwformat@settings.test", "secret123");

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Gateways have no iv_setting button; the card itself opens settings. The wait includes
        // tfcardConfig so the card state is loaded before the screen opens.
        TestHost.await(() -> cached("G3C1016") != null && cached("G3C1016").tfcardConfig != null
                && home.findViewById(R.id.cv_gateway_root) != null, WAIT);
        TestHost.tap(home.findViewById(R.id.cv_gateway_root));
        Activity settings = opened(GatewaySettingActivity.class);
        assertEquals(settings.getString(R.string.set_normal), formatFromSituationDialog(settings, gateway));
    }

    @Test
    public void batteryCameraCardShowsNormalAfterFormat() throws Exception {
        DeviceCloud.Device camera = withFaultyCard("bformat@settings.test", "B1C1017", 5, "B1", "B3C");
        // localStor is added to the capability before sign-in, so the loaded camera carries it
        // when its settings open.
        camera.info.getAsJsonObject("capability").addProperty("localStor", 1);
        TestHost.signIn(server, "bformat@settings.test", "secret123");

        Activity settings = settingsFromList("B1C1017", BatteryCameraSettingActivity.class);
        assertEquals(settings.getString(R.string.set_normal), formatFromSituationDialog(settings, camera));
    }

    @Test
    public void chosenTimeZoneIsSentAndKept() throws Exception {
        bind("zone@settings.test", "K3C1002");
        signInAndLoad("zone@settings.test", "K3C1002");

        Activity zones = open(TimeZoneActivity.class, "K3C1002");
        RecyclerView list = zones.findViewById(R.id.rv_timezone);
        // More than two items and more than two attached rows must exist before getChildAt(1) is
        // safe to read.
        TestHost.await(() -> list.getAdapter().getItemCount() > 2 && list.getChildCount() > 2, WAIT);
        // Takes the second visible row; the later assertNotEquals("UTC") shows that this choice
        // yields a zone other than the device's UTC.
        View row = list.getChildAt(1);
        // The shown name is captured before the click because the server's tzDistrict must equal
        // it.
        String shown = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        row.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's accept button uses the btn_formatting id.
        confirm.findViewById(R.id.btn_formatting).performClick();

        TestHost.await(zones::isFinishing, WAIT);
        assertEquals(shown, info("K3C1002", "timeConfig").get("tzDistrict").getAsString());
        // tzName is a separate field from tzDistrict; it is read back to compare with the reloaded
        // cache.
        String tzName = info("K3C1002", "timeConfig").get("tzName").getAsString();
        assertNotEquals("UTC", tzName);
        TestHost.loadDevice("K3C1002");
        assertEquals(tzName, cached("K3C1002").timeConfig.tzName);
    }

    @Test
    public void cameraWithoutTimeConfigGetsTheChosenZone() throws Exception {
        // With timeConfig removed, the app must create the section itself when a zone is chosen.
        bind("nozone@settings.test", "K3C1018").info.remove("timeConfig");
        TestHost.signIn(server, "nozone@settings.test", "secret123");

        settingsFromList("K3C1018").findViewById(R.id.item_timezone).performClick();
        Activity zones = opened(TimeZoneActivity.class);
        RecyclerView list = zones.findViewById(R.id.rv_timezone);
        TestHost.await(() -> list.getAdapter().getItemCount() > 2 && list.getChildCount() > 2, WAIT);
        View row = list.getChildAt(1);
        String shown = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_formatting).performClick();

        TestHost.await(zones::isFinishing, WAIT);
        assertEquals(shown, info("K3C1018", "timeConfig").get("tzDistrict").getAsString());
        // No reload happens here, so the cache already holds the sent tzName once the screen
        // finishes.
        assertEquals(cached("K3C1018").timeConfig.tzName, info("K3C1018", "timeConfig").get("tzName").getAsString());
    }

    @Test
    public void motionLightSwitchIsSentAndKept() throws Exception {
        DeviceCloud.Device device = bind("light@settings.test", "K3C1003");
        device.info.add("floodlightConfig", JsonParser.parseString(
                "{toggle:'off',brightness:50,autoPolicy:{enable:0,lightingDur:3,triggersOn:[]}}"));
        signInAndLoad("light@settings.test", "K3C1003");

        Activity light = open(DetectiveLightSettingActivity.class, "K3C1003");
        SwitchCompat motion = first(light.getWindow().getDecorView(), SwitchCompat.class);
        assertFalse(motion.isChecked());
        assertTrue(TestHost.texts(light.getWindow().getDecorView()).contains("3" + light.getString(R.string.set_min)));
        // Unlike the alert and feeding screens, this switch sends on toggle: the test awaits the
        // server without leaving the screen.
        motion.performClick();

        TestHost.await(() -> info("K3C1003", "floodlightConfig").getAsJsonObject("autoPolicy").get("enable").getAsInt() == 1, WAIT);
        TestHost.loadDevice("K3C1003");
        assertTrue(first(open(DetectiveLightSettingActivity.class, "K3C1003").getWindow().getDecorView(), SwitchCompat.class).isChecked());
    }

    @Test
    public void feedingPlanIsSentAndKept() throws Exception {
        DeviceCloud.Device device = bind("feed@settings.test", "K3C1004");
        device.info.add("feedTimingConfig", JsonParser.parseString("{timings:[{no:1,enable:0,type:'repeat',"
                + "startTime:'080000',repeatWeeks:'1,2,3,4,5,6,7',onceTimestamp:0,feedQuantity:2,feedUnit:'piece'}]}"));
        signInAndLoad("feed@settings.test", "K3C1004");

        // The timing is picked by its number in FEED_TIME_NO, here 1, matching the seeded timing's
        // no.
        Activity feed = open(new Intent(TestHost.app(), FeedTimeSettingActivity.class)
                .putExtra("DEVICE_ID", "K3C1004").putExtra("FEED_TIME_NO", 1));
        assertEquals("2", text(feed, R.id.tv_feed_mount));
        SwitchCompat active = feed.findViewById(R.id.switch_feed_active);
        assertFalse(active.isChecked());
        active.performClick();
        // The change is sent on back; the server is read after the screen finishes.
        feed.onBackPressed();

        TestHost.await(feed::isFinishing, WAIT);
        JsonObject timing = info("K3C1004", "feedTimingConfig").getAsJsonArray("timings").get(0).getAsJsonObject();
        assertEquals(1, timing.get("enable").getAsInt());
        // The quantity must survive the update untouched at 2.
        assertEquals(2, timing.get("feedQuantity").getAsInt());
        TestHost.loadDevice("K3C1004");
        assertEquals(1, cached("K3C1004").feedTimingConfig.getTimings().get(0).getEnable());
    }

    private Activity openOnvif(String user, String deviceId) throws Exception {
        // ONVIF starts disabled with port '8000' kept as a string, plus a local account the screen
        // reads; the "from" extra opens the screen in onvifMode.
        DeviceCloud.Device device = bind(user, deviceId);
        device.info.add("onvifConfig", JsonParser.parseString("{enable:0,port:'8000',verify:0}"));
        device.info.add("localAccountConfig", JsonParser.parseString("{username:'admin',password:'admin1'}"));
        signInAndLoad(user, deviceId);
        return open(new Intent(TestHost.app(), OnIfSettingActivity.class)
                .putExtra("deviceId", deviceId).putExtra("from", OnIfSettingActivity.onvifMode));
    }

    @Test
    public void onvifIsSentAndKept() throws Exception {
        Activity onvif = openOnvif("onvif@settings.test", "K3C1005");
        SwitchCompat enable = onvif.findViewById(R.id.sc_on_if_status);
        assertFalse(enable.isChecked());
        enable.performClick();
        EditText port = onvif.findViewById(R.id.met_on_if_port);
        assertEquals("8000", port.getText().toString());
        port.setText("8080");
        // btn_right saves; the screen finishes only once the save is accepted.
        onvif.findViewById(R.id.btn_right).performClick();

        TestHost.await(onvif::isFinishing, WAIT);
        assertEquals(1, info("K3C1005", "onvifConfig").get("enable").getAsInt());
        assertEquals("8080", info("K3C1005", "onvifConfig").get("port").getAsString());
        TestHost.loadDevice("K3C1005");
        Activity again = open(new Intent(TestHost.app(), OnIfSettingActivity.class)
                .putExtra("deviceId", "K3C1005").putExtra("from", OnIfSettingActivity.onvifMode));
        assertTrue(again.<SwitchCompat>findViewById(R.id.sc_on_if_status).isChecked());
        assertEquals("8080", again.<EditText>findViewById(R.id.met_on_if_port).getText().toString());
    }

    @Test
    public void onvifWithoutPortAsksForOne() throws Exception {
        Activity onvif = openOnvif("noport@settings.test", "K3C1006");
        onvif.findViewById(R.id.sc_on_if_status).performClick();
        // Turning ONVIF on with an empty port must be refused.
        onvif.<EditText>findViewById(R.id.met_on_if_port).setText("");
        onvif.findViewById(R.id.btn_right).performClick();
        // Lets the toast post before it is read.
        TestHost.run(Duration.ofMillis(500));

        assertEquals(onvif.getString(R.string.set_port_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(onvif.isFinishing());
        // Nothing reached the server: enable is still 0.
        assertEquals(0, info("K3C1006", "onvifConfig").get("enable").getAsInt());
    }

    @Test
    public void onvifLeftOffIsSavedOff() throws Exception {
        DeviceCloud.Device device = bind("onvifoff@settings.test", "K3C1015");
        device.info.getAsJsonObject("capability").addProperty("onvif", 1);
        device.info.add("onvifConfig", JsonParser.parseString("{enable:0,port:'8000',verify:0}"));
        TestHost.signIn(server, "onvifoff@settings.test", "secret123");
        // Starting from the splash with the saved session makes the app fetch model capabilities;
        // the wait on the K3C capability ensures the ONVIF row can rely on them.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), TestHost.nextStarted(WAIT).getComponent().getClassName());
        TestHost.await(() -> MainApplication.getInstance().getCapabilityCache().getCapability("K3C") != null, WAIT);

        // Reaches ONVIF the way a user does: settings, maintenance, local services, then the ONVIF
        // row.
        settingsFromList("K3C1015").findViewById(R.id.item_maintenance).performClick();
        opened(MaintenanceActivity.class).findViewById(R.id.tv_local_service).performClick();
        TestHost.tap(opened(LocalServiceActivity.class).findViewById(R.id.item_on_if));
        Activity onvif = opened(OnIfSettingActivity.class);
        assertFalse(onvif.<SwitchCompat>findViewById(R.id.sc_on_if_status).isChecked());
        // Saving without touching the switch must still finish the screen and leave enable at 0.
        TestHost.tap(onvif.findViewById(R.id.btn_right));

        TestHost.await(onvif::isFinishing, WAIT);
        assertEquals(0, info("K3C1015", "onvifConfig").get("enable").getAsInt());
    }

    @Test
    public void localServicesShowOnvifAndTheRtspStreamsByQuality() throws Exception {
        DeviceCloud.Device device = bind("rtsp@settings.test", "K3C1014");
        device.info.getAsJsonObject("capability").addProperty("onvif", 1);
        // Both capability flags are set before sign-in, so the capability fetch at start-up sees
        // them.
        device.info.getAsJsonObject("capability").addProperty("localRtsp", 1);
        TestHost.signIn(server, "rtsp@settings.test", "secret123");
        // The app starts with the saved session: the start-up asks the models' capabilities.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), TestHost.nextStarted(WAIT).getComponent().getClassName());
        TestHost.await(() -> MainApplication.getInstance().getCapabilityCache().getCapability("K3C") != null, WAIT);

        settingsFromList("K3C1014").findViewById(R.id.item_maintenance).performClick();
        opened(MaintenanceActivity.class).findViewById(R.id.tv_local_service).performClick();
        Activity local = opened(LocalServiceActivity.class);
        assertEquals(View.VISIBLE, local.findViewById(R.id.item_on_if).getVisibility());
        local.findViewById(R.id.item_rtsp).performClick();
        Activity rtsp = opened(RTSPServiceSetActivity.class);
        // The actual URL is the failure message, so a wrong prefix shows what was displayed; HD is
        // expected in the first slot and SD in the second.
        assertTrue(text(rtsp, R.id.tv_play_url_1), text(rtsp, R.id.tv_play_url_1).startsWith("[HD] rtsp://"));
        assertTrue(text(rtsp, R.id.tv_play_url_2), text(rtsp, R.id.tv_play_url_2).startsWith("[SD] rtsp://"));
    }

    @Test
    public void firmwareUpdateIsSentAndTheAppGoesHome() throws Exception {
        DeviceCloud.Device device = bind("firmware@settings.test", "K3C1007");
        // newFwversion on the base section offers 2.0.0, with an empty release note URL.
        device.info.getAsJsonObject("base").add("newFwversion", JsonParser.parseString("{version:'2.0.0',releaseNoteUrl:''}"));
        signInAndLoad("firmware@settings.test", "K3C1007");

        Activity info = open(DeviceSettingInfoActivity.class, "K3C1007");
        // Before the update the installed version 1.0.0 shows and the update dot is visible.
        assertEquals("1.0.0", text(info, R.id.item_firmware_firmware));
        assertEquals(View.VISIBLE, info.findViewById(R.id.update_dot).getVisibility());
        info.findViewById(R.id.item_firmware).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        // Confirming the update sends the app back to the home screen within ten seconds.
        Intent next = TestHost.nextStarted(Duration.ofSeconds(10));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2.0.0", info("K3C1007", "base").get("fwVersion").getAsString());
        TestHost.loadDevice("K3C1007");
        Activity again = open(DeviceSettingInfoActivity.class, "K3C1007");
        assertEquals("2.0.0", text(again, R.id.item_firmware_firmware));
        // After the reload the device reports 2.0.0 with no newer offer, so the dot is GONE.
        assertEquals(View.GONE, again.findViewById(R.id.update_dot).getVisibility());
    }

    @Test
    public void confirmedRestartReachesTheDevice() throws Exception {
        bind("restart@settings.test", "K3C1008");
        signInAndLoad("restart@settings.test", "K3C1008");

        Activity maintenance = open(MaintenanceActivity.class, "K3C1008");
        // Found by its English label among touchable views. The loop keeps the last match, and
        // restart stays null if none is found, so performClick then throws.
        View restart = null;
        for (View v : maintenance.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "Restart".contentEquals(((TextView) v).getText())) restart = v;
        }
        restart.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits for the key to appear, then requires exactly one reboot for one confirmed restart.
        TestHost.await(() -> info("K3C1008", "base").has("rebootCount"), WAIT);
        assertEquals(1, info("K3C1008", "base").get("rebootCount").getAsInt());
        TestHost.await(() -> maintenance.getString(R.string.set_resetting_Camera).equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    @Test
    public void microphoneSwitchIsSentAndKept() throws Exception {
        bind("audio@settings.test", "K3C1012");
        signInAndLoad("audio@settings.test", "K3C1012");

        Activity audio = open(ImageAndAudioActivity.class, "K3C1012");
        SwitchCompat mic = audio.findViewById(R.id.sc_microphone_switch);
        assertTrue(mic.isChecked()); // the camera's microphone is on
        mic.performClick();

        // micEnable is a string on the server; turning the switch off sends "0" without leaving
        // the screen.
        TestHost.await(() -> "0".equals(info("K3C1012", "audioConfig").get("micEnable").getAsString()), WAIT);
        // The speaker, on by default, stays as it was.
        assertEquals("1", info("K3C1012", "audioConfig").get("speakerEnable").getAsString());
        TestHost.loadDevice("K3C1012");
        // The reloaded cache holds micEnable as the same string "0".
        assertEquals("0", cached("K3C1012").audioConfig.micEnable);
    }
}
