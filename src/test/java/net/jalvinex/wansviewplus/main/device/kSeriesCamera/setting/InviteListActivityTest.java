/*
 * Checks that an owner can revoke a device share from the invite list and then reach the share
 * screen again. The test seeds two accounts and one device in the CloudServer from
 * TestHost.cloud() and shares the device through UserApiUnit as the owner. It calls
 * rejectDeviceShare as the friend, which leaves the share recorded, then signs back in as the
 * owner and deletes the friend's row through its more menu in InviteListActivity. The call helper
 * turns each callback-based request into a blocking one, so every request finishes before the next
 * sign-in changes the session.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** The owner's list of those a device is shared with, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class InviteListActivityTest {

    /**
     * Runs one callback-based API request and blocks up to 20 seconds until it answers, then
     * returns the result or throws the failure. onFail stores an AssertionError instead of
     * throwing it, so call itself throws it rather than the callback. A null success is stored as
     * an empty string, so the wait, which polls for a non-null answer, still ends.
     */
    private static <T> T call(java.util.function.Consumer<ResultCallback<T>> request) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.set(result == null ? "" : result);
            }

            @Override
            public void onFail(int code, String message) {
                answer.set(new AssertionError(code + " " + message));
            }
        });
        TestHost.await(() -> answer.get() != null, Duration.ofSeconds(20));
        if (answer.get() instanceof AssertionError) {
            throw (AssertionError) answer.get();
        }
        @SuppressWarnings("unchecked") T result = (T) answer.get();
        return result;
    }

    @Test
    public void deletingFromTheMenuRevokesTheShare() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("owner@revoke.test", "secret123");
        server.addAccount("friend@revoke.test", "secret456");
        server.devices().addDevice("owner@revoke.test", "K3C0701", 1, "Front door", true);
        TestHost.signIn(server, "owner@revoke.test", "secret123");
        ShareDeviceBean share = call(cb -> new UserApiUnit(TestHost.app())
                .shareDevice("K3C0701", "friend@revoke.test", "email", "K3C", cb));
        TestHost.signIn(server, "friend@revoke.test", "secret456");
        // Rejecting as the invitee does not remove the share: the next assertion still expects
        // K3C0701 listed for the friend, so the row the owner deletes later is still there.
        call(cb -> new UserApiUnit(TestHost.app()).rejectDeviceShare(share.senderUid, "K3C0701", cb));
        assertEquals(Collections.singletonList("K3C0701"), server.shares().sharedDeviceIds("friend@revoke.test"));
        TestHost.signIn(server, "owner@revoke.test", "secret123");

        Intent intent = new Intent(TestHost.app(), InviteListActivity.class).putExtra("deviceId", "K3C0701");
        Activity activity = Robolectric.buildActivity(InviteListActivity.class, intent).setup().get();
        RecyclerView invites = activity.findViewById(R.id.rv_set_invite_recycle);
        // Rows load asynchronously, so the test waits for the friend's account to appear before it
        // reads the first child.
        TestHost.await(() -> TestHost.texts(invites).contains("friend@revoke.test"), Duration.ofSeconds(20));

        View row = invites.getChildAt(0);
        row.findViewById(R.id.iv_invite_more).performClick();
        // Gives the menu dialog time to show before ShadowDialog.getLatestDialog() is read.
        TestHost.run(Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();

        // Two waits in order: first the server must drop the share, then the list must drop the
        // row.
        TestHost.await(() -> server.shares().sharedDeviceIds("friend@revoke.test").isEmpty(), Duration.ofSeconds(20));
        TestHost.await(() -> !TestHost.texts(invites).contains("friend@revoke.test"), Duration.ofSeconds(5));

        View shareIcon = activity.findViewById(R.id.iv_share); // the one way to share the device again
        // isShown together with a nonzero width means the icon is laid out and visible, not only
        // present in the view tree.
        assertTrue(shareIcon.isShown() && shareIcon.getWidth() > 0);
        shareIcon.performClick();
        assertEquals(ShareDeviceActivity.class.getName(), TestHost.nextStarted(Duration.ofSeconds(5)).getComponent().getClassName());
    }
}
