/*
 * Tests the home screen's device list after sign-in. The test seeds two devices, one of them
 * offline, and expects both names and the offline label to appear. It then adds a third device on
 * the server and triggers a refresh to see the list grow. home builds the screen, awaitShown polls
 * the window's texts, find locates the first view of a type in the view tree, and pull starts a
 * refresh without a gesture.
 */
package net.jalvinex.wansviewplus.main.device;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The devices tab of the home screen, after sign-in, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    private static Activity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void awaitShown(Activity activity, String text) throws InterruptedException {
        // Polls every text under the decor view for up to 20 seconds.
        TestHost.await(() -> TestHost.texts(activity.getWindow().getDecorView()).contains(text), Duration.ofSeconds(20));
    }

    /**
     * Depth-first search that checks the root itself first and returns the first match in child
     * order, or null if none is found.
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

    /** What a pull on the list does: the layout tells its refresh listener. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the layout's private listener field by reflection; getDeclaredField throws
        // NoSuchFieldException if the field is missing. Calling onRefresh directly skips the
        // spinner and runs only the listener's reload.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void listShowsTheAccountsDevicesAndPullReloads() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("list@home.test", "secret123");
        server.devices().addDevice("list@home.test", "K3C0001", 1, "Front door", true);
        server.devices().addDevice("list@home.test", "K3C0002", 1, "Garage", false);
        TestHost.signIn(server, "list@home.test", "secret123");

        Activity activity = home();
        awaitShown(activity, "Front door");
        awaitShown(activity, "Garage");
        // The Garage device was added with the last flag false, and the offline label must appear
        // for it.
        awaitShown(activity, activity.getString(R.string.home_offline));
        // Before the pull, the third device must not be shown.
        assertFalse(TestHost.texts(activity.getWindow().getDecorView()).contains("Porch"));

        server.devices().addDevice("list@home.test", "K3C0003", 1, "Porch", true);
        pull(find(activity.getWindow().getDecorView(), SwipeRefreshLayout.class));

        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // The adapter must reach three items after the pull.
        TestHost.await(() -> list.getAdapter().getItemCount() == 3, Duration.ofSeconds(20));
        // Scrolling to the new position makes the list bind that row, so its name becomes visible.
        list.scrollToPosition(2);
        awaitShown(activity, "Porch");
    }
}
