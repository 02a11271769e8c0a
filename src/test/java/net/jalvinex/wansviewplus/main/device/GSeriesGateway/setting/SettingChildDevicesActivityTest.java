/*
 * Checks deleting one camera under a gateway from the child-device settings screen. The server is
 * seeded with a gateway and two cameras whose master is set to it. The app then signs in and loads
 * its camera list, and the screen is opened for the gateway with deletion shown. Tapping the first
 * row's select icon and confirming the latest dialog must remove that camera from the server, the
 * list and the cache, while its sibling stays.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** Removing a device (a base station's camera) from the account, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class SettingChildDevicesActivityTest {

    @Test
    public void confirmedDeleteRemovesTheChildDevice() throws Exception {
        CloudServer server = TestHost.cloud();
        String user = "child@device.test";
        server.addAccount(user, "secret123");
        server.devices().addDevice(user, "G1S0401", Camera.TYPE_GATEWAY, "Base", true, "T1", "G3C");
        server.devices().addDevice(user, "B1C0402", 3, "Porch", true, "B1", "B3C");
        server.devices().addDevice(user, "B1C0403", 3, "Shed", true, "B1", "B3C");
        // Both cameras get the gateway as master, which is what puts them among its children on
        // the screen.
        server.devices().setMaster(user, "B1C0402", "G1S0401");
        server.devices().setMaster(user, "B1C0403", "G1S0401");
        TestHost.signIn(server, user, "secret123");
        // The camera list is loaded and awaited before the screen opens; a failed load throws from
        // onFail instead of leaving the flag unset.
        AtomicBoolean loaded = new AtomicBoolean();
        new DeviceApi(TestHost.app()).getCameras(new ResultCallback<List<Camera>>() {
            @Override
            public void onSuccess(List<Camera> cameras) {
                loaded.set(true);
            }

            @Override
            public void onFail(int code, String message) {
                throw new AssertionError(message);
            }
        });
        TestHost.await(loaded::get, Duration.ofSeconds(20));
        Intent intent = new Intent(TestHost.app(), SettingChildDevicesActivity.class)
                .putExtra("deviceId", "G1S0401").putExtra("isShowDelete", true);
        Activity activity = Robolectric.buildActivity(SettingChildDevicesActivity.class, intent).setup().get();
        RecyclerView children = activity.findViewById(R.id.rv_gateway_child_setting);
        // Gives the list 300 ms to fill before its texts are read.
        TestHost.run(Duration.ofMillis(300));
        assertTrue(TestHost.texts(children).contains("Porch"));

        // Row 0 is expected to be Porch, B1C0402; the server, list and cache assertions below hold
        // only if that row was the one removed.
        children.getChildAt(0).findViewById(R.id.iv_device_select).performClick();
        TestHost.run(Duration.ofMillis(200));
        // The confirm button lives in the dialog the select icon opened, so it is looked up
        // through ShadowDialog rather than the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        // The delete reaches the server asynchronously, so the account's ids are polled rather
        // than checked once.
        TestHost.await(() -> !server.devices().deviceIds(user).contains("B1C0402"), Duration.ofSeconds(20));
        // Order is kept: the gateway first, then the remaining camera.
        assertEquals(Arrays.asList("G1S0401", "B1C0403"), server.devices().deviceIds(user));
        TestHost.await(() -> !TestHost.texts(children).contains("Porch"), Duration.ofSeconds(5));
        assertTrue(TestHost.texts(children).contains("Shed"));
        // The deleted camera's cache entry must be gone too, not only its row.
        assertNull(MainApplication.getInstance().getDeviceCache().get("B1C0402"));
    }
}
