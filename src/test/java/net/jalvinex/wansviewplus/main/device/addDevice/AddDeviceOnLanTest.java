/*
 * Covers adding devices the app reaches directly. A camera is found by LAN search after cable
 * mode, cameras get the home Wi-Fi through their own hotspot, a gateway is added through its
 * hotspot, and a gateway already on the account is moved to another network. Each test signs in
 * its own account on a fresh CloudServer, creates one PairingDevice in the device field and starts
 * its LAN search or hotspot on the fixed ports. tearDown stops both so the ports are free for the
 * next test. Screens are reached by AddCameraByWifiTest.next or TestHost.opened, and the adding
 * tests end by checking the success screen's prefilled name or the server's device list.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import static net.jalvinex.wansviewplus.main.device.addDevice.AddCameraByWifiTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.AddDeviceSelectActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGPowerGatewayActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.GatewaySettingActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.cable.AddDeviceCableConfirmActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.cable.AddDeviceCableWaitingActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.cable.AddDeviceDiscoveryActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceWifiWaitingActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice.AddSuccessfullyActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.welcome.SplashActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.CloudServer;
import standin.PairingDevice;

/**
 * Adding devices that the app reaches on the LAN or through their hotspot, and a gateway moved to
 * another Wi-Fi through its hotspot (the fixed device ports 8600 and 8601 on 127.0.0.1): all kept
 * in this one class so that no two run at the same time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceOnLanTest {
    private CloudServer server;
    /**
     * Set by each test and read by tearDown; it stays null for a test that creates no device.
     */
    private PairingDevice device;

    @Before
    public void setUp() throws Exception {
        server = TestHost.cloud();
    }

    @After
    public void tearDown() {
        // Both stops run for every created device, whichever of the two services the test started.
        if (device != null) {
            device.stopHotspot();
            device.stopLanSearch();
        }
    }

    @Test
    public void cameraOnCableIsFoundAndAdded() throws Exception {
        TestHost.signIn(server, "cable-add@example.com", "Secret123");
        device = new PairingDevice(server, "CAMCABLE001", 4, "G4", "G4");
        // LAN search and hotspot are both opened before the flow starts, so the discovery screen
        // has something to find as soon as it opens.
        device.startLanSearch(8600);
        device.startHotspot(8601, false);

        // Type 4 (index 3 of the list) → which light → cable mode → cable plugged in → search.
        RecyclerView types = Robolectric.buildActivity(AddDeviceSelectActivity.class).setup().get().findViewById(R.id.rv_devices);
        types.scrollToPosition(3); // below the screen's first rows, as a user scrolls to it
        // A short run lets the scroll lay out row 3 before its holder is fetched.
        TestHost.run(Duration.ofMillis(100));
        ((ViewGroup) types.findViewHolderForAdapterPosition(3).itemView).getChildAt(0).performClick();
        next(AddSelectLightActivity.class, Duration.ofSeconds(5)).findViewById(R.id.btn_double_select).performClick();
        next(AddDeviceModeActivity.class, Duration.ofSeconds(5)).findViewById(R.id.btn_cable_select).performClick();
        next(AddDeviceCableConfirmActivity.class, Duration.ofSeconds(5)).findViewById(R.id.btn_next).performClick();

        Activity discovery = next(AddDeviceDiscoveryActivity.class, Duration.ofSeconds(5));
        // The list is found as the first RecyclerView in the decor view's tree, not by id.
        RecyclerView found = list(discovery.getWindow().getDecorView());
        // Exactly one found device is expected: the camera started above.
        TestHost.await(() -> found.getAdapter().getItemCount() == 1, Duration.ofSeconds(10));
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_select).performClick();

        next(AddDeviceCableWaitingActivity.class, Duration.ofSeconds(5));
        Activity success = next(AddDeviceSuccessActivity.class, Duration.ofSeconds(20));
        assertEquals("CAMCABLE001", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
        assertTrue(server.devices().deviceIds("cable-add@example.com").contains("CAMCABLE001"));

        // Named and saved, home → the camera's settings: its network is the cable.
        TestHost.tap(success.findViewById(R.id.btn_ok));
        Activity home = TestHost.opened(HomeActivity.class, Duration.ofSeconds(20));
        // Waits for both the settings icon and the camera's cache entry to reach refreshStatus 2,
        // so the tap below comes only after home has rows and the entry has reached that state.
        TestHost.await(() -> home.findViewById(R.id.iv_setting) != null
                && MainApplication.getInstance().getDeviceCache().get("CAMCABLE001").refreshStatus == 2, Duration.ofSeconds(20));
        TestHost.tap(home.findViewById(R.id.iv_setting));
        Activity settings = TestHost.opened(DeviceSettingActivity.class, Duration.ofSeconds(5));
        // A cable camera's settings show the wired label as its network.
        assertEquals(settings.getString(R.string.set_wire),
                ((TextView) settings.findViewById(R.id.item_network__setting_name)).getText().toString());
    }

    /**
     * The phone has joined the camera's hotspot (named by the device id), location is on; the
     * scanned label's id (as the scan screen passes it) → hotspot mode → the home network picked.
     */
    private Activity hotspotWifiScreen(String deviceId) throws Exception {
        device.startHotspot(8601, false);
        // Location is switched on and the phone's connection info set to the device id with
        // network id 1, all before the control screen is built.
        shadowOf((LocationManager) TestHost.app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiInfo hotspot = ShadowWifiInfo.newInstance();
        shadowOf(hotspot).setSSID(deviceId);
        shadowOf(hotspot).setNetworkId(1);
        shadowOf((WifiManager) TestHost.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(hotspot);
        // The intent carries what the scan screen would pass: the id, type 4 and the bind flag.
        Intent scanned = new Intent(TestHost.app(), AddDeviceControlActivity.class)
                .putExtra("deviceId", deviceId).putExtra("type", 4).putExtra("isBind", true);
        Activity control = Robolectric.buildActivity(AddDeviceControlActivity.class, scanned).setup().get();
        // Half a second for the control screen's start-up work before its button is pressed.
        TestHost.run(Duration.ofMillis(500));
        control.findViewById(R.id.btn_wifi_mode_heard_voice).performClick();
        // The network list appears in a popup window; its first row is picked, and the control
        // screen is returned so the caller can type the password.
        TestHost.await(() -> shadowOf(TestHost.app()).getLatestPopupWindow() != null, Duration.ofSeconds(10));
        RecyclerView networks = shadowOf(TestHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_wifi_list_g);
        TestHost.await(() -> networks.findViewHolderForAdapterPosition(0) != null, Duration.ofSeconds(5));
        networks.findViewHolderForAdapterPosition(0).itemView.performClick();
        return control;
    }

    @Test
    public void cameraTakesWifiThroughItsHotspot() throws Exception {
        TestHost.signIn(server, "soft-add@example.com", "Secret123");
        device = new PairingDevice(server, "HGDSOFT0001", 4, "G4", "G4").knowNetwork("Home", "wifipass1");
        Activity control = hotspotWifiScreen("HGDSOFT0001");
        ((EditText) control.findViewById(R.id.me_wifi_setting_wifi_key)).setText("wifipass1");
        control.findViewById(R.id.btn_wifi_setting_join).performClick();

        next(AddDeviceWifiWaitingActivity.class, Duration.ofSeconds(10));
        Activity success = next(AddDeviceSuccessActivity.class, Duration.ofSeconds(20));
        assertEquals("HGDSOFT0001", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
        assertTrue(server.devices().deviceIds("soft-add@example.com").contains("HGDSOFT0001"));
    }

    @Test
    public void wrongHotspotPasswordIsToldAndTheRightOneGoesOn() throws Exception {
        TestHost.signIn(server, "soft-retry@example.com", "Secret123");
        device = new PairingDevice(server, "HGDSOFT0002", 4, "G4", "G4").knowNetwork("Home", "wifipass1");
        Activity control = hotspotWifiScreen("HGDSOFT0002");

        EditText password = control.findViewById(R.id.me_wifi_setting_wifi_key);
        password.setText("wrongpass");
        control.findViewById(R.id.btn_wifi_setting_join).performClick();
        String wrong = control.getString(R.string.add_psw_error);
        // The wrong password is reported as a toast and the app stays on the control screen, so
        // the same field and button are reused for the retry.
        TestHost.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(10));
        // The failed try must not add the camera to the account.
        assertFalse(server.devices().deviceIds("soft-retry@example.com").contains("HGDSOFT0002"));

        password.setText("wifipass1");
        control.findViewById(R.id.btn_wifi_setting_join).performClick();
        next(AddDeviceWifiWaitingActivity.class, Duration.ofSeconds(10));
        Activity success = next(AddDeviceSuccessActivity.class, Duration.ofSeconds(20));
        assertEquals("HGDSOFT0002", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void hotspotPasswordWithQuoteMarksReachesTheCamera() throws Exception {
        TestHost.signIn(server, "soft-quote@example.com", "Secret123");
        // The known password holds double quotes, so success shows the quote marks survived on the
        // way to the camera.
        device = new PairingDevice(server, "HGDSOFT0003", 4, "G4", "G4").knowNetwork("Home", "my\"home\"42");
        Activity control = hotspotWifiScreen("HGDSOFT0003");
        ((EditText) control.findViewById(R.id.me_wifi_setting_wifi_key)).setText("my\"home\"42");
        TestHost.tap(control.findViewById(R.id.btn_wifi_setting_join));

        next(AddDeviceWifiWaitingActivity.class, Duration.ofSeconds(10));
        Activity success = next(AddDeviceSuccessActivity.class, Duration.ofSeconds(20));
        assertEquals("HGDSOFT0003", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void gatewayTakesWifiThroughItsHotspotAndIsAdded() throws Exception {
        TestHost.signIn(server, "gateway-add@example.com", "Secret123");
        device = new PairingDevice(server, "HGDGATE0001", 14, "T1", "G3C").knowNetwork("Home", "wifipass1");
        device.startHotspot(8601, true);
        WifiManager wifi = (WifiManager) TestHost.app().getSystemService(Context.WIFI_SERVICE);
        // Phone Wi-Fi stays off until the next button has been pressed and is switched on just
        // before btn_into_wifi_set, the order in which a person joins the hotspot in between.
        wifi.setWifiEnabled(false);

        // The scanned gateway label (as the power page passes it on) → configuration mode → its hotspot.
        Intent scanned = new Intent(TestHost.app(), AddGPowerGatewayActivity.class)
                .putExtra("deviceId", "HGDGATE0001").putExtra("isBind", true);
        Robolectric.buildActivity(AddGPowerGatewayActivity.class, scanned).setup().get()
                .findViewById(R.id.btn_power_gateway_next).performClick();
        AddGControlActivity control = next(AddGControlActivity.class, Duration.ofSeconds(5));
        TextView title = control.findViewById(R.id.textView4);
        // The title is the pair-mode string formatted with the gateway's name string.
        assertEquals(control.getString(R.string.add_gateway_enter_pair, control.getString(R.string.add_device_gateway)), title.getText().toString());
        View nextButton = control.findViewById(R.id.btn_wifi_mode_heard_voice);
        // The next button starts disabled and is pressed only after the check box has been ticked.
        assertFalse(nextButton.isEnabled());
        View box = control.findViewById(R.id.cb_check);
        assertTrue(box.isShown());
        box.performClick();
        nextButton.performClick();
        // The person joins the gateway's hotspot in the phone's settings and goes on.
        wifi.setWifiEnabled(true);
        control.findViewById(R.id.btn_into_wifi_set).performClick();
        TextView network = control.findViewById(R.id.me_wifi_setting_wifi_name);
        // Waits for Home to show in the network field before the password is typed.
        TestHost.await(() -> "Home".equals(network.getText().toString()), Duration.ofSeconds(10));
        ((EditText) control.findViewById(R.id.me_wifi_setting_wifi_key)).setText("wifipass1");
        control.findViewById(R.id.btn_wifi_setting_join).performClick();

        next(AddBWaitConnectionActivity.class, Duration.ofSeconds(10));
        // A gateway ends on the wait-connection screen and then AddSuccessfullyActivity, not the
        // camera success screen the other tests reach.
        Activity success = next(AddSuccessfullyActivity.class, Duration.ofSeconds(30));
        TestHost.screenshot(success, "add-gateway");
        assertEquals("HGDGATE0001", ((EditText) success.findViewById(R.id.et_name)).getText().toString());
        assertTrue(server.devices().deviceIds("gateway-add@example.com").contains("HGDGATE0001"));
    }

    /**
     * Depth-first search for the first RecyclerView in child order, the view itself included;
     * returns null when the tree holds none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The gateway's settings as its row in the device list opens them. */
    private static Activity gatewaySettingsFromRow(Activity home) throws Exception {
        // Waits up to 20 seconds for the gateway row to appear before tapping it.
        TestHost.await(() -> home.findViewById(R.id.cv_gateway_root) != null, Duration.ofSeconds(20));
        TestHost.tap(home.findViewById(R.id.cv_gateway_root));
        return TestHost.opened(GatewaySettingActivity.class, Duration.ofSeconds(5));
    }

    @Test
    public void gatewaysNetworkRowReconnectsItAndShowsItsNewNetwork() throws Exception {
        String user = "gateway-net@device.test";
        server.addAccount(user, "secret123");
        server.devices().addDevice(user, "G3C0901", Camera.TYPE_GATEWAY, "Base", true, "T1", "G3C");
        // The server record and the PairingDevice share one id, so the reconnect concerns the
        // gateway already on the account; the device knows only Office.
        device = new PairingDevice(server, "G3C0901", Camera.TYPE_GATEWAY, "T1", "G3C").knowNetwork("Office", "wifipass2");
        TestHost.signIn(server, user, "secret123");
        // The app starts with the saved session: the start-up asks the models' capabilities.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = TestHost.opened(HomeActivity.class, Duration.ofSeconds(20));
        // The gateway settings are opened only after the capability for G3C is in the cache.
        TestHost.await(() -> MainApplication.getInstance().getCapabilityCache().getCapability("G3C") != null, Duration.ofSeconds(20));
        Activity gateway = gatewaySettingsFromRow(home);
        // The network name before the move, to compare against Office at the end.
        assertEquals("home", ((TextView) gateway.findViewById(R.id.item_network_name)).getText().toString());

        // The gateway's hotspot is open; the phone's Wi-Fi is off, so the reconnect goes through it.
        device.startHotspot(8601, true);
        WifiManager wifi = (WifiManager) TestHost.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        TestHost.tap(gateway.findViewById(R.id.item_network));
        AddGControlActivity control = TestHost.opened(AddGControlActivity.class, Duration.ofSeconds(5));
        TestHost.tap(control.findViewById(R.id.btn_wifi_mode_heard_voice));
        // The person joins the gateway's hotspot in the phone's settings and goes on.
        wifi.setWifiEnabled(true);
        TestHost.tap(control.findViewById(R.id.btn_into_wifi_set));
        TextView network = control.findViewById(R.id.me_wifi_setting_wifi_name);
        // Waits for Office in the network field before its password is typed.
        TestHost.await(() -> "Office".equals(network.getText().toString()), Duration.ofSeconds(10));
        ((TextView) control.findViewById(R.id.me_wifi_setting_wifi_key)).setText("wifipass2");
        TestHost.tap(control.findViewById(R.id.btn_wifi_setting_join));

        TestHost.opened(AddBWaitConnectionActivity.class, Duration.ofSeconds(10));
        Activity success = TestHost.opened(AddSuccessfullyActivity.class, Duration.ofSeconds(30));
        ((TextView) success.findViewById(R.id.et_name)).setText("Base");
        TestHost.tap(success.findViewById(R.id.btn_ok));
        // A fresh home screen is awaited after saving, and the gateway settings are reopened from
        // its row to read the new network.
        Activity settings = gatewaySettingsFromRow(TestHost.opened(HomeActivity.class, Duration.ofSeconds(20)));
        assertEquals("Office", ((TextView) settings.findViewById(R.id.item_network_name)).getText().toString());
    }
}
