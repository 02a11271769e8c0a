package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.welcome.SplashActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** A gateway's settings, opened from its row in the device list, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySettingActivityTest {

    @Test
    public void networkRowOpensTheGatewaysNetworkSetup() throws Exception {
        CloudServer server = TestHost.cloud();
        String user = "gateway-net@device.test";
        server.addAccount(user, "secret123");
        server.devices().addDevice(user, "G3C0901", Camera.TYPE_GATEWAY, "Base", true, "T1", "G3C");
        TestHost.signIn(server, user, "secret123");
        // The app starts with the saved session: the start-up asks the models' capabilities.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = TestHost.nextStarted(Duration.ofSeconds(20));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TestHost.await(() -> home.findViewById(R.id.cv_gateway_root) != null
                && MainApplication.getInstance().getCapabilityCache().getCapability("G3C") != null, Duration.ofSeconds(20));

        home.findViewById(R.id.cv_gateway_root).performClick();
        Intent settings = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(GatewaySettingActivity.class.getName(), settings.getComponent().getClassName());
        Activity gateway = Robolectric.buildActivity(GatewaySettingActivity.class, settings).setup().get();
        gateway.findViewById(R.id.item_network).performClick();

        Intent network = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(AddGControlActivity.class.getName(), network.getComponent().getClassName());
        assertEquals("G3C0901", network.getStringExtra("deviceId"));
    }
}
