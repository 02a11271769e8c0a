/*
 * Checks that an invitee who signs in is offered the share invitation on the home screen, accepts
 * it, and gets the owner's device in the list. The owner shares the device through UserApiUnit and
 * the test blocks on an AtomicBoolean until the callback succeeds. The owner is then given an
 * active order and the session switches to the friend. HomeActivity is expected to show the
 * invitation dialog without any tap, and after confirm the test checks the server's share records,
 * the device name on home and the replay icon.
 */
package net.jalvinex.wansviewplus.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** The invitee of a shared device, signed in: the home screen offers the invitation. */
@RunWith(RobolectricTestRunner.class)
public class HomeShareInviteTest {

    @Test
    public void acceptingTheInvitationPutsTheDeviceInTheList() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("owner@invite.test", "secret123");
        server.addAccount("friend@invite.test", "secret456");
        server.devices().addDevice("owner@invite.test", "K3C0601", 1, "Front door", true);
        TestHost.signIn(server, "owner@invite.test", "secret123");
        // Set by onSuccess; the wait below polls it for up to 20 seconds.
        AtomicBoolean shared = new AtomicBoolean();
        new UserApiUnit(TestHost.app()).shareDevice("K3C0601", "friend@invite.test", "email", "K3C",
                new ResultCallback<ShareDeviceBean>() {
                    @Override
                    public void onSuccess(ShareDeviceBean bean) {
                        shared.set(true);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // A failed share throws inside the callback and never sets shared.
                        throw new AssertionError(message);
                    }
                });
        TestHost.await(shared::get, Duration.ofSeconds(20));
        // Added after the share and before the friend signs in, so the order exists when home
        // loads.
        server.addActiveOrder("owner@invite.test", "1", "K3C0601");
        TestHost.signIn(server, "friend@invite.test", "secret456");

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The invitation dialog is recognised by its btn_refuse view.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse) != null, Duration.ofSeconds(20));
        Dialog invitation = ShadowDialog.getLatestDialog();
        // The dialog names the device as "ID:" followed by its id.
        assertTrue(TestHost.texts(invitation.getWindow().getDecorView()).contains("ID:K3C0601"));

        invitation.findViewById(R.id.btn_confirm).performClick();

        // Waits for the server to record the share before checking it holds exactly that one
        // device.
        TestHost.await(() -> !server.shares().sharedDeviceIds("friend@invite.test").isEmpty(), Duration.ofSeconds(20));
        assertEquals(Collections.singletonList("K3C0601"), server.shares().sharedDeviceIds("friend@invite.test"));
        TestHost.await(() -> TestHost.texts(home.getWindow().getDecorView()).contains("Front door"), Duration.ofSeconds(20));
        // The owner keeps it on a cloud plan: the shared row offers its replay.
        TestHost.await(() -> home.findViewById(R.id.iv_replay).getVisibility() == View.VISIBLE, Duration.ofSeconds(20));
    }
}
