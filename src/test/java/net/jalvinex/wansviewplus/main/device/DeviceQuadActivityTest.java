package net.jalvinex.wansviewplus.main.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** The quad view, opened after sign-in with the account's devices loaded. */
@RunWith(RobolectricTestRunner.class)
public class DeviceQuadActivityTest {

    @Test
    public void firstOpenMakesAGroupAndAnEmptyCellTakesTheChosenDevice() throws Exception {
        CloudServer server = TestHost.cloud();
        String user = "quad@home.test";
        server.addAccount(user, "secret123");
        server.devices().addDevice(user, "K3C0201", 1, "Front door", true);
        server.devices().addDevice(user, "K3C0202", 1, "Garage", true);
        TestHost.signIn(server, user, "secret123");
        AtomicBoolean loaded = new AtomicBoolean();
        new DeviceApi(TestHost.app()).getCameras(new ResultCallback<java.util.List<Camera>>() {
            @Override
            public void onSuccess(java.util.List<Camera> cameras) {
                loaded.set(true);
            }

            @Override
            public void onFail(int code, String message) {
                throw new AssertionError(message);
            }
        });
        TestHost.await(loaded::get, Duration.ofSeconds(20));

        Activity activity = Robolectric.buildActivity(DeviceQuadActivity.class).setup().get();
        String groupName = activity.getString(R.string.device_group_name);
        TestHost.await(() -> server.devices().groupNames(user).equals(Collections.singletonList(groupName)), Duration.ofSeconds(20));
        TestHost.await(() -> activity.findViewById(R.id.fl_one).findViewById(R.id.add_camera) != null, Duration.ofSeconds(5));

        activity.findViewById(R.id.fl_one).findViewById(R.id.add_camera).performClick();
        TestHost.run(Duration.ofMillis(300));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        RecyclerView devices = picker.findViewById(R.id.rv_devices);
        assertEquals(2, devices.getAdapter().getItemCount());
        assertTrue(TestHost.texts(devices.getChildAt(0)).contains("Front door"));
        devices.getChildAt(0).performClick();

        TestHost.await(() -> !server.devices().groupSlots(user, groupName).isEmpty(), Duration.ofSeconds(20));
        Map<Integer, String> slots = server.devices().groupSlots(user, groupName);
        assertEquals(Collections.singletonMap(0, "K3C0201"), slots);
    }
}
