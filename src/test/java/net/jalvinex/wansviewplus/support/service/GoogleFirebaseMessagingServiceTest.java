package net.jalvinex.wansviewplus.support.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import devices.DeviceListLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.alert.AlertDetailActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.SystemMsgActivity;
import net.jalvinex.wansviewplus.support.customview.video.VideoPlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.CloudServer;
import standin.DeviceCloud;

/** Push messages handed to the messaging service as the push library would. */
@RunWith(RobolectricTestRunner.class)
public class GoogleFirebaseMessagingServiceTest {

    /** A signed-in account with one camera (a doorbell if asked) in the device cache and the main service running. */
    private static CloudServer signedInWith(String user, String did, boolean doorbell) throws Exception {
        // Type 1 with product "K3" and model "K3C" are the defaults for a non-battery camera.
        return signedInWith(user, did, doorbell, 1, "K3", "K3C");
    }

    /** As signedInWith, with a device of this type, product and model. */
    private static CloudServer signedInWith(String user, String did, boolean doorbell, int type, String prodName,
                                            String deviceMode) throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount(user, "secret-1");
        // The device name "Front" is the same title the pushed message carries.
        DeviceCloud.Device device = server.devices().addDevice(user, did, type, "Front", true, prodName, deviceMode);
        if (doorbell) {
            // The doorbell flag is written into the device's capability JSON before sign-in, so
            // the device list the app loads already has it.
            device.info.getAsJsonObject("capability").addProperty("doorbell", 1);
        }
        TestHost.signIn(server, user, "secret-1");
        // The loader's callback is ignored; the await below is what makes sure the device and its
        // capability reached the cache.
        new DeviceListLoader().load(cameras -> { });
        TestHost.await(() -> MainApplication.getInstance().getDeviceCache().get(did) != null
                && MainApplication.getInstance().getDeviceCache().get(did).capability != null, Duration.ofSeconds(20));
        // The main service is only created, with no start command, before any message is pushed.
        Robolectric.buildService(MainService.class).create();
        return server;
    }

    private static void push(String type, String did, String msgid) {
        Bundle bundle = new Bundle();
        // The gcm.n.* entries are the notification part, with title and body; type, did and msgid
        // are data entries, and a null argument leaves its entry out.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Front");
        bundle.putString("gcm.n.body", "Motion detected");
        bundle.putString("type", type);
        if (did != null) bundle.putString("did", did);
        if (msgid != null) bundle.putString("msgid", msgid);
        // Each push goes to a newly created service instance, called directly on the test thread.
        Robolectric.buildService(GoogleFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(bundle));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent tapIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The next visitor-call service the app started (or stopped), skipping its other services. */
    private static Intent nextService(boolean started) {
        // Drains the shadow's started or stopped service queue, discarding other services, until a
        // VisitorCallService intent or null turns up; skipped entries are consumed.
        Intent next;
        do {
            next = started ? shadowOf(TestHost.app()).getNextStartedService()
                    : shadowOf(TestHost.app()).getNextStoppedService();
        } while (next != null && !VisitorCallService.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void alertPostsANotificationThatOpensTheAlertDetail() throws Exception {
        signedInWith("push1@example.com", "K3C0101", false);

        push("5010", "K3C0101", null);
        TestHost.await(() -> shadowOf(notifications()).size() == 1, Duration.ofSeconds(5));

        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Front", shadowOf(n).getContentTitle().toString());
        Intent tap = tapIntent(n);
        assertEquals(AlertDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("K3C0101", tap.getStringExtra("deviceId"));
    }

    @Test
    public void messageForADeviceNotInTheListIsDropped() throws Exception {
        signedInWith("push2@example.com", "K3C0102", false);
        // Notifications from earlier steps may already exist, so the count is compared, not
        // assumed to be zero.
        int before = shadowOf(notifications()).size();

        push("5010", "K3C0999", null);
        // Nothing can be waited for when a message is dropped, so one second is run before the
        // count is compared.
        TestHost.run(Duration.ofSeconds(1));

        assertEquals(before, shadowOf(notifications()).size());
    }

    @Test
    public void systemMessageOpensTheSystemMessages() throws Exception {
        CloudServer server = signedInWith("push3@example.com", "K3C0103", false);
        String msgid = server.addSystemMessage("News", "A new feature", "app", "app://systemMessage");
        int before = shadowOf(notifications()).size();

        push("9010", null, msgid);
        TestHost.await(() -> shadowOf(notifications()).size() == before + 1, Duration.ofSeconds(10));

        // The notification at index before is the one this push added.
        Notification n = shadowOf(notifications()).getAllNotifications().get(before);
        assertEquals(SystemMsgActivity.class.getName(), tapIntent(n).getComponent().getClassName());
    }

    @Test
    public void visitorCallInTheBackgroundRingsAndTimesOut() throws Exception {
        signedInWith("push4@example.com", "K3C0104", true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestHost.run(Duration.ofSeconds(2));
        // Pausing and stopping the only screen must leave the app marked as in the background.
        home.pause().stop();
        assertTrue(!MainApplication.getInstance().isForeground());

        push("6010", "K3C0104", null);
        AtomicReference<Intent> next = new AtomicReference<>();
        // nextService consumes queue entries, so the AtomicReference keeps the first matching
        // intent and carries it out of the polling lambda.
        TestHost.await(() -> next.updateAndGet(i -> i != null ? i : nextService(true)) != null, Duration.ofSeconds(10));
        Intent started = next.get();
        VisitorCallService call = Robolectric.buildService(VisitorCallService.class, started).create()
                .startCommand(0, 1).get();
        Notification ring = shadowOf(call).getLastForegroundNotification();
        Intent screen = shadowOf(ring.fullScreenIntent).getSavedIntent();
        assertEquals(BatteryPlayActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(screen.getBooleanExtra("isCall", false));

        // Advances the main looper by 61 s of virtual time, past which the unanswered ring must
        // have timed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertTrue(shadowOf(call).isForegroundStopped());
        // The timeout also stops the visitor-call service, and the app's shadow records that stop.
        assertNotNull(nextService(false));
    }

    /**
     * A doorbell rings (6010) while the home screen is in front (a process the system brought back
     * on it, not through the start screen): the screen its call opens, once it shows live frames.
     */
    private static Activity answeredInFront(String did, Class<? extends Activity> screen) throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The home screen must count as in front before the push, so the call opens a screen
        // instead of ringing in the background.
        TestHost.await(() -> MainApplication.getInstance().isForeground(), Duration.ofSeconds(5));

        push("6010", did, null);
        Intent next;
        // Other screens started along the way are skipped until one of the expected class appears,
        // or the wait returns null.
        do {
            next = TestHost.nextStarted(Duration.ofSeconds(10));
        } while (next != null && !screen.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        Activity call = Robolectric.buildActivity(screen, next).setup().get();
        VideoPlayView video = call.findViewById(R.id.layout_video);
        View progress = call.findViewById(R.id.ll_progress);
        // Live frames count as shown once the player reports state 3 and the progress view is
        // hidden.
        TestHost.await(() -> video.getPlayerState() == 3 && progress.getVisibility() == View.GONE, Duration.ofSeconds(25));
        return call;
    }

    @Test
    public void doorbellCallInFrontPlaysTheDoorbellLive() throws Exception {
        signedInWith("push6@example.com", "K3C0106", true);

        Activity call = answeredInFront("K3C0106", DeviceDetailNewActivity.class);
        assertTrue(call.getIntent().getBooleanExtra("autoPlay", false));
    }

    @Test
    public void batteryDoorbellCallInFrontPlaysTheDoorbellLive() throws Exception {
        signedInWith("push7@example.com", "B3C0107", true, 5, "B1", "B3C");

        Activity call = answeredInFront("B3C0107", BatteryPlayActivity.class);
        assertTrue(call.getIntent().getBooleanExtra("isCall", false));
    }

    @Test
    public void newTokenIsRegisteredForTheDevicesOnSignIn() throws Exception {
        // The token arrives before anyone is signed in, and signing in afterwards must register it
        // for the account's device on the server.
        Robolectric.buildService(GoogleFirebaseMessagingService.class).create().get().onNewToken("tok-5");
        CloudServer server = signedInWith("push5@example.com", "K3C0105", false);

        TestHost.await(() -> "tok-5".equals(server.pushTokenOf("push5@example.com", "K3C0105")), Duration.ofSeconds(10));
    }
}
