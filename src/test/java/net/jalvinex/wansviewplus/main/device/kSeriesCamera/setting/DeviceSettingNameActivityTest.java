/*
 * Renames a device from its settings screen under Robolectric. open seeds a fresh server with two
 * devices for one account, signs in, fetches the camera list through DeviceApi, and starts the
 * screen with the device id and its current name. One test saves a new name and checks both the
 * server record and the app's device cache. The other saves blank text and checks that a toast
 * appears, the screen stays open and the server keeps the old name.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** Renaming a device from its settings, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingNameActivityTest {

    private CloudServer server;

    private Activity open(String user, String deviceId) throws Exception {
        server = TestHost.cloud();
        server.addAccount(user, "secret123");
        server.devices().addDevice(user, deviceId, 1, "Front door", true);
        // The second device's id is the first one's plus "B", so the account holds two cameras.
        server.devices().addDevice(user, deviceId + "B", 1, "Garage", true);
        TestHost.signIn(server, user, "secret123");
        AtomicBoolean loaded = new AtomicBoolean();
        // Fetches the list directly rather than through TestHost.loadDevice; the flag set in
        // onSuccess is the wait condition, and onFail throws an AssertionError carrying the
        // message.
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
        Intent intent = new Intent(TestHost.app(), DeviceSettingNameActivity.class)
                .putExtra("deviceId", deviceId).putExtra("name", "Front door");
        return Robolectric.buildActivity(DeviceSettingNameActivity.class, intent).setup().get();
    }

    @Test
    public void saveRenamesTheDevice() throws Exception {
        Activity activity = open("rename@device.test", "K3C0301");
        EditText name = activity.findViewById(R.id.et_name);
        assertEquals("Front door", name.getText().toString());

        name.setText("Back yard");
        // rl_right is the save control; on success the screen finishes.
        activity.findViewById(R.id.rl_right).performClick();

        TestHost.await(activity::isFinishing, Duration.ofSeconds(20));
        assertEquals("Back yard", server.devices().device("K3C0301").aliasName);
        // The cache is checked too, so other screens see the new name without another fetch.
        assertEquals("Back yard", MainApplication.getInstance().getDeviceCache().get("K3C0301").aliasName);
    }

    @Test
    public void emptyNameAsksForOneAndKeepsTheOld() throws Exception {
        Activity activity = open("empty@device.test", "K3C0311");

        // Only spaces count as empty, so the screen must trim before checking.
        activity.<EditText>findViewById(R.id.et_name).setText("  ");
        activity.findViewById(R.id.rl_right).performClick();
        TestHost.run(Duration.ofMillis(500));

        assertEquals(activity.getString(R.string.add_enter_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("Front door", server.devices().device("K3C0311").aliasName);
    }
}
