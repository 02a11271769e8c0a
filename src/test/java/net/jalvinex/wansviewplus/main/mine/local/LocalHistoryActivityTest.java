/*
 * Robolectric tests of the local photo and video screen, driven the way a user would drive it.
 * Each test signs a user in through TestHost and writes or downloads media into that user's
 * snapshot or video directory. It then opens LocalHistoryActivity through its start method, waits
 * for a page's list to fill, and works it with clicks or synthetic touches. Results are checked by
 * polling the file system or view state with TestHost.await under a timeout. The private helpers
 * at the end keep no state of their own and can be called in any order.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.customview.video.LandscapeVideoView;

import app.common.DateTimeUtils;
import app.dialog.BottomCommonDialog;
import app.download.DownloadDao;
import app.download.TaskDownloadManager;
import net.jalvinex.wansviewplus.main.mine.local.image.ui.ImagePagerActivity;
import net.jalvinex.wansviewplus.main.mine.local.video.VideoPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** The local photos and videos of the Mine tab: listed, opened full screen, deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalHistoryActivityTest {

    /**
     * Steps run in a fixed order: rl_right first, then a media cell, then the delete text, then
     * the confirm button of the bottom dialog.
     */
    @Test
    public void checkedPhotoIsDeletedAfterConfirming() throws Exception {
        // The name is written with the current time so that it matches the pattern the list reads
        // as a snapshot.
        String user = signIn("delete@example.com");
        // Named as the live view names a snapshot.
        File photo = write(MainApplication.assetsHelper.getSnapshotDir(user) + "vlcsnap-"
                + DateTimeUtils.formatFileTimeWithMillis(System.currentTimeMillis()) + ".png");
        // Page 1 is the photo page, which is why the list is looked up in ImageListFragment.
        LocalHistoryActivity activity = open(1);
        RecyclerView list = listOf(activity, ImageListFragment.class);

        activity.findViewById(R.id.rl_right).performClick();
        TestHost.run(Duration.ofMillis(300));
        clickFirstBody(list);
        TestHost.run(Duration.ofMillis(300));
        // The delete text must already be in the window before the recursive text search clicks
        // it.
        assertTrue(TestHost.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.play_title_delete)));
        clickText(activity.getWindow().getDecorView(), activity.getString(R.string.play_title_delete));
        // The loop keeps the last BottomCommonDialog that is still showing, so dialogs that were
        // shown earlier and then dismissed are passed over.
        Dialog confirm = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof BottomCommonDialog && shown.isShowing()) {
                confirm = shown;
            }
        }
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_confirm).performClick();

        // Deletion is awaited rather than asserted at once, so work done after the click has time
        // to finish.
        TestHost.await(() -> !photo.exists(), Duration.ofSeconds(10));
        // With its only photo gone, the page hides the list altogether.
        TestHost.await(() -> list.getVisibility() == View.GONE, Duration.ofSeconds(10));
        assertFalse(photo.exists());
    }

    /**
     * Same deletion as above, but after controller.recreate rebuilds the activity, so the
     * fragments and views used are the recreated ones.
     */
    @Test
    public void checkedPhotoIsDeletedAfterTurningTheScreen() throws Exception {
        String user = signIn("turn@example.com");
        File photo = write(MainApplication.assetsHelper.getSnapshotDir(user) + "vlcsnap-"
                + DateTimeUtils.formatFileTimeWithMillis(System.currentTimeMillis()) + ".png");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        LocalHistoryActivity.start(mine, 1);
        ActivityController<LocalHistoryActivity> controller =
                Robolectric.buildActivity(LocalHistoryActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        // Waiting for the first instance's list means the recreation happens with the list already
        // filled.
        listOf(controller.get(), ImageListFragment.class);
        controller.recreate();
        LocalHistoryActivity activity = controller.get();
        RecyclerView list = listOf(activity, ImageListFragment.class);

        TestHost.tap(activity.findViewById(R.id.rl_right));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.grid_item) != null) {
                TestHost.tap(list.getChildAt(i));
                break;
            }
        }
        TestHost.tap(activity.findViewById(R.id.tv_edit_delete));
        Dialog confirm = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof BottomCommonDialog && shown.isShowing()) {
                confirm = shown;
            }
        }
        assertNotNull(confirm);
        TestHost.tap(confirm.findViewById(R.id.btn_confirm));

        TestHost.await(() -> !photo.exists(), Duration.ofSeconds(10));
    }

    /**
     * A recording is registered with the cloud, downloaded through TaskDownloadManager under the
     * id task-clip7, listed on the video page, opened, and played.
     */
    @Test
    public void cloudClipIsDownloadedListedWithTheVideosAndPlays() throws Exception {
        String user = signIn("download@example.com");
        // cts is in seconds; addRecord takes milliseconds, so it gets cts*1000 and a six-second
        // end, while the AlarmBean gets cts and cts + 6.
        long cts = System.currentTimeMillis() / 1000;
        String group = TestHost.cloud().devices().records().addRecord("cam-download", cts * 1000, cts * 1000 + 6000, "1");
        // The group id returned by addRecord is part of the clip path, and the trailing slash lets
        // the playlist and cover names be appended.
        String clip = TestHost.cloud().baseUrl() + "/clips.service.example/cam-download-" + group + "/";
        AlarmBean.ItemInfoBean video = new AlarmBean.ItemInfoBean();
        video.url = clip + "index.m3u8?sig=1";
        AlarmBean.ItemInfoBean cover = new AlarmBean.ItemInfoBean();
        cover.url = clip + "cover.jpg";
        AlarmBean alarm = new AlarmBean(null, "cam-download", "", "", String.valueOf(cts), 1, 0, "motion",
                cts, cts + 6, Collections.singletonList(video), Collections.singletonList(cover), new ArrayList<>());

        TaskDownloadManager.getInstance().downloadAlarm(alarm, "task-clip7");

        File videos = new File(MainApplication.assetsHelper.getVideoDir(user));
        // list() returns null while the video directory does not exist yet, so null counts as not
        // done.
        TestHost.await(() -> {
            String[] names = videos.list();
            return names != null && Arrays.stream(names).anyMatch(n -> n.endsWith("task-clip7.mp4"));
        }, Duration.ofSeconds(20));
        // Reading the list only after the task row leaves DownloadDao keeps it from being read
        // while the download is still being recorded.
        TestHost.await(() -> DownloadDao.getInstance().getTask("task-clip7") == null, Duration.ofSeconds(5));
        RecyclerView list = listOf(open(0), VideoListFragment.class);
        clickFirstBody(list);
        Intent next = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(VideoPagerActivity.class.getName(), next.getComponent().getClassName());

        // The player's play button, below the picture and clear of the Save and Delete bar, plays it.
        VideoPagerActivity player = Robolectric.buildActivity(VideoPagerActivity.class, next).setup().get();
        // The short run lets the player lay out before its play button is tapped.
        TestHost.run(Duration.ofMillis(300));
        TestHost.tap(player.findViewById(R.id.iv_play_pause));
        LandscapeVideoView screen = player.findViewById(R.id.pv_video);
        // Playback counts only when the view reports playing, its time has moved past 0, and the
        // cover is gone.
        TestHost.await(() -> screen.isPlaying() && screen.getTime() > 0
                && player.findViewById(R.id.iv_cover).getVisibility() == View.GONE, Duration.ofSeconds(10));
    }

    /**
     * Two photos one second apart; the viewer swipes to the second and back, then a downward drag
     * must move only the page on screen.
     */
    @Test
    public void photoSwipedAwayAndBackIsTheOneDraggedDown() throws Exception {
        String user = signIn("swipeback@example.com");
        long now = System.currentTimeMillis();
        for (long at : new long[]{now, now - 1000}) {
            write(MainApplication.assetsHelper.getSnapshotDir(user) + "vlcsnap-" + DateTimeUtils.formatFileTimeWithMillis(at) + ".png");
        }
        // TestHost.openFirstLocalItem returns the intent that the list started for its first item.
        Intent next = TestHost.openFirstLocalItem(Robolectric.buildActivity(Activity.class).setup().get(), 1);
        ImagePagerActivity viewer = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
        TestHost.run(Duration.ofMillis(500));
        ViewPager pager = viewer.findViewById(R.id.pager);
        View first = null;
        View second = null;
        // With two photos the pager holds two page views; the one whose left edge is 0 is the
        // first page, and the other is the second.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                first = pager.getChildAt(i);
            } else {
                second = pager.getChildAt(i);
            }
        }
        assertNotNull(second);

        // A lifted drag of 80% of the width, for example 384 px on a 480 px pager, flings to page
        // 1; settle then waits for the scroll to end.
        drag(pager, -pager.getWidth() * 0.8f, 0, true);
        settle(pager, 1);
        drag(pager, pager.getWidth() * 0.8f, 0, true);
        settle(pager, 0);

        // Held a little way down, the photo on screen follows the finger; the other one stays put.
        drag(pager, 0, pager.getHeight() / 8f, false);
        assertTrue("shown photo moved " + first.getTranslationY(), first.getTranslationY() > 0);
        assertEquals(0f, second.getTranslationY(), 0f);
    }

    /**
     * Every user is signed in with the same password; the returned name keys the user's media
     * directories.
     */
    private static String signIn(String user) throws Exception {
        CloudServer server = TestHost.cloud();
        TestHost.signIn(server, user, "Secret123");
        return user;
    }

    /**
     * The three bytes are not image data; only the file's name and existence matter to these
     * tests.
     */
    private static File write(String path) throws Exception {
        File file = new File(path);
        // Creates the user's media directory on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /** Opens the local media the way the Mine tab does, on the given page. */
    private static LocalHistoryActivity open(int page) throws Exception {
        // A plain activity stands in as the caller; under Robolectric, start only records the
        // intent, which then builds the real screen.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        LocalHistoryActivity.start(mine, page);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        return Robolectric.buildActivity(LocalHistoryActivity.class, intent).setup().get();
    }

    /** The page's list once it shows items. */
    private static RecyclerView listOf(LocalHistoryActivity activity, Class<? extends Fragment> page) throws Exception {
        Fragment fragment = null;
        // The last fragment of the requested class is kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                fragment = f;
            }
        }
        assertNotNull(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_data);
        // More than one child is required because the first row is the day's title, not a media
        // item.
        TestHost.await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1, Duration.ofSeconds(10));
        return list;
    }

    /** Clicks the first media item (items after the day's title). */
    private static void clickFirstBody(RecyclerView list) {
        // Media cells contain grid_item; title rows do not, so they are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.grid_item) != null) {
                child.performClick();
                return;
            }
        }
        // Fails the test when no media cell is on screen.
        throw new AssertionError("no media item shown");
    }

    /** Moves a finger from the middle of the view by dx, dy in small steps; lifts it if asked. */
    private static void drag(View view, float dx, float dy, boolean lift) throws InterruptedException {
        // The gesture starts at the centre of the visible rectangle, in window coordinates,
        // because the events go to the root view.
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        View root = view.getRootView();
        // Every event shares down time t: ten moves 30 ms apart, each adding a tenth of dx and dy,
        // then an up at 330 ms if lift is set.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        if (lift) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        }
    }

    /** Waits until the pager rests on the page, drawing the screen's frames as the display does (the scroll moves on each frame). */
    private static void settle(ViewPager pager, int page) throws InterruptedException {
        View screen = pager.getRootView();
        // One bitmap of the root view's size is reused for every frame drawn while polling.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        TestHost.await(() -> {
            screen.draw(new Canvas(frame));
            // Resting means the current item is the page and the scroll equals page × width, e.g.
            // 480 for page 1 at 480 px wide.
            return pager.getCurrentItem() == page && pager.getScrollX() == page * pager.getWidth();
        }, Duration.ofSeconds(5));
        TestHost.run(Duration.ofMillis(300));
    }

    /**
     * Depth-first search that clicks each TextView whose text equals the given text, not only the
     * first one; a TextView that matches is not searched further.
     */
    private static void clickText(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickText(group.getChildAt(i), text);
            }
        }
    }
}
