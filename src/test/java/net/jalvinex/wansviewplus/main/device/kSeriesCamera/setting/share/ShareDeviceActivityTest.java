package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;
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

/** The owner shares a device by e-mail, against the stand-in cloud holding both accounts. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceActivityTest {

    private CloudServer server;

    private Activity openAsOwner(String owner, String deviceId) throws Exception {
        server = TestHost.cloud();
        server.addAccount(owner, "secret123");
        server.devices().addDevice(owner, deviceId, 1, "Front door", true);
        TestHost.signIn(server, owner, "secret123");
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
        Intent intent = new Intent(TestHost.app(), ShareDeviceActivity.class).putExtra("deviceId", deviceId);
        Activity activity = Robolectric.buildActivity(ShareDeviceActivity.class, intent).setup().get();
        TestHost.run(Duration.ofMillis(200));
        return activity;
    }

    private static void shareWith(Activity activity, String account) {
        activity.<EditText>findViewById(R.id.editText_userName).setText(account);
        activity.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void sharingByEmailInvitesTheOtherAccount() throws Exception {
        Activity activity = openAsOwner("owner@share.test", "K3C0501");
        server.addAccount("friend@share.test", "secret456");

        shareWith(activity, "friend@share.test");

        TestHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_receive) != null, Duration.ofSeconds(20));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertNotNull(server.shares().inviteCode("K3C0501", "friend@share.test"));

        success.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingWithAnUnknownAccountShowsTheServersMessage() throws Exception {
        Activity activity = openAsOwner("owner2@share.test", "K3C0511");

        shareWith(activity, "nobody@share.test");

        EditText input = activity.findViewById(R.id.editText_userName);
        TestHost.await(() -> input.getError() != null, Duration.ofSeconds(20));
        assertEquals("The account does not exist", input.getError().toString());
        assertNull(server.shares().inviteCode("K3C0511", "nobody@share.test"));
    }
}
