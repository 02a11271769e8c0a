/*
 * Drives BatteryPlayActivity under Robolectric against a CloudServer holding one battery camera,
 * either on its own or bound under a gateway. Each test first shapes the cloud with
 * addBatteryCamera and then reaches the screen through open, which signs in, starts the SDK, loads
 * the device list and launches the camera the way its list row does, so the intent under test is
 * the one the app builds. awaitFrames is the shared gate before any check on the picture. Later
 * tests change state mid-run, such as a renewed gateway key or repeated network broadcasts, and
 * then read the screen or the SDK manager's awake and connected state.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import devices.DeviceListLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatteryCameraSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.video.VideoPlayView;
import net.jalvinex.wansviewplus.support.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CloudServer;

/** The battery camera's live screen (B series, and a gateway's child) against the stand-in cloud and device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryPlayActivityTest {

    /** Signs in, loads the device list as the app does and opens the camera the way its list row does. */
    private static ActivityController<BatteryPlayActivity> open(CloudServer server, String user, String did) throws Exception {
        // The password must match the one addBatteryCamera gives addAccount, or the sign-in fails
        // before any device is loaded.
        TestHost.signIn(server, user, "secret-1");
        MainApplication.getInstance().initSdkIfNeeded();
        // The list load's callback is ignored; readiness is judged by polling the device cache
        // below instead.
        new DeviceListLoader().load(cameras -> { });
        // Waits for the capability object as well as the device, because the battery flag set in
        // addBatteryCamera lives inside capability and the class check below expects the battery
        // screen.
        TestHost.await(() -> MainApplication.getInstance().getDeviceCache().get(did) != null
                && MainApplication.getInstance().getDeviceCache().get(did).capability != null, Duration.ofSeconds(20));
        // Robolectric records the started intent instead of running it, so the intent is taken
        // from TestHost.nextStarted and the activity is built from it by hand.
        DeviceDetailNewActivity.launch(TestHost.app(), did, 0);
        Intent intent = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(BatteryPlayActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume, so the returned controller
        // holds a screen already showing; tests keep it when they must pause, resume or rotate
        // later.
        return Robolectric.buildActivity(BatteryPlayActivity.class, intent).setup();
    }

    /** A battery camera bound to the account (a gateway's child when gateway is given). */
    private static void addBatteryCamera(CloudServer server, String user, String did, String gateway) {
        server.addAccount(user, "secret-1");
        if (gateway != null) {
            // The gateway is added before its child so that setMaster below links the child to a
            // device that already exists.
            server.devices().addDevice(user, gateway, Camera.TYPE_GATEWAY, "Base", true, "T1", "G3C");
        }
        // The type is 3 for a gateway's child and 5 otherwise; in both cases the capability object
        // gets battery set to 1.
        server.devices().addDevice(user, did, gateway != null ? 3 : 5, "Porch", true, "B1", "B3C")
                .info.getAsJsonObject("capability").addProperty("battery", 1);
        if (gateway != null) {
            // The gateway test depends on this link when it checks that the SDK connected to the
            // gateway's id.
            server.devices().setMaster(user, did, gateway);
        }
    }

    /** The live page's frames arrived: the player plays and the progress row is hidden. */
    private static void awaitFrames(BatteryPlayActivity activity) throws InterruptedException {
        VideoPlayView video = activity.findViewById(R.id.layout_video);
        View progress = activity.findViewById(R.id.ll_progress);
        // Player state 3 and the hidden progress row must hold at the same moment; the test fails
        // after 25 seconds.
        TestHost.await(() -> video.getPlayerState() == 3 && progress.getVisibility() == View.GONE, Duration.ofSeconds(25));
    }

    @Test
    public void batteryCameraIsWokenAndFramesArrive() throws Exception {
        CloudServer server = TestHost.cloud();
        addBatteryCamera(server, "battery1@example.com", "B3C0701", null);
        BatteryPlayActivity activity = open(server, "battery1@example.com", "B3C0701").get();

        assertEquals("Porch", activity.getTitleView().getText().toString());
        awaitFrames(activity);
        TestHost.screenshot(activity, "battery-live");
        // Frames alone do not prove that the wake path ran, so the SDK manager is also asked
        // whether it holds this camera as awake.
        assertTrue(MainApplication.getInstance().getSdkManager().isDeviceAwake("B3C0701"));
        assertFalse(activity.findViewById(R.id.iv_start_play).isShown());
    }

    @Test
    public void snapshotButtonSavesAPhotoToLocalMedia() throws Exception {
        CloudServer server = TestHost.cloud();
        addBatteryCamera(server, "battery5@example.com", "B3C0708", null);
        BatteryPlayActivity activity = open(server, "battery5@example.com", "B3C0708").get();
        awaitFrames(activity);
        TestHost.snapshotIsListed(activity);
    }

    @Test
    public void gatewayChildIsWokenThroughItsGatewayAndFramesArrive() throws Exception {
        CloudServer server = TestHost.cloud();
        addBatteryCamera(server, "battery2@example.com", "B1C0702", "G1S0703");
        BatteryPlayActivity activity = open(server, "battery2@example.com", "B1C0702").get();

        awaitFrames(activity);
        TestHost.screenshot(activity, "gateway-child-live");
        // The child is reached through its gateway, so the connection checked is the gateway's id,
        // not the child's.
        assertTrue(MainApplication.getInstance().getSdkManager().isConnected("G1S0703"));
    }

    @Test
    public void wakeUpSignedWithAKeyTheLinkDoesNotHoldIsRefusedAndShown() throws Exception {
        CloudServer server = TestHost.cloud();
        addBatteryCamera(server, "battery3@example.com", "B1C0704", "G1S0705");
        ActivityController<BatteryPlayActivity> page = open(server, "battery3@example.com", "B1C0704");
        awaitFrames(page.get());

        // The gateway is given a new key on the cloud while the app's link still runs on the old
        // one; the list is reloaded and the page shown again: the child's wake-up is refused.
        server.devices().device("G1S0705").accessKey = "ak-renewed";
        // Reloads the list so that the cache picks up the renewed key; the wait below confirms the
        // cache has it before the screen is shown again.
        new DeviceListLoader().load(cameras -> { });
        TestHost.await(() -> "ak-renewed".equals(MainApplication.getInstance().getDeviceCache().get("G1S0705").accessKey),
                Duration.ofSeconds(20));
        // The same activity instance is paused and resumed, so page.get() below returns the screen
        // that played before.
        page.pause().resume();

        BatteryPlayActivity activity = page.get();
        TextView hint = activity.findViewById(R.id.tv_progress_hint);
        // The refusal shows up as the not-play message in the progress hint; the row that carries
        // the hint stays visible.
        TestHost.await(() -> activity.getString(R.string.play_msg_not_play).equals(hint.getText().toString()), Duration.ofSeconds(20));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_progress).getVisibility());
    }

    @Test
    public void fullScreenFillsTheScreenWithThePictureAndItsBackArrowReturns() throws Exception {
        CloudServer server = TestHost.cloud();
        addBatteryCamera(server, "battery4@example.com", "B3C0706", null);
        ActivityController<BatteryPlayActivity> page = open(server, "battery4@example.com", "B3C0706");
        BatteryPlayActivity activity = page.get();
        awaitFrames(activity);
        VideoPlayView video = activity.findViewById(R.id.layout_video);
        // Recorded before rotating, so that the return to portrait can be checked against this
        // height.
        int portraitHeight = video.getHeight();

        TestHost.tap(activity.findViewById(R.id.iv_fullscreen));
        // The tap only requests landscape; Robolectric does not turn the screen, so the qualifiers
        // and configurationChange below stand in for the system's part.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();
        // The screen turns without being built again: the title bar goes, the picture fills the
        // screen under the back-arrow row.
        assertSame(activity, page.get());
        // The video view and its custom media must both reach fl_content's height.
        View content = activity.findViewById(R.id.fl_content);
        TestHost.await(() -> video.getHeight() == content.getHeight() && video.getCustomMedia().getHeight() == content.getHeight(),
                Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_title_bar).getVisibility());
        TestHost.screenshot(activity, "battery-fullscreen");

        TestHost.tap(activity.findViewById(R.id.iv_back_full));
        // The back arrow must request portrait before the configuration is switched back.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        page.configurationChange();
        TestHost.await(() -> video.getHeight() == portraitHeight && video.getCustomMedia().getHeight() == portraitHeight,
                Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_title_bar).getVisibility());
        // The full-screen top row must be hidden again once back in portrait.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_live_top).getVisibility());
    }

    /** Opens the camera's settings from its row on the home list (which wakes it if it sleeps) and leaves them (it sleeps). */
    private static void openAndLeaveSettings(Activity home) throws Exception {
        TestHost.tap(home.findViewById(R.id.iv_setting));
        Intent next = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(BatteryCameraSettingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<BatteryCameraSettingActivity> settings = Robolectric.buildActivity(BatteryCameraSettingActivity.class, next).setup();
        // Waiting for the awake state makes each round really wake the camera before it is left.
        TestHost.await(() -> MainApplication.getInstance().getSdkManager().isDeviceAwake("B3C0709"), Duration.ofSeconds(10));
        // onBackPressed alone does not finish the lifecycle in Robolectric, so pause, stop and
        // destroy follow on the controller.
        settings.get().onBackPressed();
        settings.pause().stop().destroy();
    }

    /** The system tells the app its network is connected (again). */
    private static void networkCameBack() throws InterruptedException {
        // Builds the connectivity broadcast by hand with a connected Wi-Fi NetworkInfo under
        // EXTRA_NETWORK_INFO, the extra a receiver of CONNECTIVITY_ACTION reads.
        TestHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        // Runs one second of scheduled work so that the wake-up the broadcast triggers gets under
        // way before the next step.
        TestHost.run(Duration.ofSeconds(1));
    }

    /**
     * The camera is woken again (no screen waiting on it) each time the network comes back; after
     * ten such wakes the live page still wakes it and shows frames.
     */
    @Test
    public void livePageWakesTheCameraAfterTheNetworkCameBackTenTimes() throws Exception {
        CloudServer server = TestHost.cloud();
        addBatteryCamera(server, "battery6@example.com", "B3C0709", null);
        TestHost.signIn(server, "battery6@example.com", "secret-1");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Only create() is run on the service; the broadcasts below depend on whatever its
        // creation registers.
        Robolectric.buildService(MainService.class).create();
        // The state the system hands a receiver as it registers, which the service passes over.
        networkCameBack();
        // A refreshStatus of 2 on the cached camera and a bound settings button are both required
        // before the first round.
        TestHost.await(() -> home.findViewById(R.id.iv_setting) != null
                && MainApplication.getInstance().getDeviceCache().get("B3C0709").refreshStatus == 2, Duration.ofSeconds(20));
        openAndLeaveSettings(home);
        // Ten more rounds, each a network return followed by a wake through settings and a sleep
        // on leaving them.
        for (int i = 0; i < 10; i++) {
            networkCameBack();
            openAndLeaveSettings(home);
        }

        View row = home.findViewById(R.id.iv_setting);
        // Climbs from the settings button to the view whose parent is the RecyclerView, which is
        // the whole row; a click on the button itself would open settings instead of the live
        // page.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        // The row click starts the live page from inside HomeActivity, so TestHost.opened hands
        // back that screen instead of the test building one.
        awaitFrames(TestHost.opened(BatteryPlayActivity.class, Duration.ofSeconds(5)));
    }
}
