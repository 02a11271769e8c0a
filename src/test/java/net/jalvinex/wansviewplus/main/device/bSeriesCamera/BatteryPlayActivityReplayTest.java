/*
 * Exercises the battery camera's replay page through the app's own launch path. openReplay signs
 * in, starts the SDK, loads the device list until the camera and its capability are cached, then
 * asks DeviceDetailNewActivity to open it in replay mode and builds the started
 * BatteryPlayActivity from that intent. Records are placed either in the cloud or on an SD card
 * inserted into the camera, with times measured from TODAY. The tests then slide the time axis,
 * press play, and check that the player's media URI names the record expected under the cursor.
 * Other tests feed CalendarActivity's result back into the page, and delete a day while checking
 * that today's clip is still served.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.common.DateTimeUtils;
import app.dialog.DialogManager;
import devices.DeviceListLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import net.jalvinex.wansviewplus.support.customview.video.VideoViewBattery16to9;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.CloudServer;
import standin.DeviceCloud;
import standin.SdCardDevice;

/** The battery camera's replay page (cloud and SD card tabs, calendar) against the stand-in cloud and device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryPlayActivityReplayTest {
    /**
     * Milliseconds, matching the start and end values given to addRecord; the axis's record starts
     * are compared in seconds, hence the division by 1000 below.
     */
    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;
    /** The camera's zone is UTC (the stand-in's default), so its days start at multiples of DAY. */
    private static final long TODAY = System.currentTimeMillis() / DAY * DAY;

    /** Binds a battery camera, signs in, loads the list and opens the replay page as the list row's replay button does. */
    private static BatteryPlayActivity openReplay(CloudServer server, String user, String did) throws Exception {
        // The password matches the one batteryCamera registers for the account.
        TestHost.signIn(server, user, "secret-1");
        MainApplication.getInstance().initSdkIfNeeded();
        // The callback does nothing; readiness is observed through the device cache instead.
        new DeviceListLoader().load(cameras -> { });
        // Waits for capability as well as the entry, because the battery and remoteTf flags set on
        // the server are carried there.
        TestHost.await(() -> MainApplication.getInstance().getDeviceCache().get(did) != null
                && MainApplication.getInstance().getDeviceCache().get(did).capability != null, Duration.ofSeconds(20));
        DeviceDetailNewActivity.launchWithMode(TestHost.app(), did, BatteryPlayActivity.TYPE_REPLAY, false);
        // The launcher only records the intent; the assertion checks that a battery camera is
        // routed to BatteryPlayActivity, which is then built from that intent so its extras
        // arrive.
        Intent intent = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(BatteryPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BatteryPlayActivity.class, intent).setup().get();
    }

    /** A battery camera on a cloud plan, as the cloud keeps recordings only for a device on one. */
    private static CloudServer batteryCamera(String user, String did) throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount(user, "secret-1");
        server.devices().addDevice(user, did, 5, "Porch", true, "B1", "B3C")
                .info.getAsJsonObject("capability").addProperty("battery", 1);
        server.addActiveOrder(user, "1", did);
        return server;
    }

    /** Takes connections and never answers, as a LAN address out of the phone's reach. */
    private ServerSocket silent;

    private String silentUrl() throws IOException {
        // Port 0 picks any free port and the backlog is 4; the operating system accepts
        // connections, but nothing ever reads or replies, so an HTTP probe connects and then
        // waits.
        silent = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        // The socket is kept in the field so clearSettings can close it after the test.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + silent.getLocalPort() + "/probe";
    }

    @After
    public void clearSettings() throws IOException {
        // Null when the test never asked for a silent URL; closing the socket releases its port.
        if (silent != null) {
            silent.close();
        }
    }

    /** The colour the view shows at its middle. */
    private static int centre(View view) {
        // Uses at least 1x1, because Bitmap.createBitmap rejects a zero width or height, as a view
        // that is not yet laid out would have.
        Bitmap drawn = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // A 200x100 view is sampled at (100, 50).
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    /** Presses the player's play button and waits until the clip's frames arrive (its play time advances). */
    private static VlcMedia playAndAwaitFrames(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.iv_middle_play).performClick();
        VideoViewBattery16to9 video = activity.findViewById(R.id.layout_video);
        VlcMedia media = video.getCustomMedia();
        // A positive play time shows that frames were decoded rather than just that playback
        // started; the cover must also be gone.
        TestHost.await(() -> media.isPlaying() && media.getTime() > 0
                && activity.findViewById(R.id.iv_cover).getVisibility() == View.GONE, Duration.ofSeconds(20));
        return media;
    }

    @Test
    public void sdCardRecordsAreListedAndAPickedTimePlays() throws Exception {
        String user = "replay1@example.com";
        CloudServer server = TestHost.cloud();
        server.addAccount(user, "secret-1");
        // Away from home: the gateway's LAN probe goes unanswered, so the card is read through the relay.
        server.devices().addDevice(user, "G1S0811", Camera.TYPE_GATEWAY, "Base", true, "T1", "G3C")
                .info.getAsJsonObject("networkConfig").addProperty("localDirectProbeUrl", silentUrl());
        // The camera is a child of the gateway that is linked just below, and remoteTf marks it as
        // able to read its card remotely.
        DeviceCloud.Device camera = server.devices().addDevice(user, "B1C0812", 3, "Porch", true, "B1", "B3C");
        camera.info.getAsJsonObject("capability").addProperty("battery", 1);
        camera.info.getAsJsonObject("capability").addProperty("remoteTf", 1);
        server.devices().setMaster(user, "B1C0812", "G1S0811");
        SdCardDevice card = server.sdCard();
        card.insertInto(camera);
        // Two records: 1:00 to 1:10 and 1:15 to 3:00 today; the later one's id is kept for the URI
        // check.
        card.addRecord("B1C0812", TODAY + HOUR, TODAY + HOUR + 600_000, "1");
        String later = card.addRecord("B1C0812", TODAY + HOUR + 900_000, TODAY + 3 * HOUR, "1");
        BatteryPlayActivity activity = openReplay(server, user, "B1C0812");
        // The gateway must be cached too, since the card is reached through it.
        TestHost.await(() -> MainApplication.getInstance().getDeviceCache().get("G1S0811") != null, Duration.ofSeconds(5));
        // The cloud tab opens first; once its loading is over one switches to the card.
        TestHost.await(() -> !DialogManager.getInstance().isShowing("LOADING"), Duration.ofSeconds(20));

        // Tab index 1 is the card tab.
        activity.getTabLayout().getTabAt(1).select();
        // The card's two records reach the axis (the cloud tab before it had none).
        TestHost.await(() -> ((ReplayTimeAxisView) activity.findViewById(R.id.replay_time)).getRecordList().size() == 2,
                Duration.ofSeconds(20));
        // The first record is under the cursor; twenty minutes on lies in the later one.
        TestHost.slideBack(activity.findViewById(R.id.replay_time), -20);
        // Whether the cursor sat at 1:00 or 1:10, twenty minutes on falls between 1:15 and 3:00,
        // inside the later record.
        VlcMedia media = playAndAwaitFrames(activity);

        TestHost.screenshot(activity, "sdcard-replay");
        // A card clip's URI carries /sd/ followed by the device id and the record id.
        assertTrue(media.getmMediaPlayer().getMedia().getUri().toString().contains("/sd/B1C0812-" + later + "/"));
    }

    @Test
    public void cloudRecordsAreListedAndAPickedOnePlays() throws Exception {
        CloudServer server = batteryCamera("replay2@example.com", "B3C0802");
        // Records from 1:00 to 3:00 and from 3:05 to 3:15; sliding back 20 minutes from either end
        // of the newer one (2:45 or 2:55) lands in the earlier one.
        String earlier = server.devices().records().addRecord("B3C0802", TODAY + HOUR, TODAY + 3 * HOUR, "1");
        server.devices().records().addRecord("B3C0802", TODAY + 3 * HOUR + 300_000, TODAY + 3 * HOUR + 900_000, "1");
        BatteryPlayActivity activity = openReplay(server, "replay2@example.com", "B3C0802");

        ReplayTimeAxisView axis = activity.findViewById(R.id.replay_time);
        TestHost.await(() -> axis.getRecordList().size() == 2, Duration.ofSeconds(20));
        // The newest record is under the cursor; twenty minutes back lies in the earlier one.
        TestHost.slideBack(axis, 20);
        // Before it plays, the player shows the cover the cloud keeps of it.
        Bitmap cover;
        // Fetches the same cover the page should show, so its centre pixel can be compared with
        // the centre of the drawn image view.
        try (InputStream in = new URL(server.baseUrl() + "/clips.service.example/B3C0802-" + earlier + "/cover.jpg").openStream()) {
            cover = BitmapFactory.decodeStream(in);
        }
        ImageView shown = activity.findViewById(R.id.iv_cover).findViewById(R.id.image_cover);
        TestHost.await(() -> centre(shown) == cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2), Duration.ofSeconds(10));
        TestHost.screenshot(activity, "cloud-replay-cover");
        VlcMedia media = playAndAwaitFrames(activity);

        TestHost.screenshot(activity, "cloud-replay");
        // The played URI names the earlier record, the one under the cursor.
        assertTrue(media.getmMediaPlayer().getMedia().getUri().toString().contains("B3C0802-" + earlier + "/"));
    }

    @Test
    public void calendarDayShowsThatDaysRecords() throws Exception {
        CloudServer server = batteryCamera("replay3@example.com", "B3C0803");
        // Yesterday's record starts at 2:00 and today's at 1:00, each ten minutes long.
        server.devices().records().addRecord("B3C0803", TODAY - DAY + 2 * HOUR, TODAY - DAY + 2 * HOUR + 600_000, "1");
        server.devices().records().addRecord("B3C0803", TODAY + HOUR, TODAY + HOUR + 600_000, "1");
        BatteryPlayActivity activity = openReplay(server, "replay3@example.com", "B3C0803");
        ReplayTimeAxisView axis = activity.findViewById(R.id.replay_time);
        // The page opens on today, so only today's start (in seconds) is awaited before the
        // calendar is opened.
        TestHost.await(() -> TestHost.starts(axis).contains((TODAY + HOUR) / 1000), Duration.ofSeconds(20));

        activity.findViewById(R.id.ll_middle_date).performClick();
        Intent request = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(CalendarActivity.class.getName(), request.getComponent().getClassName());
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, request).setup().get();
        // Gives the calendar's list time to lay out its day views.
        TestHost.run(Duration.ofMillis(500));
        // The days one can pick end with today; the one before it is yesterday.
        List<View> days = TestHost.pickableDays(calendar.findViewById(R.id.rv_calendar));
        // The second-to-last pickable day is yesterday.
        days.get(days.size() - 2).performClick();
        assertTrue(calendar.isFinishing());
        // Robolectric does not route results between activities, so the calendar's result intent
        // is delivered to the replay page by hand.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());

        // Only yesterday's record remains on the axis, showing that the page reloaded for the
        // picked day.
        TestHost.await(() -> TestHost.starts(axis).equals(Collections.singletonList((TODAY - DAY + 2 * HOUR) / 1000)),
                Duration.ofSeconds(20));
        TestHost.screenshot(activity, "replay-calendar-day");
        // The header shows the picked day, formatted the same way the page does it.
        assertEquals(DateTimeUtils.formatFullDate(DateTimeUtils.formatDay(TODAY - DAY + 2 * HOUR)),
                ((TextView) activity.findViewById(R.id.tv_middle_date)).getText().toString());
    }

    @Test
    public void deleteDayAfterSlidingIntoYesterdayKeepsTodaysRecord() throws Exception {
        CloudServer server = batteryCamera("replay4@example.com", "B3C0804");
        // Yesterday 2:00 to 4:00 and today 1:00 to 1:10; today's id is kept for the final check.
        server.devices().records().addRecord("B3C0804", TODAY - DAY + 2 * HOUR, TODAY - DAY + 4 * HOUR, "1");
        String today = server.devices().records().addRecord("B3C0804", TODAY + HOUR, TODAY + HOUR + 600_000, "1");
        BatteryPlayActivity activity = openReplay(server, "replay4@example.com", "B3C0804");
        ReplayTimeAxisView axis = activity.findViewById(R.id.replay_time);
        TestHost.await(() -> TestHost.starts(axis).contains((TODAY + HOUR) / 1000), Duration.ofSeconds(20));
        // Back from today's record into yesterday's, which loads that day too.
        TestHost.slideBack(axis, 22 * 60);
        // Both days' records are on the axis once yesterday's load has finished.
        TestHost.await(() -> axis.getRecordList().size() == 2 && !DialogManager.getInstance().isShowing("LOADING"), Duration.ofSeconds(20));

        TestHost.tap(activity.findViewById(R.id.fl_delete));
        assertEquals(View.VISIBLE, activity.getDeleteLayout().getVisibility());
        TestHost.tap(activity.getDeleteDayButton());
        // The axis may end up with a null list or an empty one; either counts as cleared.
        TestHost.await(() -> axis.getRecordList() == null || axis.getRecordList().isEmpty(), Duration.ofSeconds(20));

        // Today's playlist still answers 200, so only the slid-into day was deleted.
        HttpURLConnection clip = (HttpURLConnection) new URL(server.baseUrl() + "/clips.service.example/B3C0804-" + today + "/index.m3u8").openConnection();
        assertEquals(200, clip.getResponseCode());
    }

}
