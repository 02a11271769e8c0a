/*
 * Exercises DeviceDetailNewActivity under Robolectric against CloudServer and its devices, records
 * and SD card, reaching the screen through the home screen's device list as a person would. Setup
 * is layered: bind creates the account and a camera with the given capability flags plus an
 * optional prepare step, signs in and starts the SDK. fromList then builds HomeActivity, waits for
 * the cached state, taps a row or button and builds the screen that starts, keeping its controller
 * in a static field. closeScreen ends that controller after each test, and rotate reuses it for
 * turns. Checks read both the views and the state the camera or cloud holds, through camera,
 * lightToggle and position.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.p2p.AppAPI;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import app.common.DateTimeUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.FeedTimeSettingActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.local.video.VideoPagerActivity;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import net.jalvinex.wansviewplus.support.customview.video.VideoPlayView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;
import standin.DeviceCloud;
import standin.SdCardDevice;

/** The K-series live screen against the stand-in cloud and the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceDetailNewActivityTest {
    /** The controller of the screen the last open(...) started (for rotation). */
    private static ActivityController<DeviceDetailNewActivity> controller;

    /** Leaves the live screen as a person does, so that its stream stops before the next test. */
    @After
    public void closeScreen() {
        // Tests that destroy or rebuild the screen themselves null or replace this field, so a
        // destroyed controller is never torn down a second time.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Signs in, binds the camera, starts the SDK and opens its live screen from the home screen's device list. */
    private static DeviceDetailNewActivity open(String user, String did, boolean online, String... capabilities) throws Exception {
        // The no-op prepare leaves the camera as addDevice made it.
        return open(user, did, online, device -> { }, capabilities);
    }

    /** As open, with the bound camera prepared first (e.g. an SD card put in). */
    private static DeviceDetailNewActivity open(String user, String did, boolean online, Consumer<DeviceCloud.Device> prepare,
                                                String... capabilities) throws Exception {
        bind(user, did, online, prepare, capabilities);
        // Passing 0 makes fromList tap the whole row, not a button.
        return fromList(did, 0);
    }

    /** Binds the camera (prepared first), signs in and starts the SDK. */
    private static void bind(String user, String did, boolean online, Consumer<DeviceCloud.Device> prepare,
                             String... capabilities) throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount(user, "secret-1");
        // Every camera this class binds gets type 1 and the name Front; online decides whether the
        // screen plays or shows its offline layer.
        DeviceCloud.Device device = server.devices().addDevice(user, did, 1, "Front", online);
        for (String capability : capabilities) {
            // Each named capability is set to 1 inside the capability object before sign-in, so
            // the app sees the flags on its first list load.
            device.info.getAsJsonObject("capability").addProperty(capability, 1);
        }
        // prepare runs after the flags and before sign-in, so cloud state such as an SD card, a
        // plan or a feed config is already there when the app first reads the device.
        prepare.accept(device);
        TestHost.signIn(server, user, "secret-1");
        MainApplication.getInstance().initSdkIfNeeded();
    }

    /**
     * Taps the camera's button with this id (0: the row itself) in the home screen's device list
     * once the list has the camera's state.
     */
    private static DeviceDetailNewActivity fromList(String did, int button) throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // iv_replay is looked for even when another button will be tapped, as the sign that list
        // rows are bound; a refreshStatus of 2 on the cached device is the other condition.
        TestHost.await(() -> home.findViewById(R.id.iv_replay) != null && MainApplication.getInstance().getDeviceCache().get(did) != null
                && MainApplication.getInstance().getDeviceCache().get(did).refreshStatus == 2, Duration.ofSeconds(20));
        // For the row, the walk below climbs from the replay button to the view whose parent is
        // the RecyclerView, the row's root; a given button id is clicked as found.
        View tap = home.findViewById(button == 0 ? R.id.iv_replay : button);
        while (button == 0 && !(tap.getParent() instanceof RecyclerView)) {
            tap = (View) tap.getParent();
        }
        tap.performClick();
        // The click only records the intent in Robolectric, so the test takes it, checks its class
        // and builds the screen from it.
        Intent intent = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(DeviceDetailNewActivity.class.getName(), intent.getComponent().getClassName());
        // Stored in the static field so that closeScreen and rotate act on this same screen.
        controller = Robolectric.buildActivity(DeviceDetailNewActivity.class, intent).setup();
        return controller.get();
    }

    /** Opens an online camera's live screen (with these capabilities) once its first frame shows. */
    private static DeviceDetailNewActivity openPlaying(String user, String did, String... capabilities) throws Exception {
        DeviceDetailNewActivity activity = open(user, did, true, capabilities);
        awaitPlaying(activity);
        return activity;
    }

    private static void awaitPlaying(DeviceDetailNewActivity activity) throws Exception {
        VideoPlayView video = activity.findViewById(R.id.layout_video);
        // Player state 3 and the hidden progress row must hold together; the wait gives up after
        // 20 seconds.
        TestHost.await(() -> video.getPlayerState() == 3
                && activity.findViewById(R.id.ll_progress).getVisibility() == View.GONE, Duration.ofSeconds(20));
    }

    /** What the stand-in camera was told (quality, pan, tilt, talking, talkSamples). */
    private static Map<String, Object> camera(String did) {
        try {
            // Any failure becomes an AssertionError, so the wait lambdas that call this need no
            // checked exception.
            return AppAPI.cameraState(did, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Holds a finger on the upper part of a direction pad for a while, then lifts it. */
    private static void pressUp(View pad, Duration hold) throws Exception {
        // x is the pad's centre across; y is a tenth of the height less 10 pixels, e.g. a pad 400
        // pixels high gives y = 40 - 10 = 30, close to the top edge.
        float x = pad.getWidth() / 2f;
        float y = pad.getHeight() / 10f - 10f;
        // DOWN and UP share this down time, so the pad sees both as one gesture.
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // TestHost.run lets time pass with the finger down, so the pad keeps steering for the
        // whole hold.
        TestHost.run(hold);
        pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The extra 300 milliseconds let the stop that follows the release reach the camera before
        // the caller reads its state.
        TestHost.run(Duration.ofMillis(300));
    }

    /** Turns the phone as the system does once the screen asked for another orientation. */
    private static DeviceDetailNewActivity rotate(String qualifier) {
        // The qualifier changes the device configuration and configurationChange delivers it; the
        // instance is read back from the controller afterwards, since the screen may or may not be
        // built again.
        RuntimeEnvironment.setQualifiers(qualifier);
        controller.configurationChange();
        return controller.get();
    }

    private static final long HOUR = 3_600_000L;
    /**
     * DAY is 24 * 3 600 000 = 86 400 000 milliseconds.
     */
    private static final long DAY = 24 * HOUR;
    /** The camera's zone is UTC (the stand-in's default), so its days start at multiples of DAY. */
    private static final long TODAY = System.currentTimeMillis() / DAY * DAY;

    /** Opens the function panel's RECORD tile and gives its time axis. */
    private static ReplayTimeAxisView openRecordPanel(DeviceDetailNewActivity activity) throws Exception {
        // The tile is found by its tag anywhere in the window; half a second then runs so the
        // panel can open.
        activity.getWindow().getDecorView().findViewWithTag("RECORD").performClick();
        TestHost.run(Duration.ofMillis(500));
        return activity.findViewById(R.id.replay_time);
    }


    /** Waits until the video area plays the clip whose address holds this part and its play time advances. */
    private static VlcMedia awaitClipPlaying(DeviceDetailNewActivity activity, String clip) throws Exception {
        VideoPlayView video = activity.findViewById(R.id.layout_video);
        // A VlcMedia, a loaded media, a URI containing the clip part and a play time above 0 are
        // all required, so a clip that is loaded but not advancing does not pass.
        TestHost.await(() -> video.getCustomMedia() instanceof VlcMedia
                && ((VlcMedia) video.getCustomMedia()).getmMediaPlayer().getMedia() != null
                && ((VlcMedia) video.getCustomMedia()).getmMediaPlayer().getMedia().getUri().toString().contains(clip)
                && video.getCustomMedia().getTime() > 0, Duration.ofSeconds(20));
        return (VlcMedia) video.getCustomMedia();
    }

    /** Binds the camera on a plan, as the cloud keeps recordings only for a device on one. */
    private static Consumer<DeviceCloud.Device> onPlan(String user) {
        // Returned as a prepare step so the order exists before sign-in; a failure becomes an
        // AssertionError to fit the Consumer signature.
        return device -> {
            try {
                TestHost.cloud().addActiveOrder(user, "1", device.deviceId);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    @Test
    public void replayButtonOfTheListOpensTheRecordsAndASnapshotOfAPickedOneIsInLocalMedia() throws Exception {
        CloudServer server = TestHost.cloud();
        // addRecord returns the id that appears in the clip's address; this record runs from 01:00
        // to 03:00 today, and the next one from 03:05 to 03:15.
        String earlier = server.devices().records().addRecord("K3C0015", TODAY + HOUR, TODAY + 3 * HOUR, "1");
        server.devices().records().addRecord("K3C0015", TODAY + 3 * HOUR + 300_000, TODAY + 3 * HOUR + 900_000, "1");
        bind("live15@example.com", "K3C0015", true, onPlan("live15@example.com"));
        // Opened through the list's replay button, with the plan in place so the cloud keeps and
        // returns the records.
        DeviceDetailNewActivity activity = fromList("K3C0015", R.id.iv_replay);
        awaitPlaying(activity);

        ReplayTimeAxisView axis = activity.findViewById(R.id.replay_time);
        // Both records must be on the axis before the slide, or the slide could land on an empty
        // axis.
        TestHost.await(() -> axis != null && axis.isShown() && axis.getRecordList().size() == 2, Duration.ofSeconds(20));
        // The newest record is under the cursor; twenty minutes back lies in the earlier one.
        TestHost.slideBack(axis, 20);
        // Matching "K3C0015-<id>/" proves that the earlier record plays, not the newer one that
        // was under the cursor.
        VlcMedia media = awaitClipPlaying(activity, "K3C0015-" + earlier + "/");
        TestHost.screenshot(activity, "live-record-cloud");
        assertTrue(media.getTime() > 0);
        // TestHost.snapshotIsListed checks that a snapshot of the playing record reaches local
        // media.
        TestHost.snapshotIsListed(activity);
    }

    @Test
    public void recordPanelCalendarShowsTheOldestDaysRecordsAndStopsTheClipOnADayWithout() throws Exception {
        CloudServer server = TestHost.cloud();
        // Records two days ago and today: the cloud's calendar offers the days since its first record, that day included.
        server.devices().records().addRecord("K3C0016", TODAY - 2 * DAY + 2 * HOUR, TODAY - 2 * DAY + 2 * HOUR + 600_000, "1");
        // Today's record starts at 01:00 and lasts 600 000 milliseconds, that is ten minutes.
        String today = server.devices().records().addRecord("K3C0016", TODAY + HOUR, TODAY + HOUR + 600_000, "1");
        DeviceDetailNewActivity activity = open("live16@example.com", "K3C0016", true, onPlan("live16@example.com"));
        awaitPlaying(activity);
        ReplayTimeAxisView axis = openRecordPanel(activity);
        // TestHost.starts gives record starts in seconds, hence the division by 1000.
        TestHost.await(() -> TestHost.starts(axis).contains((TODAY + HOUR) / 1000), Duration.ofSeconds(20));
        VlcMedia clip = awaitClipPlaying(activity, "K3C0016-" + today + "/");

        // Yesterday has no records: today's clip stops.
        pickDay(activity, 1);
        // The clip captured before the day change is the one that must stop playing.
        TestHost.await(() -> !clip.getmMediaPlayer().isPlaying(), Duration.ofSeconds(10));

        pickDay(activity, 2);
        // After picking two days back the axis holds only that day's record, whose start is (TODAY
        // - 2 * DAY + 2 * HOUR) / 1000 seconds.
        TestHost.await(() -> TestHost.starts(axis).equals(List.of((TODAY - 2 * DAY + 2 * HOUR) / 1000)), Duration.ofSeconds(20));
        TestHost.screenshot(activity, "live-record-calendar");
        // The expected label comes from DateTimeUtils itself, so the check follows the app's own
        // date format.
        assertEquals(DateTimeUtils.formatFullDate(DateTimeUtils.formatDay(TODAY - 2 * DAY + 2 * HOUR)),
                ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void recordPanelDeleteDayAfterSlidingIntoYesterdayKeepsTodaysRecord() throws Exception {
        CloudServer server = TestHost.cloud();
        // Yesterday's record runs from 02:00 to 04:00; today's, below, from 01:00 to 01:10.
        server.devices().records().addRecord("K3C0024", TODAY - DAY + 2 * HOUR, TODAY - DAY + 4 * HOUR, "1");
        String today = server.devices().records().addRecord("K3C0024", TODAY + HOUR, TODAY + HOUR + 600_000, "1");
        DeviceDetailNewActivity activity = open("live24@example.com", "K3C0024", true, onPlan("live24@example.com"));
        awaitPlaying(activity);
        ReplayTimeAxisView axis = openRecordPanel(activity);
        TestHost.await(() -> TestHost.starts(axis).contains((TODAY + HOUR) / 1000), Duration.ofSeconds(20));
        // Back from today's record into yesterday's, which loads that day too.
        TestHost.slideBack(axis, 22 * 60);
        // Sliding back 22 * 60 minutes, that is 22 hours from today's record near 01:00, reaches
        // about 03:00 yesterday, inside its record; two records on the axis show yesterday was
        // loaded.
        TestHost.await(() -> axis.getRecordList().size() == 2, Duration.ofSeconds(20));

        // The day being deleted is the one shown after the slide, which is yesterday.
        TestHost.tap(activity.findViewById(R.id.iv_delete));
        TestHost.tap(activity.findViewById(R.id.btn_delete_day));
        // Only today's record may remain on the axis.
        TestHost.await(() -> TestHost.starts(axis).equals(List.of((TODAY + HOUR) / 1000)), Duration.ofSeconds(20));
        // Fetches today's playlist straight from the server, so its answer of 200 shows that the
        // clip survived the day's deletion.
        HttpURLConnection clip = (HttpURLConnection) new URL(server.baseUrl() + "/clips.service.example/K3C0024-" + today + "/index.m3u8").openConnection();
        assertEquals(200, clip.getResponseCode());
    }

    @Test
    public void soundButtonPlaysTheClipAtThePhonesMediaVolume() throws Exception {
        AudioManager audio = (AudioManager) TestHost.app().getSystemService(Context.AUDIO_SERVICE);
        // The media volume is set before the screen opens, so it is the value in force when sound
        // is turned on.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        String today = TestHost.cloud().devices().records().addRecord("K3C0025", TODAY + HOUR, TODAY + HOUR + 600_000, "1");
        DeviceDetailNewActivity activity = open("live25@example.com", "K3C0025", true, onPlan("live25@example.com"));
        awaitPlaying(activity);
        // Opening the record panel starts today's clip, which the wait below catches.
        openRecordPanel(activity);
        VlcMedia clip = awaitClipPlaying(activity, "K3C0025-" + today + "/");

        // Turns on the clip's sound with the middle voice button.
        TestHost.tap(activity.findViewById(R.id.iv_middle_voice));
        // The player's volume runs from 0 to 100: the phone's 9 of 15 is 60.
        assertEquals(60, clip.getVolume());
    }

    /** Opens the record panel's calendar from its date and picks the day that many days before today. */
    private static void pickDay(DeviceDetailNewActivity activity, int daysBack) throws Exception {
        // The date starts CalendarActivity for a result; the test builds the calendar from the
        // recorded request intent.
        activity.findViewById(R.id.tv_date).performClick();
        Intent request = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(CalendarActivity.class.getName(), request.getComponent().getClassName());
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, request).setup().get();
        TestHost.run(Duration.ofMillis(500));
        // The days one can pick end with today.
        List<View> days = TestHost.pickableDays(calendar.findViewById(R.id.rv_calendar));
        // Counting from the end: daysBack 0 is the last day, today; with 30 pickable days,
        // daysBack 1 gives index 30 - 1 - 1 = 28.
        days.get(days.size() - 1 - daysBack).performClick();
        // The calendar's result is handed back to the live screen by hand, as Robolectric does not
        // pass results between activities the test built.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
    }

    @Test
    public void recordPanelPlaysAPickedSdCardRecord() throws Exception {
        SdCardDevice card = TestHost.cloud().sdCard();
        // The earlier card record runs from 01:00 to 01:10; the later one from 01:15 to 03:00.
        String earlier = card.addRecord("K3C0014", TODAY + HOUR, TODAY + HOUR + 600_000, "1");
        card.addRecord("K3C0014", TODAY + HOUR + 900_000, TODAY + 3 * HOUR, "1");
        // Away from home (no LAN probe answers), the card is read through the camera's channel.
        DeviceDetailNewActivity activity = open("live14@example.com", "K3C0014", true, card::insertInto, "localStor", "remoteTf");
        // localStor and remoteTf were set on the camera, so the panel offers the card's page.
        awaitPlaying(activity);
        ReplayTimeAxisView axis = openRecordPanel(activity);

        // Switches the panel to the card's records, which must load before the slide.
        activity.findViewById(R.id.action_page_local).performClick();
        TestHost.await(() -> axis.getRecordList().size() == 2, Duration.ofSeconds(20));
        // The later record is under the cursor; ten minutes back lies in the earlier one.
        TestHost.slideBack(axis, 10);

        // The "/sd/" part in the address shows that the card's record plays, not a cloud one.
        VlcMedia media = awaitClipPlaying(activity, "/sd/K3C0014-" + earlier + "/");
        TestHost.screenshot(activity, "live-record-sdcard");
        assertTrue(media.getTime() > 0);
    }

    @Test
    public void offlineCameraShowsTheOfflineMessageAndPlaysOnceBack() throws Exception {
        // Bound offline, so the screen shows its offline layer instead of playing.
        DeviceDetailNewActivity activity = open("live5@example.com", "K3C0005", false);

        TextView tip = activity.findViewById(R.id.offline_tip);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_camera_offline).getVisibility());
        assertEquals(activity.getString(R.string.play_msg_offline), tip.getText().toString());
        TestHost.screenshot(activity, "live-offline");
        // The screen polls the camera's state: an answer that it is still offline (with its last ping), then that it is back.
        TestHost.cloud().devices().device("K3C0005").info.getAsJsonObject("base").addProperty("lastPingTime", "1700000000");
        // The cache taking the new lastPingTime while the camera is still offline shows the
        // screen's polling reaches the cloud; only then is the camera set online.
        TestHost.await(() -> "1700000000".equals(MainApplication.getInstance().getDeviceCache().get("K3C0005").lastPingTime),
                Duration.ofSeconds(15));
        TestHost.cloud().devices().setOnline("K3C0005", true);
        // Playback must start by itself once the camera is back, without any tap.
        awaitPlaying(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_camera_offline).getVisibility());
    }

    @Test
    public void onlineCameraPlaysAndFramesArrive() throws Exception {
        DeviceDetailNewActivity activity = open("live6@example.com", "K3C0006", true);

        VideoPlayView video = activity.findViewById(R.id.layout_video);
        View progress = activity.findViewById(R.id.ll_progress);
        // The progress hides once the first frame is decoded and shown.
        TestHost.await(() -> video.getPlayerState() == 3 && progress.getVisibility() == View.GONE, Duration.ofSeconds(20));
        // Asserted again after the wait so that a failure names the value that was wrong.
        assertEquals(3, video.getPlayerState());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void qualityChoiceChangesTheLabelAndTheCameraStream() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live7@example.com", "K3C0007");
        TextView label = activity.findViewById(R.id.tv_quality);
        // HD is the label before any choice is made.
        assertEquals("HD", label.getText().toString());

        TestHost.tap(label);
        // The camera offers HD and SD: only those rows show, and SD is tapped where it is laid out.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.item_2k).getVisibility());
        TestHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_sd));
        // The camera's quality changes only after the request is sent, so camera() is polled for 0
        // for up to 10 seconds.
        TestHost.await(() -> Integer.valueOf(0).equals(camera("K3C0007").get("quality")), Duration.ofSeconds(10));

        assertEquals("SD", label.getText().toString());
        TestHost.screenshot(activity, "live-quality");
        // The choice holds when the screen opens again.
        controller.pause().stop().destroy();
        // The old intent opens the screen again, and the field is replaced so closeScreen ends the
        // new screen.
        controller = Robolectric.buildActivity(DeviceDetailNewActivity.class, activity.getIntent()).setup();
        assertEquals("SD", ((TextView) controller.get().findViewById(R.id.tv_quality)).getText().toString());
    }

    @Test
    public void directionPadOfThePanelTiltsTheCamera() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live8@example.com", "K3C0008", "ptz");
        activity.getWindow().getDecorView().findViewWithTag("PTZ").performClick();
        // Half a second runs so the pad can show before it is checked.
        TestHost.run(Duration.ofMillis(500));
        View pad = activity.findViewById(R.id.ptz_direction_control);
        assertTrue(pad.isShown());

        pressUp(pad, Duration.ofMillis(1500));

        Map<String, Object> state = camera("K3C0008");
        // Up on the pad drives tilt below 0 while pan stays at 0.
        assertTrue("tilt " + state.get("tilt"), (int) state.get("tilt") < 0);
        assertEquals(0, (int) state.get("pan"));
        TestHost.screenshot(activity, "live-ptz");
        // After half a second more, tilt must be unchanged, which shows the movement stopped when
        // the finger lifted.
        TestHost.run(Duration.ofMillis(500));
        assertEquals("stopped on release", state.get("tilt"), camera("K3C0008").get("tilt"));
    }

    @Test
    public void leavingTheScreenEndsThePtzPanelsThread() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live41@example.com", "K3C0041", "ptz");
        // Threads with the panel's name are counted before the tap, so only the one the panel
        // starts remains after removeAll.
        List<Thread> before = panelThreads();
        TestHost.tap(activity.getWindow().getDecorView().findViewWithTag("PTZ"));
        assertTrue(activity.findViewById(R.id.ptz_direction_control).isShown());
        List<Thread> panel = panelThreads();
        panel.removeAll(before);
        // One tap on the tile must start exactly one such thread.
        assertEquals(1, panel.size());

        // The screen is ended here and the field cleared, so closeScreen does not end it a second
        // time.
        controller.pause().stop().destroy();
        controller = null;

        // Gives the thread up to five seconds to end before checking it.
        panel.get(0).join(5000);
        assertFalse("the PTZ panel's looper thread still runs", panel.get(0).isAlive());
    }

    /** The live threads named as the PTZ panel names its looper thread. */
    private static List<Thread> panelThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Scans every live thread in the process; a thread counts only if its name is exactly
            // the one the panel uses.
            if ("AbstractControlView".equals(thread.getName()) && thread.isAlive()) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void talkButtonSendsTheVoiceUntilPressedAgain() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live9@example.com", "K3C0009");
        View talk = activity.findViewById(R.id.iv_middle_speak);
        View hint = activity.findViewById(R.id.rl_top_hint_speak);

        talk.performClick();
        // Both talking and a talkSamples count above 0 are required, so voice data really reached
        // the camera, not just the start of talk.
        TestHost.await(() -> (boolean) camera("K3C0009").get("talking")
                && (long) camera("K3C0009").get("talkSamples") > 0, Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, hint.getVisibility());
        TestHost.screenshot(activity, "live-talk");

        talk.performClick();
        // 300 milliseconds run so the stop reaches the camera before its state is read.
        TestHost.run(Duration.ofMillis(300));
        assertEquals(false, camera("K3C0009").get("talking"));
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void recordButtonSavesAVideoToLocalMedia() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live10@example.com", "K3C0010");
        View record = activity.findViewById(R.id.iv_middle_video);

        record.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_top_hint_record).getVisibility());
        // The record folder belongs to the signed-in user.
        File folder = new File(MainApplication.assetsHelper.getRecordDir(AccountManager.getInstance().getLoginUserName()));
        // Exactly one .mp4 file must appear while the recording is still running.
        TestHost.await(() -> folder.listFiles((dir, name) -> name.endsWith(".mp4")).length == 1, Duration.ofSeconds(10));
        TestHost.screenshot(activity, "live-record");
        record.performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.rl_top_hint_record).getVisibility());
        File[] videos = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
        // Still one file after the stop, and its length above 0 shows data was written.
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);
        // Mine's local media lists it and opens it in the player.
        assertEquals(VideoPagerActivity.class.getName(), TestHost.openFirstLocalItem(activity, 0).getComponent().getClassName());
    }

    @Test
    public void snapshotButtonSavesAPhotoToLocalMedia() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live21@example.com", "K3C0021");
        TestHost.snapshotIsListed(activity);
    }

    @Test
    public void lightTileTurnsTheCamerasLightOnAndOff() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live17@example.com", "K3C0017", "floodlight");
        TestHost.tap(activity.getWindow().getDecorView().findViewWithTag("LIGHT_CONTROL"));
        TestHost.run(Duration.ofMillis(500));
        View light = activity.findViewById(R.id.func_light_image);
        TextView state = activity.findViewById(R.id.func_light_text);

        // Both the tile's label and the cloud's floodlight toggle must change before the wait
        // ends.
        TestHost.tap(light);
        TestHost.await(() -> activity.getString(R.string.play_lightmode_open).equals(state.getText().toString())
                && "on".equals(lightToggle("K3C0017")), Duration.ofSeconds(10));
        TestHost.screenshot(activity, "live-light");

        TestHost.tap(light);
        TestHost.await(() -> activity.getString(R.string.play_lightmode_close).equals(state.getText().toString())
                && "off".equals(lightToggle("K3C0017")), Duration.ofSeconds(10));
    }

    @Test
    public void lightTileOfASharedCameraShowsTheLightOffAgainWhenTheCloudRefuses() throws Exception {
        CloudServer server = TestHost.cloud();
        // Two accounts: the owner, who gets the camera with its floodlight flag, and the account
        // it is shared with.
        server.addAccount("owner42@example.com", "secret-1");
        server.addAccount("live42@example.com", "secret-1");
        server.devices().addDevice("owner42@example.com", "K3C0042", 1, "Front", true)
                .info.getAsJsonObject("capability").addProperty("floodlight", 1);
        // The owner shares the camera; the other account accepts the invitation its home screen offers.
        TestHost.signIn(server, "owner42@example.com", "secret-1");
        AtomicBoolean shared = new AtomicBoolean();
        // The share goes through the app's own UserApiUnit while the owner is signed in; the
        // AtomicBoolean carries success out of the callback.
        new UserApiUnit(TestHost.app()).shareDevice("K3C0042", "live42@example.com", "email", "K3C",
                new ResultCallback<ShareDeviceBean>() {
                    @Override
                    public void onSuccess(ShareDeviceBean bean) {
                        shared.set(true);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        throw new AssertionError(message);
                    }
                });
        TestHost.await(shared::get, Duration.ofSeconds(20));
        // The second account then signs in and starts the SDK; its home screen offers the
        // invitation in a dialog.
        TestHost.signIn(server, "live42@example.com", "secret-1");
        MainApplication.getInstance().initSdkIfNeeded();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The invitation dialog is recognised by its refuse button.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse) != null, Duration.ofSeconds(20));
        // Confirming accepts the share.
        TestHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // Waits until the cloud lists the device as shared with this account before opening it
        // from the list.
        TestHost.await(() -> !server.shares().sharedDeviceIds("live42@example.com").isEmpty(), Duration.ofSeconds(20));
        DeviceDetailNewActivity activity = fromList("K3C0042", 0);
        awaitPlaying(activity);
        TestHost.tap(activity.getWindow().getDecorView().findViewWithTag("LIGHT_CONTROL"));
        TestHost.run(Duration.ofMillis(500));
        CheckableImageView light = activity.findViewById(R.id.func_light_image);
        // The tile starts with the light off.
        assertFalse(light.isChecked());

        // The cloud switches the light for its owner only: the refused switch leaves the tile showing it off.
        TestHost.tap(light);
        // The tile is checked only once the latest dialog is no longer showing.
        TestHost.await(() -> !ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(10));
        assertFalse("the light shows on", light.isChecked());
        assertEquals(activity.getString(R.string.play_lightmode_close),
                ((TextView) activity.findViewById(R.id.func_light_text)).getText().toString());
        // The cloud's toggle stays off, so the refused switch did not go through.
        assertEquals("off", lightToggle("K3C0042"));
    }

    /** The light's state as the cloud holds it. */
    private static String lightToggle(String did) {
        try {
            // Reads floodlightConfig.toggle from the device info the cloud holds; a failure
            // becomes an AssertionError so this fits inside wait lambdas.
            return TestHost.cloud().devices().device(did).info.getAsJsonObject("floodlightConfig").get("toggle").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void positionsPanelAddsGoesToRenamesAndDeletesAPosition() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live22@example.com", "K3C0022", "ptz");
        // The panel holds the close button each panel uses below.
        View panel = activity.findViewById(R.id.layout_control_content);
        TestHost.tap(activity.getWindow().getDecorView().findViewWithTag("POSITION"));
        TestHost.run(Duration.ofMillis(500));
        // None of the camera's position slots holds a position yet.
        TextView count = activity.findViewById(R.id.tv_angles_count);
        // The expected count comes from the same string resource formatted with "0", so the check
        // follows the resource's wording.
        assertEquals(String.format(activity.getString(R.string.play_position_count), "0"), count.getText().toString());
        assertTrue(activity.findViewById(R.id.empty_layout).isShown());

        // Where the camera looks now (pan 0, tilt 0) goes into the first slot, with its picture.
        TestHost.tap(activity.findViewById(R.id.add_angle));
        RecyclerView tiles = activity.findViewById(R.id.rv_angle);
        // One tile after the add.
        TestHost.await(() -> tiles.getChildCount() == 1, Duration.ofSeconds(15));
        assertEquals(String.format(activity.getString(R.string.play_position_count), "1"), count.getText().toString());
        String picture = position("K3C0022", 1).get("url").getAsString();
        // The slot's picture address must start with the cloud's base address, showing that the
        // picture went to the cloud.
        assertTrue(picture, picture.startsWith(TestHost.cloud().baseUrl()));

        // Turned away on the PTZ panel, then back by a tap on the position.
        TestHost.tap(panel.findViewById(R.id.iv_close));
        TestHost.tap(activity.getWindow().getDecorView().findViewWithTag("PTZ"));
        // A one-second press moves tilt below 0, away from the saved position.
        pressUp(activity.findViewById(R.id.ptz_direction_control), Duration.ofMillis(1000));
        assertTrue((int) camera("K3C0022").get("tilt") < 0);
        TestHost.tap(panel.findViewById(R.id.iv_close));
        TestHost.tap(activity.getWindow().getDecorView().findViewWithTag("POSITION"));
        TestHost.run(Duration.ofMillis(500));
        // Tapping the first tile sends the camera back to the saved tilt 0 and pan 0.
        TestHost.tap(tiles.getChildAt(0));
        TestHost.await(() -> Integer.valueOf(0).equals(camera("K3C0022").get("tilt")), Duration.ofSeconds(10));
        assertEquals(0, (int) camera("K3C0022").get("pan"));

        // Renamed in the dialog a long press opens.
        TestHost.longPress(tiles.getChildAt(0));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("Door");
        TestHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        // Waits for both the cloud's name field and the tile's text to carry the new name.
        TestHost.await(() -> position("K3C0022", 1).has("name") && TestHost.texts(tiles).contains("Door"), Duration.ofSeconds(10));
        assertEquals("Door", position("K3C0022", 1).get("name").getAsString());
        // Renaming must not add a tile.
        assertEquals(1, tiles.getChildCount());
        TestHost.screenshot(activity, "live-positions");

        // Deleted with the tile's mark in edit mode: the slot is free again.
        TestHost.tap(activity.findViewById(R.id.edit_angle));
        // In edit mode each tile shows a delete mark; tapping it clears the slot.
        TestHost.tap(tiles.getChildAt(0).findViewById(R.id.tv_angle_delete));
        TestHost.await(() -> activity.findViewById(R.id.empty_layout).isShown(), Duration.ofSeconds(10));
        // A cleared slot has no url; the slot's JSON is the failure message.
        assertTrue(position("K3C0022", 1).toString(), !position("K3C0022", 1).has("url"));
    }

    /** A position slot of the camera's viewAnglesConfig as the cloud holds it. */
    private static JsonObject position(String did, int slot) {
        try {
            // slot is counted from 1 while viewAngles is indexed from 0, so slot 1 reads index 0.
            return TestHost.cloud().devices().device(did).info.getAsJsonObject("viewAnglesConfig")
                    .getAsJsonArray("viewAngles").get(slot - 1).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void timingFeedPanelListsTheFeedersPlansAndOpensOne() throws Exception {
        // The prepare step adds one repeat plan at 083000 on weekdays 1 to 7 with quantity 2,
        // before sign-in.
        DeviceDetailNewActivity activity = open("live18@example.com", "K3C0018", true, device -> device.info.add("feedTimingConfig",
                JsonParser.parseString("{timings:[{no:1,enable:1,type:'repeat',startTime:'083000',repeatWeeks:'1,2,3,4,5,6,7',"
                        + "onceTimestamp:0,feedQuantity:2,feedUnit:'piece'}]}")), "feeding");
        awaitPlaying(activity);
        activity.getWindow().getDecorView().findViewWithTag("TIMING_FEED").performClick();
        TestHost.run(Duration.ofMillis(500));

        ViewGroup plans = activity.findViewById(R.id.list_timing_config);
        TestHost.await(() -> plans.getChildCount() == 1, Duration.ofSeconds(10));
        TestHost.screenshot(activity, "live-timing-feed");
        // The plan's 083000 must show as 08:30 in one of the row's texts.
        assertTrue(TestHost.texts(plans).toString(), TestHost.texts(plans).stream().anyMatch(text -> text.contains("08:30")));
        plans.getChildAt(0).performClick();
        Intent edit = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(FeedTimeSettingActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the plan's number 1 under FEED_TIME_NO; 0 is only what a missing
        // extra would give.
        assertEquals(1, edit.getIntExtra("FEED_TIME_NO", 0));
    }

    @Test
    public void cancelledRepeatDaysLeaveTheFeedPlanAsItWas() throws Exception {
        DeviceDetailNewActivity activity = open("live23@example.com", "K3C0023", true, device -> device.info.add("feedTimingConfig",
                JsonParser.parseString("{timings:[{no:1,enable:1,type:'repeat',startTime:'083000',repeatWeeks:'1,2,3,4,5,6,7',"
                        + "onceTimestamp:0,feedQuantity:2,feedUnit:'piece'}]}")), "feeding");
        awaitPlaying(activity);
        TestHost.tap(activity.getWindow().getDecorView().findViewWithTag("TIMING_FEED"));
        ViewGroup plans = activity.findViewById(R.id.list_timing_config);
        TestHost.await(() -> plans.getChildCount() == 1, Duration.ofSeconds(10));
        TestHost.tap(plans.getChildAt(0));
        // The edit screen is built from the intent the row's tap started.
        Activity edit = Robolectric.buildActivity(FeedTimeSettingActivity.class, TestHost.nextStarted(Duration.ofSeconds(5))).setup().get();

        TestHost.tap(edit.findViewById(R.id.layout_repeat));
        Dialog days = ShadowDialog.getLatestDialog();
        // Tapping ll_1 changes the day choice, and cancel then throws the change away.
        TestHost.tap(days.findViewById(R.id.ll_1));
        TestHost.tap(days.findViewById(R.id.tv_cancel));

        // The repeat text still shows the every-day label the plan had.
        assertEquals(edit.getString(R.string.set_everyday), ((TextView) edit.findViewById(R.id.tv_repeat_time_one)).getText().toString());
    }

    @Test
    public void feedTileFeedsTheChosenPortionsAndTheRecordsListThem() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live20@example.com", "K3C0020", "feeding");
        activity.getWindow().getDecorView().findViewWithTag("FEED").performClick();
        TestHost.run(Duration.ofMillis(500));
        View feed = activity.findViewById(R.id.btn_feed);
        ImageView feeding = activity.findViewById(R.id.anim_feed);

        // Two taps on add before the first feed; the cloud logs 3 below, so the portion went from
        // 1 to 3, and two taps on minus bring it back to 1.
        activity.findViewById(R.id.image_add).performClick();
        activity.findViewById(R.id.image_add).performClick();
        feed.performClick();
        TestHost.await(feeding::isShown, Duration.ofSeconds(10));
        assertNotNull(feeding.getDrawable());
        TestHost.screenshot(activity, "live-feed");
        // The feed button must come back before the second feed is sent.
        TestHost.await(feed::isShown, Duration.ofSeconds(10));
        activity.findViewById(R.id.image_minus).performClick();
        activity.findViewById(R.id.image_minus).performClick();
        feed.performClick();
        TestHost.await(feeding::isShown, Duration.ofSeconds(10));

        List<Integer> fed = new ArrayList<>();
        TestHost.cloud().devices().device("K3C0020").feedLogs.forEach(log -> fed.add(log.getAsJsonObject().get("feedQuantity").getAsInt()));
        // The logs keep feed order: 3 first, then 1.
        assertEquals(List.of(3, 1), fed);
        TestHost.run(Duration.ofMillis(1100)); // the records screen asks for the records before its second

        activity.getWindow().getDecorView().findViewWithTag("FEED_RECORD").performClick();
        Intent next = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(FeedingRecordsActivity.class.getName(), next.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(FeedingRecordsActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_feed_record);
        // One record row for each of the two feeds.
        TestHost.await(() -> list.getChildCount() == 2, Duration.ofSeconds(10));
    }

    @Test
    public void sirenOfTheFunctionPanelSoundsOnTheCamera() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live11@example.com", "K3C0011", "siren");
        activity.getWindow().getDecorView().findViewWithTag("ALARM_WHISTLE").performClick();
        // Half a second runs so the siren panel opens before its button is tapped.
        TestHost.run(Duration.ofMillis(500));

        activity.findViewById(R.id.iv_whistle_image).performClick();
        TextView state = activity.findViewById(R.id.tv_whistle_text);
        TestHost.await(() -> activity.getString(R.string.play_whistle_on).equals(state.getText().toString()),
                Duration.ofSeconds(10));

        assertTrue(state.isShown());
        // The cloud's sirenConfig toggle must be on as well.
        assertEquals("on", TestHost.cloud().devices().device("K3C0011").info
                .getAsJsonObject("sirenConfig").get("toggle").getAsString());
        TestHost.screenshot(activity, "live-siren");
    }

    @Test
    public void fullScreenShowsTheVideoWithItsPadThenGoesBack() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("live12@example.com", "K3C0012");

        TestHost.tap(activity.findViewById(R.id.iv_fullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The portrait height is read before the turn, so both directions can be checked against
        // it.
        int portraitHeight = activity.findViewById(R.id.layout_video).getHeight();
        DeviceDetailNewActivity full = rotate("+land");
        awaitPlaying(full);
        // The picture takes the height of the turned screen's video area.
        VideoPlayView video = full.findViewById(R.id.layout_video);
        // The video area must grow past the portrait height and its media must match the view.
        TestHost.await(() -> video.getHeight() > portraitHeight && video.getCustomMedia().getHeight() == video.getHeight(),
                Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, full.findViewById(R.id.layout_camera_live_fullscreen).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.fl_content_middle).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.fl_content_bottom).getVisibility());
        View voice = full.findViewById(R.id.iv_fullscreen_voice);
        // A width above 0 shows that the full-screen controls were laid out before the screenshot.
        TestHost.await(() -> voice.getWidth() > 0, Duration.ofSeconds(5));
        TestHost.screenshot(full, "live-fullscreen");
        // The full-screen pad takes the same press as the panel's pad and tilts the camera up.
        pressUp(full.findViewById(R.id.cdl_fullscreen), Duration.ofMillis(800));
        assertTrue((int) camera("K3C0012").get("tilt") < 0);

        TestHost.tap(full.findViewById(R.id.iv_back_full));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, full.getRequestedOrientation());
        DeviceDetailNewActivity back = rotate("+port");
        assertEquals(View.GONE, back.findViewById(R.id.layout_camera_live_fullscreen).getVisibility());
        assertEquals(View.VISIBLE, back.findViewById(R.id.fl_content_middle).getVisibility());
        assertEquals(View.VISIBLE, back.findViewById(R.id.fl_content_bottom).getVisibility());
        // The video view taken in full screen must come back to the portrait height, media
        // included.
        TestHost.await(() -> video.getHeight() == portraitHeight && video.getCustomMedia().getHeight() == portraitHeight,
                Duration.ofSeconds(5));
    }
}
