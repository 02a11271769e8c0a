package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice.AddSuccessfullyActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.welcome.SplashActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;
import standin.PairingDevice;

/** A gateway's settings, opened from its row in the device list, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySettingActivityTest {

    /** The gateway's settings as its row in the device list opens them. */
    private static Activity settingsFromRow(Activity home) throws Exception {
        TestHost.await(() -> home.findViewById(R.id.cv_gateway_root) != null, Duration.ofSeconds(20));
        TestHost.tap(home.findViewById(R.id.cv_gateway_root));
        return TestHost.opened(GatewaySettingActivity.class, Duration.ofSeconds(5));
    }

    @Test
    public void networkRowReconnectsTheGatewayAndShowsItsNewNetwork() throws Exception {
        CloudServer server = TestHost.cloud();
        String user = "gateway-net@device.test";
        server.addAccount(user, "secret123");
        server.devices().addDevice(user, "G3C0901", Camera.TYPE_GATEWAY, "Base", true, "T1", "G3C");
        PairingDevice device = new PairingDevice(server, "G3C0901", Camera.TYPE_GATEWAY, "T1", "G3C").knowNetwork("Office", "wifipass2");
        TestHost.signIn(server, user, "secret123");
        // The app starts with the saved session: the start-up asks the models' capabilities.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestHost.nextStarted(Duration.ofSeconds(20));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TestHost.await(() -> MainApplication.getInstance().getCapabilityCache().getCapability("G3C") != null, Duration.ofSeconds(20));
        Activity gateway = settingsFromRow(home);
        assertEquals("home", ((TextView) gateway.findViewById(R.id.item_network_name)).getText().toString());

        // The gateway's hotspot is open; the phone's Wi-Fi is off, so the reconnect goes through it.
        device.startHotspot(8601, true);
        WifiManager wifi = (WifiManager) TestHost.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        try {
            TestHost.tap(gateway.findViewById(R.id.item_network));
            AddGControlActivity control = TestHost.opened(AddGControlActivity.class, Duration.ofSeconds(5));
            TestHost.tap(control.findViewById(R.id.btn_wifi_mode_heard_voice));
            // The person joins the gateway's hotspot in the phone's settings and goes on.
            wifi.setWifiEnabled(true);
            TestHost.tap(control.findViewById(R.id.btn_into_wifi_set));
            TextView network = control.findViewById(R.id.me_wifi_setting_wifi_name);
            TestHost.await(() -> "Office".equals(network.getText().toString()), Duration.ofSeconds(10));
            ((TextView) control.findViewById(R.id.me_wifi_setting_wifi_key)).setText("wifipass2");
            TestHost.tap(control.findViewById(R.id.btn_wifi_setting_join));

            TestHost.opened(AddBWaitConnectionActivity.class, Duration.ofSeconds(10));
            Activity success = TestHost.opened(AddSuccessfullyActivity.class, Duration.ofSeconds(30));
            ((TextView) success.findViewById(R.id.et_name)).setText("Base");
            TestHost.tap(success.findViewById(R.id.btn_ok));
        } finally {
            device.stopHotspot();
        }
        Activity settings = settingsFromRow(TestHost.opened(HomeActivity.class, Duration.ofSeconds(20)));
        assertEquals("Office", ((TextView) settings.findViewById(R.id.item_network_name)).getText().toString());
    }
}
