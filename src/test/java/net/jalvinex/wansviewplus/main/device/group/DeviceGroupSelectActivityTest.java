/*
 * Exercises the quad-view groups screen: adding, renaming, deleting and choosing a group, checked
 * both on the server and on screen. open registers an account with two devices, creates the
 * requested groups through the app's UserApiUnit one at a time, loads the cameras through
 * DeviceApi, then builds DeviceGroupSelectActivity. page and allCards find group cards by walking
 * the view tree from the decor view. enterName and chooseFromMenu drive whichever dialog is newest
 * through ShadowDialog. Each test asserts the server's group names for the account and, where it
 * matters, the cards or texts the screen shows.
 */
package net.jalvinex.wansviewplus.main.device.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The quad-view groups screen: add, rename, delete a group, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeviceGroupSelectActivityTest {

    /**
     * Set by open and read by the tests through groupNames for the same account.
     */
    private CloudServer server;
    private String user;

    /** A signed-in account with two devices and the given groups, made through the app's own calls. */
    private Activity open(String account, String... groups) throws Exception {
        user = account;
        server = TestHost.cloud();
        server.addAccount(user, "secret123");
        server.devices().addDevice(user, "K3C0101", 1, "Front door", true);
        server.devices().addDevice(user, "K3C0102", 1, "Garage", true);
        TestHost.signIn(server, user, "secret123");
        // Each creation is awaited before the next, so the server receives the groups in the given
        // order; the duplicate-name test relies on that order.
        for (String group : groups) {
            AtomicBoolean done = new AtomicBoolean();
            new UserApiUnit(TestHost.app()).createGroup(group, callback(done));
            TestHost.await(done::get, Duration.ofSeconds(20));
        }
        AtomicBoolean loaded = new AtomicBoolean();
        // The cameras are fetched before the page is built, as the page reads what this call
        // loads.
        new DeviceApi(TestHost.app()).getCameras(callback(loaded));
        TestHost.await(loaded::get, Duration.ofSeconds(20));
        Activity activity = Robolectric.buildActivity(DeviceGroupSelectActivity.class).setup().get();
        // Gives the page time to show its group cards before a test looks for them.
        TestHost.run(Duration.ofMillis(300));
        return activity;
    }

    /**
     * Generic so it serves both createGroup and getCameras; onFail throws an AssertionError
     * carrying the server's code and message.
     */
    private static <T> ResultCallback<T> callback(AtomicBoolean done) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                done.set(true);
            }

            @Override
            public void onFail(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        };
    }

    /** The page of the group of that name. */
    private static View page(Activity activity, String name) {
        List<View> pages = new java.util.ArrayList<>();
        for (View card : allCards(activity.getWindow().getDecorView())) {
            // contentEquals compares the shown CharSequence's characters with the name, whatever
            // the text's type.
            if (name.contentEquals(((TextView) card.findViewById(R.id.tv_group_name)).getText())) {
                pages.add(card);
            }
        }
        // Exactly one card must match: a duplicate or an absent name fails with the name in the
        // message.
        assertEquals("pages named " + name, 1, pages.size());
        return pages.get(0);
    }

    /**
     * Depth-first in layout order; once a view is a card, its own children are not searched.
     */
    private static List<View> allCards(View root) {
        List<View> cards = new java.util.ArrayList<>();
        if (root.getId() == R.id.cd_card) {
            cards.add(root);
        } else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                cards.addAll(allCards(group.getChildAt(i)));
            }
        }
        return cards;
    }

    /** Types a name into the group-name dialog on top and confirms it. */
    private static Dialog enterName(String name) throws InterruptedException {
        // Lets the dialog opened by the previous click appear before it is fetched.
        TestHost.run(Duration.ofMillis(200));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.met_name);
        input.setText(name);
        // The dialog is returned so a caller can check whether confirming closed it.
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    private void chooseFromMenu(Activity activity, String group, int item) throws InterruptedException {
        // The more icon on that group's own card opens the menu as a dialog, and the item is
        // clicked inside it.
        page(activity, group).findViewById(R.id.iv_item_more).performClick();
        TestHost.run(Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void addButtonCreatesTheNamedGroup() throws Exception {
        Activity activity = open("add@group.test", "Downstairs");

        // The title bar's right button starts adding a group.
        activity.findViewById(R.id.rl_right).performClick();
        enterName("Upstairs");

        TestHost.await(() -> server.devices().groupNames(user).contains("Upstairs"), Duration.ofSeconds(20));
        // Two cards: the group created in open and the new one.
        TestHost.await(() -> allCards(activity.getWindow().getDecorView()).size() == 2, Duration.ofSeconds(5));
        page(activity, "Upstairs");
    }

    @Test
    public void emptyNameKeepsTheDialogOpenAndAddsNothing() throws Exception {
        Activity activity = open("empty@group.test");

        activity.findViewById(R.id.rl_right).performClick();
        // A name of spaces only.
        Dialog dialog = enterName("   ");
        TestHost.run(Duration.ofMillis(500));

        // The dialog stays open and the server still holds no groups.
        assertTrue(dialog.isShowing());
        assertEquals(Collections.emptyList(), server.devices().groupNames(user));
    }

    @Test
    public void menuEditRenamesTheGroup() throws Exception {
        Activity activity = open("rename@group.test", "Downstairs");

        chooseFromMenu(activity, "Downstairs", R.id.item_edit);
        enterName("Living room");

        // Only the renamed group remains under its new name.
        TestHost.await(() -> server.devices().groupNames(user).equals(Collections.singletonList("Living room")), Duration.ofSeconds(20));
        TestHost.await(() -> TestHost.texts(activity.getWindow().getDecorView()).contains("Living room"), Duration.ofSeconds(5));
    }

    @Test
    public void renamingToAnotherGroupsNameShowsTheServersMessage() throws Exception {
        Activity activity = open("dup@group.test", "Downstairs", "Upstairs");

        chooseFromMenu(activity, "Upstairs", R.id.item_edit);
        // The new name differs from the other group's only in letter case; the server refuses it
        // and its message comes back as a toast.
        enterName("downstairs");

        TestHost.await(() -> "A group with this name already exists".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20));
        // Both groups keep their names, in creation order.
        assertEquals(Arrays.asList("Downstairs", "Upstairs"), server.devices().groupNames(user));
    }

    @Test
    public void menuDeleteRemovesTheGroup() throws Exception {
        Activity activity = open("delete@group.test", "Downstairs", "Upstairs");

        chooseFromMenu(activity, "Downstairs", R.id.item_delete);

        TestHost.await(() -> server.devices().groupNames(user).equals(Collections.singletonList("Upstairs")), Duration.ofSeconds(20));
        // One card is left, and it is the remaining group's.
        TestHost.await(() -> allCards(activity.getWindow().getDecorView()).size() == 1, Duration.ofSeconds(5));
        page(activity, "Upstairs");
    }

    @Test
    public void tappingAGroupChoosesItAndReturns() throws Exception {
        Activity activity = open("enter@group.test", "Downstairs", "Upstairs");

        page(activity, "Upstairs").performClick();

        // Choosing a group finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
