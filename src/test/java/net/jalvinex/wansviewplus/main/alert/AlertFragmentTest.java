/*
 * Tests the home screen's alerts tab and its unread badge against the cloud server from TestHost.
 * homeOn signs in, turns biometrics off, builds HomeActivity and waits until every cached camera
 * has its time config. alertTab then selects tab 1 and waits for the fragment tagged "alert" to
 * have a view. The tests check row order and content, the empty state along with a tap that must
 * not reach the hidden devices list, and the badge, read from HomeActivity's private alertBadge
 * field. The class runs in Robolectric's native graphics mode, in which the empty-state test takes
 * its screenshot.
 */
package net.jalvinex.wansviewplus.main.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import standin.CloudServer;

/** The home screen's alerts tab and its unread badge, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertFragmentTest {

    private static HomeActivity homeOn(CloudServer server, String user) throws Exception {
        TestHost.signIn(server, user, "secret123");
        // A phone without a fingerprint reader: the home screen does not offer to use one.
        ((ShadowBiometricManager) Shadow.extract(TestHost.app().getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        // The home screen is built only after the session and biometric state are in place, since
        // it reads both as it starts.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // As a person waits for the device list to show the devices' states.
        TestHost.await(() -> {
            // The isEmpty check is needed because allMatch is true on an empty list, which would
            // end the wait before any device is loaded.
            List<Camera> cameras = MainApplication.getInstance().getDeviceCache().getAllDevices();
            return !cameras.isEmpty() && cameras.stream().allMatch(c -> c.getTimeConfig() != null);
        }, Duration.ofSeconds(20));
        return home;
    }

    private static View alertTab(HomeActivity home) throws InterruptedException {
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        // The fragment and its view appear only after the tab switch is handled, so both are
        // awaited before the view is used.
        TestHost.await(() -> alertFragment(home) != null && alertFragment(home).getView() != null, Duration.ofSeconds(10));
        return alertFragment(home).getView();
    }

    /**
     * The alerts fragment is looked up by its "alert" tag, and is null until the tab has been
     * shown.
     */
    private static Fragment alertFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("alert");
    }

    /**
     * Depth first, the first RecyclerView in the tree, or null.
     */
    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * alertBadge is private, so it is read by reflection and cast to ShapeBadgeItem.
     */
    private static boolean badgeHidden(HomeActivity home) throws Exception {
        Field field = HomeActivity.class.getDeclaredField("alertBadge");
        field.setAccessible(true);
        return ((ShapeBadgeItem) field.get(home)).isHidden();
    }

    @Test
    public void tabListsEachDevicesNewestAlertNewestFirstAndOpensItsAlerts() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("tab@alerts.test", "secret123");
        server.devices().addDevice("tab@alerts.test", "K3CTAB1", 1, "Front door", true);
        server.devices().addDevice("tab@alerts.test", "K3CTAB2", 1, "Garage", true);
        server.devices().addDevice("tab@alerts.test", "K3CTAB3", 1, "Attic", true);
        server.raiseAlarm("K3CTAB1", "20261103080000", "1", false, false);
        server.raiseAlarm("K3CTAB1", "20261105090000", "1", true, false);
        // Three devices but only two have alerts; the Garage alert is later than Front door's
        // newest, so Garage must come first.
        server.raiseAlarm("K3CTAB2", "20261105120000", "2", false, true);

        HomeActivity home = homeOn(server, "tab@alerts.test");
        View tab = alertTab(home);
        RecyclerView rows = list(tab);
        // Two rows, one per device that has alerts; the extra 300 ms run lets the rows lay out
        // before their text is read.
        TestHost.await(() -> rows.getAdapter().getItemCount() == 2, Duration.ofSeconds(20));
        TestHost.run(Duration.ofMillis(300));

        List<String> texts = TestHost.texts(tab);
        assertTrue(texts.indexOf("Garage") >= 0);
        // Order is judged by where each name appears in the view tree's text list.
        assertTrue("newest first: " + texts, texts.indexOf("Garage") < texts.indexOf("Front door"));
        assertFalse("a device without alerts has no row", texts.contains("Attic"));

        // Row 1 is Front door's, so its thumbnail must open AlertDetailActivity for K3CTAB1.
        rows.getChildAt(1).findViewById(R.id.iv_thumbnail).performClick();
        Intent next = TestHost.nextStarted(Duration.ofSeconds(5));
        assertNotNull(next);
        assertEquals(AlertDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("K3CTAB1", next.getStringExtra("deviceId"));
    }

    @Test
    public void noAlertsShowsTheEmptyState() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("empty@alerts.test", "secret123");
        server.devices().addDevice("empty@alerts.test", "K3CEMP1", 1, "Hall", true);

        HomeActivity home = homeOn(server, "empty@alerts.test");
        View tab = alertTab(home);
        String noAlerts = home.getString(R.string.alert_no_alerts);
        // The empty text appears only after the server's empty answer, so the test waits for it,
        // then checks that the adapter holds no items.
        TestHost.await(() -> TestHost.texts(tab).contains(noAlerts), Duration.ofSeconds(20));
        assertEquals(0, list(tab).getAdapter().getItemCount());
        TestHost.screenshot(home, "home-alerts-empty");

        // A tap where the devices tab shows its row, now under the alerts tab, opens no device.
        View row = list(home.getSupportFragmentManager().findFragmentByTag("devices").getView()).getChildAt(0);
        // The row's position in the window gives the centre point for a synthetic tap.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // A down then an up with the same down time, sent through the decor view, reaches whatever
        // view is on top at that point.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0));
        }
        // No screen may start within two seconds, showing that the devices row under the alerts
        // tab took no tap.
        assertNull(TestHost.nextStarted(Duration.ofSeconds(2)));
    }

    @Test
    public void unreadBadgeShowsAndClearsWhenTheAlertsAreRead() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("badge@alerts.test", "secret123");
        server.devices().addDevice("badge@alerts.test", "K3CBDG1", 1, "Porch", true);
        server.raiseAlarm("K3CBDG1", "20261104070000", "1", false, false);

        HomeActivity home = homeOn(server, "badge@alerts.test");
        // Reflection failures inside the wait's condition are rethrown as AssertionError, so a
        // missing field fails the test rather than waiting out the limit.
        TestHost.await(() -> {
            try {
                return !badgeHidden(home);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, Duration.ofSeconds(20));

        // Opening the detail screen for the device must mark its alarms read on the server.
        Intent open = new Intent(home, AlertDetailActivity.class).putExtra("deviceId", "K3CBDG1");
        Activity detail = Robolectric.buildActivity(AlertDetailActivity.class, open).setup().get();
        TestHost.await(() -> !server.hasUnreadAlarms("K3CBDG1"), Duration.ofSeconds(20));
        // Once the server has no unread alarms, the home screen's badge must hide while the detail
        // screen stays open.
        TestHost.await(() -> {
            try {
                return badgeHidden(home);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, Duration.ofSeconds(20));
        assertFalse(detail.isFinishing());
    }
}
