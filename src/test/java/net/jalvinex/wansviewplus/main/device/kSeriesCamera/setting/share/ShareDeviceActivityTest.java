/*
 * Exercises sharing a device from ShareDeviceActivity by e-mail and by phone number, the error for
 * an unknown account, and the path for a device on a paid plan. Most tests use openAsOwner, which
 * seeds the owner and device, signs in, and reaches the share screen as a user would, opening each
 * next activity from the intent TestHost.nextStarted reports. It also stores the server in a field
 * that later lookups read. shareWith types the account and confirms; outcomes are checked on the
 * server's share records through inviteCode and sharedDeviceIds, and on the dialogs the screens
 * show.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.Collections;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.InviteListActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.welcome.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** The owner shares a device by e-mail or phone from its settings, against the stand-in cloud holding both accounts. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceActivityTest {

    private static final Duration WAIT = Duration.ofSeconds(20);
    /**
     * Set by openAsOwner or by the test itself, before any inviteCode lookup reads it.
     */
    private CloudServer server;

    /** The owner's share screen as the app opens it: the camera's settings, its share list, then add. */
    private Activity openAsOwner(String owner, String deviceId) throws Exception {
        server = TestHost.cloud();
        server.addAccount(owner, "secret123");
        server.devices().addDevice(owner, deviceId, 1, "Front door", true);
        TestHost.signIn(server, owner, "secret123");
        TestHost.loadDevice(deviceId);
        Activity settings = open(new Intent(TestHost.app(), DeviceSettingActivity.class)
                .putExtra("deviceId", deviceId).putExtra("wakeup", false));
        settings.findViewById(R.id.item_invite).performClick();
        // The settings row starts the invite list and its share icon starts the share screen; each
        // step opens the intent that was actually started instead of building one.
        open(TestHost.nextStarted(WAIT)).findViewById(R.id.iv_share).performClick();
        return open(TestHost.nextStarted(WAIT));
    }

    /**
     * Turns a started intent into a running activity: resolves the class named by the intent's
     * component, builds it with that intent and runs 200 ms. A class that is not an Activity fails
     * the asSubclass cast with ClassCastException.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        TestHost.run(Duration.ofMillis(200));
        return activity;
    }

    /**
     * Fills the account field and presses confirm; the answer arrives later, so callers wait on a
     * dialog, a field error or the server.
     */
    private static void shareWith(Activity activity, String account) {
        activity.<EditText>findViewById(R.id.editText_userName).setText(account);
        activity.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void sharingByEmailInvitesTheOtherAccount() throws Exception {
        Activity activity = openAsOwner("owner@share.test", "K3C0501");
        // The friend is added after the screen is open; the request goes out on confirm, by which
        // time the account exists.
        server.addAccount("friend@share.test", "secret456");

        shareWith(activity, "friend@share.test");

        // The success dialog is recognised by its tv_receive view, so an older dialog is not taken
        // for it.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_receive) != null, Duration.ofSeconds(20));
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertNotNull(server.shares().inviteCode("K3C0501", "friend@share.test"));

        success.findViewById(R.id.btn_ok).performClick();
        // Pressing OK on the success dialog closes the share screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeviceOnAPaidPlanIsSharedWithTheOtherAccount() throws Exception {
        server = TestHost.cloud();
        server.addAccount("owner4@share.test", "secret123");
        server.addAccount("friend4@share.test", "secret456");
        server.devices().addDevice("owner4@share.test", "K3C0531", 1, "Front door", true);
        // The owner gets an active order for the device before sign-in, so home loads it with the
        // plans.
        server.addActiveOrder("owner4@share.test", "2", "K3C0531");
        TestHost.signIn(server, "owner4@share.test", "secret123");
        // Home loads the plans: the camera's row offers its cloud replay, its gear opens its settings.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The replay icon showing means home has loaded the plans; only then is the settings gear
        // tapped.
        TestHost.await(() -> home.findViewById(R.id.iv_replay) != null && home.findViewById(R.id.iv_replay).isShown(), WAIT);
        TestHost.tap(home.findViewById(R.id.iv_setting));
        View invite = TestHost.opened(DeviceSettingActivity.class, WAIT).findViewById(R.id.item_invite);
        invite.requestRectangleOnScreen(new Rect(0, 0, invite.getWidth(), invite.getHeight()), true); // below the first rows, scrolled to
        TestHost.tap(invite);
        Activity invites = TestHost.opened(InviteListActivity.class, WAIT);
        // The invite list must report the remaining share count for this device.
        assertTrue(TestHost.texts(invites.findViewById(R.id.tv_can_shared_num)).contains("You can share with 5 more people"));

        TestHost.tap(invites.findViewById(R.id.iv_share));
        shareWith(TestHost.opened(ShareDeviceActivity.class, WAIT), "friend4@share.test");

        TestHost.await(() -> server.shares().inviteCode("K3C0531", "friend4@share.test") != null, WAIT);
    }

    @Test
    public void sharingWithAnUnknownAccountShowsTheServersMessage() throws Exception {
        Activity activity = openAsOwner("owner2@share.test", "K3C0511");

        shareWith(activity, "nobody@share.test");

        EditText input = activity.findViewById(R.id.editText_userName);
        // The server's message lands as the field's error, and no invite is recorded for the
        // unknown account.
        TestHost.await(() -> input.getError() != null, Duration.ofSeconds(20));
        assertEquals("The account does not exist", input.getError().toString());
        assertNull(server.shares().inviteCode("K3C0511", "nobody@share.test"));
    }

    @Test
    public void sharingByPhoneIsAcceptedFromTheInvitationLink() throws Exception {
        Activity activity = openAsOwner("owner3@share.test", "K3C0521");
        // The invitee signed up by phone in the US, as the app's phone sign-up names it: "1" and the number.
        server.addAccount("15550177", "secret456");

        // Only the local number is typed; the lookup below expects the server to record the invite
        // under 00015550177.
        shareWith(activity, "5550177");

        TestHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_receive) != null, WAIT);
        String code = server.shares().inviteCode("K3C0521", "00015550177");
        assertNotNull(code);

        // Signs in as the invitee and opens home first, so the accepted share has a home list to
        // appear in.
        TestHost.signIn(server, "15550177", "secret456");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestHost.run(Duration.ofMillis(500));
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("homeguard://invite?key=" + code + "&name=owner3&type=K3C"))).setup();
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_title) != null, WAIT);
        // The invite dialog is told apart by tv_share_title; confirming accepts the share, and
        // home then lists the device by name.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        TestHost.await(() -> TestHost.texts(home.getWindow().getDecorView()).contains("Front door"), WAIT);
        // The share is recorded under the invitee's account name, 15550177.
        assertEquals(Collections.singletonList("K3C0521"), server.shares().sharedDeviceIds("15550177"));
    }
}
