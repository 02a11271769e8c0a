/*
 * Tests one device's alert detail screen and its edit screen against the cloud server from
 * TestHost. signedInWith seeds an account with one device, signs in and loads that device, and
 * detail builds AlertDetailActivity with a deviceId and an optional cdate extra. Each test raises
 * alarms on the server, waits through awaitRows for the list to reach a row count, then works the
 * calendar dialog, row menus or edit screen. Results are checked through server alarm counts, view
 * visibility and started intents. Small helpers find views by class, find calendar cells by tag
 * and read a private hasMark field by reflection.
 */
package net.jalvinex.wansviewplus.main.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.alert.adapter.AlertListDetailAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** One device's alerts: the day's list with its picture or clip, the calendar, deleting and editing. */
@RunWith(RobolectricTestRunner.class)
public class AlertDetailActivityTest {

    /** Signs in and loads the device with its settings, as the home screen does, so it is known. */
    private static CloudServer signedInWith(String user, String deviceId) throws Exception {
        // The server must exist before the account, device and sign-in are set up on it.
        CloudServer server = TestHost.cloud();
        server.addAccount(user, "secret123");
        server.devices().addDevice(user, deviceId, 1, "Front door", true);
        TestHost.signIn(server, user, "secret123");
        // Loading the device before the screen is built means AlertDetailActivity finds it already
        // known.
        TestHost.loadDevice(deviceId);
        return server;
    }

    /**
     * Without cdate no day is chosen by the test; the first test shows that the screen then opens
     * the newest day with alerts.
     */
    private static Activity detail(String deviceId, String cdate) {
        Intent intent = new Intent(TestHost.app(), AlertDetailActivity.class).putExtra("deviceId", deviceId);
        if (cdate != null) {
            intent.putExtra("cdate", cdate);
        }
        return Robolectric.buildActivity(AlertDetailActivity.class, intent).setup().get();
    }

    /**
     * Depth first and root first: the first view of the given class, or null if the tree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits for the adapter to report exactly count items, then runs 300 ms more so rows are laid
     * out before a test calls getChildAt; the RecyclerView used is the first in the window.
     */
    private static RecyclerView awaitRows(Activity activity, int count) throws InterruptedException {
        RecyclerView rows = find(activity.getWindow().getDecorView(), RecyclerView.class);
        TestHost.await(() -> rows.getAdapter().getItemCount() == count, Duration.ofSeconds(20));
        TestHost.run(Duration.ofMillis(300));
        return rows;
    }

    /**
     * Calendar cells carry their day as a tag string, the first eight characters of an alert's
     * time string in these tests.
     */
    private static View cell(View root, String date) {
        if (date.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = cell(((ViewGroup) root).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * hasMark is private on the cell's class, so it is read by reflection; a cell class without
     * that field throws NoSuchFieldException.
     */
    private static boolean marked(View cell) throws Exception {
        Field field = cell.getClass().getDeclaredField("hasMark");
        field.setAccessible(true);
        return field.getBoolean(cell);
    }

    @Test
    public void newestDayShowsItsAlertsAndClipAndTheCalendarPicksAnotherDay() throws Exception {
        CloudServer server = signedInWith("day@alerts.test", "K3CDAY1");
        server.raiseAlarm("K3CDAY1", "20261103080000", "1", false, false);
        server.raiseAlarm("K3CDAY1", "20261105090000", "1", false, false);
        server.raiseAlarm("K3CDAY1", "20261105100000", "1", true, true);

        Activity activity = detail("K3CDAY1", null);
        // Only the newest day's two alerts are listed, not the one from the earlier day.
        awaitRows(activity, 2);
        VideoView clip = find(activity.getWindow().getDecorView(), VideoView.class);
        assertEquals("the newest alert's clip plays", View.VISIBLE, clip.getVisibility());

        // The screen: media on top, then the day row, then the list.
        View body = (View) find(activity.getWindow().getDecorView(), RecyclerView.class).getParent().getParent();
        ((ViewGroup) body.getParent()).getChildAt(1).performClick();
        // The day row's click shows the calendar dialog only after queued work runs.
        TestHost.run(Duration.ofMillis(300));
        // The latest dialog shown is taken to be the calendar.
        Dialog calendar = ShadowDialog.getLatestDialog();
        assertTrue(calendar.isShowing());
        View calendarView = calendar.getWindow().getDecorView();
        // Days with alerts are marked and the day between them is not.
        assertTrue(marked(cell(calendarView, "20261103")));
        assertTrue(marked(cell(calendarView, "20261105")));
        assertFalse(marked(cell(calendarView, "20261104")));

        // Tapping an earlier day must close the dialog and reload the list with that day's single
        // alert.
        cell(calendarView, "20261103").performClick();
        awaitRows(activity, 1);
        assertFalse(calendar.isShowing());
        // The same VideoView found earlier is now hidden, since the selected alert plays no clip.
        assertEquals("a picture-only alert plays no clip", View.GONE, clip.getVisibility());
    }

    @Test
    public void deletingOneAlertFromItsMenuRemovesItFromTheCloud() throws Exception {
        CloudServer server = signedInWith("del@alerts.test", "K3CDEL1");
        server.raiseAlarm("K3CDEL1", "20261105090000", "1", false, false);
        server.raiseAlarm("K3CDEL1", "20261105100000", "1", false, false);

        Activity activity = detail("K3CDEL1", "20261105");
        RecyclerView rows = awaitRows(activity, 2);
        // The row's more icon opens a menu dialog, its delete entry opens a confirm dialog, and
        // each needs a short run so it exists before getLatestDialog.
        rows.getChildAt(0).findViewById(R.id.iv_more).performClick();
        TestHost.run(Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        TestHost.run(Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        // The server's count is checked first, then the list must shrink to match.
        TestHost.await(() -> server.alarmCount("K3CDEL1") == 1, Duration.ofSeconds(20));
        awaitRows(activity, 1);
    }

    @Test
    public void deletingAnAlertAboveThePlayingOneKeepsThatOneSelectedForEditing() throws Exception {
        CloudServer server = signedInWith("shift@alerts.test", "K3CSHF1");
        server.raiseAlarm("K3CSHF1", "20261105080000", "1", false, false);
        server.raiseAlarm("K3CSHF1", "20261105090000", "1", false, false);
        server.raiseAlarm("K3CSHF1", "20261105100000", "1", false, false);

        Activity activity = detail("K3CSHF1", "20261105");
        RecyclerView rows = awaitRows(activity, 3);
        // The alert at position 1 is recorded by its ctime and then tapped so that it plays.
        String played = ((AlertListDetailAdapter) rows.getAdapter()).getAlarm(1).ctime;
        TestHost.tap(rows.getChildAt(1));
        // Deleting row 0, above the played one, moves it from position 1 to 0; the edit intent
        // must still name it in selectedTime, so the selection follows the alert and not its
        // index.
        TestHost.tap(rows.getChildAt(0).findViewById(R.id.iv_more));
        TestHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        TestHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        TestHost.await(() -> server.alarmCount("K3CSHF1") == 2, Duration.ofSeconds(20));
        awaitRows(activity, 2);

        TestHost.tap(activity.findViewById(R.id.rl_right));
        // getNextStartedActivity takes the start that the tap caused, with no waiting.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(played, edit.getStringExtra("selectedTime"));
    }

    @Test
    public void editScreenDeletesTheSelectedAlertsAndAsksForARefresh() throws Exception {
        CloudServer server = signedInWith("edit@alerts.test", "K3CEDT1");
        server.raiseAlarm("K3CEDT1", "20261105090000", "1", false, false);
        server.raiseAlarm("K3CEDT1", "20261105100000", "1", false, false);
        // The third alarm lies on another day, so the chosen day lists two rows and one alarm
        // stays after both are deleted.
        server.raiseAlarm("K3CEDT1", "20261104100000", "1", false, false);

        Activity detail = detail("K3CEDT1", "20261105");
        awaitRows(detail, 2);
        detail.findViewById(R.id.rl_right).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AlertEditActivity.class.getName(), next.getComponent().getClassName());

        Activity edit = Robolectric.buildActivity(AlertEditActivity.class, next).setup().get();
        awaitRows(edit, 2);
        edit.findViewById(R.id.iv_delete).performClick();
        TestHost.run(Duration.ofMillis(300));
        // With nothing selected, delete sends nothing and all three alarms stay on the server.
        assertEquals("nothing selected deletes nothing", 3, server.alarmCount("K3CEDT1"));

        // Select all then delete asks for confirmation before the day's two alarms are removed.
        edit.findViewById(R.id.tv_selectAll).performClick();
        edit.findViewById(R.id.iv_delete).performClick();
        TestHost.run(Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        TestHost.await(() -> server.alarmCount("K3CEDT1") == 1, Duration.ofSeconds(20));
        // After the server deletion the edit screen finishes itself with RESULT_OK and a true
        // "refresh" extra for the detail screen.
        TestHost.await(edit::isFinishing, Duration.ofSeconds(5));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("refresh", false));
    }
}
