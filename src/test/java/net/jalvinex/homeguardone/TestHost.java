/*
 * Helpers the Robolectric tests share. cloud gives the one CloudServer and grants the app's
 * runtime permissions. run, await and nextStarted drive the main looper while real time passes, so
 * network answers arriving on other threads get handled. opened and openFirstLocalItem turn
 * started intents into live activities, and signIn and loadDevice go through the app's own APIs to
 * put an account and a device into the app's state. The touch helpers send finger events the way
 * the window would receive them, and most helpers fail the test through JUnit assertions when an
 * awaited result never comes.
 */
package net.jalvinex.homeguardone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.local.LocalHistoryActivity;
import net.jalvinex.wansviewplus.main.mine.local.image.ui.ImagePagerActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.CalendarItemView;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/** What the tests share: the stand-in cloud, the main looper run in real time, a signed-in account. */
public final class TestHost {
    /**
     * Only static helpers; no instances.
     */
    private TestHost() {
    }

    /** The stand-in cloud on loopback, with the permissions a person would allow. */
    public static CloudServer cloud() throws Exception {
        CloudServer server = CloudServer.shared();
        // Granted up front so the app's permission checks pass without any dialog to answer.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for a while in real time, so that answers from the network arrive. */
    public static void run(Duration time) throws InterruptedException {
        long end = System.currentTimeMillis() + time.toMillis();
        while (System.currentTimeMillis() < end) {
            // Each pass advances the looper clock by 100 ms while only about 20 ms of real time
            // passes, so looper time outruns wall time. Three real seconds run up to 150 passes,
            // which is up to 15 s of posted delays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds; fails after the given time. */
    public static void await(BooleanSupplier condition, Duration time) throws InterruptedException {
        long end = System.currentTimeMillis() + time.toMillis();
        // The condition is checked before any idling, so a condition that already holds returns
        // without running the looper.
        while (!condition.getAsBoolean()) {
            // Fails only when the condition still does not hold after the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, waiting for it up to the given time; null if none. */
    public static Intent nextStarted(Duration time) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        long end = System.currentTimeMillis() + time.toMillis();
        while (next.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Taking the intent removes it from the started-activity queue, so each started screen
            // is returned once.
            next.set(shadowOf(app()).getNextStartedActivity());
            Thread.sleep(20);
        }
        // Null when the app started nothing within the time.
        return next.get();
    }

    /** The screen of that type the app started next (others it started on the way are passed over), shown. */
    public static <T extends Activity> T opened(Class<T> type, Duration time) throws InterruptedException {
        Intent next;
        do {
            // Each call waits the full time anew, so skipping screens can take longer than time in
            // total; skipped intents are consumed.
            next = nextStarted(time);
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        assertTrue("not started: " + type.getSimpleName(), next != null);
        T activity = Robolectric.buildActivity(type, next).setup().get();
        // Lets work that the new screen posts during onCreate and onResume run before it is
        // returned.
        run(Duration.ofMillis(500));
        return activity;
    }

    /** Opens Mine's local media on a page (0 videos, 1 photos), taps its first item and gives the screen that opens. */
    public static Intent openFirstLocalItem(Activity from, int page) throws Exception {
        LocalHistoryActivity.start(from, page);
        // start only records the intent; building the activity from it is what shows the screen.
        LocalHistoryActivity local = Robolectric.buildActivity(LocalHistoryActivity.class, nextStarted(Duration.ofSeconds(5))).setup().get();
        // The grid fills only after the media is listed, so the item is waited for.
        await(() -> local.findViewById(R.id.grid_item) != null, Duration.ofSeconds(10));
        View item = local.findViewById(R.id.grid_item);
        // Climbs from the item's inner view to the RecyclerView's direct child, the row view that
        // a click on the list goes to.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Null when the tap opened nothing within five seconds.
        return nextStarted(Duration.ofSeconds(5));
    }

    /** Takes a snapshot with the live screen's button once the picture shows; Mine's local photos then list it alone. */
    public static void snapshotIsListed(Activity live) throws Exception {
        // The picture shows a moment after the player reports it plays (the first frame only sizes it).
        run(Duration.ofSeconds(1));
        tap(live.findViewById(R.id.iv_middle_snapshot));
        // Page 1 is the photos page.
        Intent photo = openFirstLocalItem(live, 1);
        assertEquals(ImagePagerActivity.class.getName(), photo.getComponent().getClassName());
        // Exactly one image means the new snapshot is the only local photo, so this presupposes
        // none were there before.
        assertEquals(1, ((ArrayList<?>) photo.getSerializableExtra("image_urls")).size());
    }

    /** Creates the account on the stand-in cloud and signs in through the app's own API. */
    public static SigninBean signIn(CloudServer server, String user, String password) throws Exception {
        // Adding only when absent lets several tests sign in as the same user on the one shared
        // server.
        if (!server.hasAccount(user)) {
            server.addAccount(user, password);
        }
        // The callback may run on another thread, so results pass through atomic references that
        // await reads.
        AtomicReference<SigninBean> result = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        new UserApiUnit(app()).signInWithEmail(user, password, new ResultCallback<SigninBean>() {
            @Override
            public void onSuccess(SigninBean bean) {
                result.set(bean);
            }

            @Override
            public void onFail(int code, String message) {
                failure.set(code + " " + message);
            }
        });
        await(() -> result.get() != null || failure.get() != null, Duration.ofSeconds(20));
        // The failure text carries the server's code and message into the assertion.
        assertTrue("sign-in failed: " + failure.get(), result.get() != null);
        return result.get();
    }

    /** The texts a person sees under a view: those of its shown text views, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown is false when the view or any ancestor is hidden, so text views under a hidden
        // group are still visited but add nothing.
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first, so texts come in the order views appear in the layout tree.
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** Saves what the screen shows as target/screens/NAME.png (drawn when the class runs in GraphicsMode NATIVE). */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A screen not yet laid out has zero size, which createBitmap rejects, so each side is at
        // least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the process's working directory.
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Loads the device list, then one device's settings (fetch-infos), into the app's cache. */
    public static Camera loadDevice(String deviceId) throws Exception {
        DeviceApi api = new DeviceApi(app());
        // The device list fills the app's device cache, which the next calls read.
        call(api::getCameras);
        // Fetches the device's URLs, which supply the gateway URL used below.
        call(callback -> api.getDeviceUrls(Collections.singletonList(deviceId), callback));
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // The device must be on the signed-in account's list, since its cached Camera is read
        // here.
        call(callback -> api.fetchDeviceInfos(camera.getGatewayUrl(), Collections.singletonList(deviceId), callback));
        // Read again from the cache after the settings are fetched.
        return MainApplication.getInstance().getDeviceCache().get(deviceId);
    }

    /** The start times (s) of the records on a replay time axis. */
    public static List<Long> starts(ReplayTimeAxisView axis) {
        List<Long> starts = new ArrayList<>();
        for (ReplayUnitBean unit : axis.getRecordList()) {
            starts.add(unit.getStartTime());
        }
        return starts;
    }

    /** Slides the axis as a finger does, by whole ticks of a minute: back in time for a positive count, on for a negative one. */
    public static void slideBack(ReplayTimeAxisView axis, int minutes) {
        // One tick is 16 dp, turned into pixels by the screen density, so 3 minutes at density 2
        // is 96 px. A positive dx moves the finger right, which goes back in time.
        float dx = minutes * 16 * axis.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // The three events share the down time t, come 50 ms apart, and go straight to the axis
        // rather than through the window.
        axis.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        axis.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 5, 0));
        axis.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 5, 0));
    }

    /** Taps the middle of the view's visible part as a finger does: the window gets the touch, and what is laid out on top there takes it. */
    public static void tap(View view) throws InterruptedException {
        // 50 ms is well short of a long press.
        press(view, Duration.ofMillis(50));
    }

    /** Holds a finger on the middle of the view's visible part until it counts as a long press, then lifts it. */
    public static void longPress(View view) throws InterruptedException {
        // A second of looper time through run lets the view's long-press timer fire while the
        // finger is still down.
        press(view, Duration.ofMillis(1000));
    }

    private static void press(View view, Duration hold) throws InterruptedException {
        Rect visible = new Rect();
        // getGlobalVisibleRect answers false when no part is visible, for example before layout or
        // off screen; then the view's whole bounds in the window are used.
        if (!view.getGlobalVisibleRect(visible)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            visible.set(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        }
        float x = visible.exactCenterX();
        float y = visible.exactCenterY();
        long t = SystemClock.uptimeMillis();
        // Sent to the root view so hit testing picks whatever view is on top at that point, which
        // may not be view itself.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        run(hold);
        // The up event keeps the down time t and carries the current time.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click or long-click handlers posted on lift run.
        run(Duration.ofMillis(300));
    }

    /** The calendar's days that can be picked, in the order shown. */
    public static List<View> pickableDays(View view) {
        List<View> days = new ArrayList<>();
        // Only days with a click listener count as pickable; other days are shown but do not
        // respond.
        if (view instanceof CalendarItemView && view.hasOnClickListeners()) {
            days.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                days.addAll(pickableDays(group.getChildAt(i)));
            }
        }
        return days;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void call(Consumer<ResultCallback> request) throws InterruptedException {
        AtomicReference<String> outcome = new AtomicReference<>();
        request.accept(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object answer) {
                // The answer itself is discarded; callers read what the call stored in the app's
                // state.
                outcome.set("ok");
            }

            @Override
            public void onFail(int code, String message) {
                outcome.set(code + " " + message);
            }
        });
        await(() -> outcome.get() != null, Duration.ofSeconds(20));
        // On failure the assertion message carries the server's code and message.
        assertTrue("request failed: " + outcome.get(), "ok".equals(outcome.get()));
    }
}
