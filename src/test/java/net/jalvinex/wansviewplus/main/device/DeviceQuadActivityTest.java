/*
 * Tests the quad view, which shows up to four camera cells. The first test creates a group holding
 * one device, opens the quad view from the home screen's groups header, and checks that the first
 * cell plays. It then checks that the cell plays again after the groups screen is opened and left
 * while the quad view is stopped. The second test opens the quad view with no group and checks
 * that a group with the default name is created. It then fills the empty first cell from the
 * picker dialog and checks that the server records the device in slot 0. playing reads the first
 * cell's video view, and find locates a text view by its text.
 */
package net.jalvinex.wansviewplus.main.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.group.DeviceGroupSelectActivity;
import net.jalvinex.wansviewplus.main.device.group.GroupInfoData;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.video.LandscapeVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/** The quad view, opened after sign-in with the account's devices loaded. */
@RunWith(RobolectricTestRunner.class)
public class DeviceQuadActivityTest {

    @Test
    public void cellsPlayAgainAfterComingBackFromTheGroupsScreen() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("quad-back@home.test", "secret123");
        server.devices().addDevice("quad-back@home.test", "K3C0301", 1, "Hall", true);
        TestHost.signIn(server, "quad-back@home.test", "secret123");
        MainApplication.getInstance().initSdkIfNeeded();
        GroupInfoData group = new GroupInfoData();
        group.name = "Home";
        GroupInfoData.ItemInfo slot = new GroupInfoData.ItemInfo();
        slot.did = "K3C0301";
        // The group holds one slot, for device K3C0301.
        group.dids = Collections.singletonList(slot);
        AtomicBoolean made = new AtomicBoolean();
        new UserApiUnit(TestHost.app()).createGroupWithDevices(group, new ResultCallback<String>() {
            @Override
            public void onSuccess(String id) {
                made.set(true);
            }

            @Override
            public void onFail(int code, String message) {
                // A failure is thrown on the callback's thread; the test itself fails when the
                // await below runs out after 20 seconds.
                throw new AssertionError(message);
            }
        });
        TestHost.await(made::get, Duration.ofSeconds(20));

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String groups = home.getString(R.string.device_quad_screen_groups);
        // Waiting for the device name ensures the home list has loaded before the header is looked
        // up.
        TestHost.await(() -> TestHost.texts(home.getWindow().getDecorView()).contains("Hall"), Duration.ofSeconds(20));
        // The header is found by its text. If it is absent, find returns null and the click
        // throws.
        TextView header = find(home.getWindow().getDecorView(), groups);
        header.performClick();
        // The quad view is built from the intent the header tap started, and the
        // ActivityController is kept so its lifecycle can be driven later.
        ActivityController<DeviceQuadActivity> quad = Robolectric.buildActivity(DeviceQuadActivity.class, TestHost.nextStarted(Duration.ofSeconds(5))).setup();
        TestHost.await(() -> playing(quad.get()), Duration.ofSeconds(20));

        quad.get().findViewById(R.id.iv_group).performClick();
        Intent groupsScreen = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(DeviceGroupSelectActivity.class.getName(), groupsScreen.getComponent().getClassName());
        // Pausing and stopping the quad view matches it going to the background while the groups
        // screen is in front.
        quad.pause().stop();
        Robolectric.buildActivity(DeviceGroupSelectActivity.class, groupsScreen).setup().get().onBackPressed();
        // Restart, start and resume follow Android's order for an activity coming back to the
        // front, and the first cell must then play again.
        quad.restart().start().resume();
        TestHost.await(() -> playing(quad.get()), Duration.ofSeconds(20));
    }

    private static boolean playing(Activity quad) {
        // Only the first cell, fl_one, is checked.
        return ((LandscapeVideoView) quad.findViewById(R.id.fl_one).findViewById(R.id.layout_video)).isPlaying();
    }

    private static TextView find(View root, String text) {
        // contentEquals compares any CharSequence, so styled or spanned text still matches the
        // plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // The instanceof test in the loop condition means a leaf view is never searched through
        // its children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void firstOpenMakesAGroupAndAnEmptyCellTakesTheChosenDevice() throws Exception {
        CloudServer server = TestHost.cloud();
        String user = "quad@home.test";
        server.addAccount(user, "secret123");
        server.devices().addDevice(user, "K3C0201", 1, "Front door", true);
        server.devices().addDevice(user, "K3C0202", 1, "Garage", true);
        TestHost.signIn(server, user, "secret123");
        AtomicBoolean loaded = new AtomicBoolean();
        // Loads the account's cameras before the quad view opens, so its picker has devices to
        // offer.
        new DeviceApi(TestHost.app()).getCameras(new ResultCallback<java.util.List<Camera>>() {
            @Override
            public void onSuccess(java.util.List<Camera> cameras) {
                loaded.set(true);
            }

            @Override
            public void onFail(int code, String message) {
                throw new AssertionError(message);
            }
        });
        TestHost.await(loaded::get, Duration.ofSeconds(20));

        // The quad view opens with no intent extras.
        Activity activity = Robolectric.buildActivity(DeviceQuadActivity.class).setup().get();
        String groupName = activity.getString(R.string.device_group_name);
        // The server must end up with exactly one group, named with the app's default group name.
        TestHost.await(() -> server.devices().groupNames(user).equals(Collections.singletonList(groupName)), Duration.ofSeconds(20));
        // The empty first cell shows an add button once the group is ready.
        TestHost.await(() -> activity.findViewById(R.id.fl_one).findViewById(R.id.add_camera) != null, Duration.ofSeconds(5));

        activity.findViewById(R.id.fl_one).findViewById(R.id.add_camera).performClick();
        // Runs 300 ms so the picker dialog is shown before it is read.
        TestHost.run(Duration.ofMillis(300));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        RecyclerView devices = picker.findViewById(R.id.rv_devices);
        // The picker offers both devices, with Front door first.
        assertEquals(2, devices.getAdapter().getItemCount());
        assertTrue(TestHost.texts(devices.getChildAt(0)).contains("Front door"));
        devices.getChildAt(0).performClick();

        TestHost.await(() -> !server.devices().groupSlots(user, groupName).isEmpty(), Duration.ofSeconds(20));
        Map<Integer, String> slots = server.devices().groupSlots(user, groupName);
        // Choosing the first device fills slot 0: the map is exactly {0: "K3C0201"}.
        assertEquals(Collections.singletonMap(0, "K3C0201"), slots);
    }
}
