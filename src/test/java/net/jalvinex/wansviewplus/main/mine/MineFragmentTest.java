/*
 * Checks the Mine tab: the unread dot for a system message, the message list that marks it read on
 * opening, the link a message opens, the photo and video rows, and how a phone account is shown.
 * showMine hosts a new MineFragment in a plain FragmentActivity and waits for its refresh to
 * finish, so every check runs after the message status has loaded. Each test signs in against the
 * server from TestHost.cloud() first.
 */
package net.jalvinex.wansviewplus.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.mine.local.LocalHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The Mine tab: its unread dot, the system messages it opens and the local media rows. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void systemMessagesAreListedOpenedAndMarkedRead() throws Exception {
        CloudServer server = TestHost.cloud();
        String user = "messages@example.com";
        TestHost.signIn(server, user, "Secret123");
        String page = server.baseUrl() + "/docs.service.example/terms.html";
        // Adds one unread web message pointing at the server's terms page; msgid is kept to check
        // its read state.
        String msgid = server.addSystemMessage("Firmware 2.1", "New firmware for your camera.", "web", page);

        View mine = showMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.view_dot).getVisibility());
        mine.findViewById(R.id.ll_msg).performClick();
        Intent next = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(SystemMsgActivity.class.getName(), next.getComponent().getClassName());

        SystemMsgActivity messages = Robolectric.buildActivity(SystemMsgActivity.class, next).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_system_msg_recycle);
        TestHost.await(() -> TestHost.texts(list).contains("Firmware 2.1"), Duration.ofSeconds(15));
        // Showing the list is enough to mark the message read on the server; no row has been
        // clicked yet.
        assertTrue(server.isMessageRead(user, msgid));

        list.getChildAt(0).performClick();
        Intent opened = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Clicking the web message starts ACTION_VIEW with the stored page as its data.
        assertEquals(page, opened.getDataString());

        // A fresh Mine tab loads the status again, and its dot must go since the only message is
        // read.
        View dot = showMine().findViewById(R.id.view_dot);
        TestHost.await(() -> dot.getVisibility() == View.GONE, Duration.ofSeconds(15));
    }

    @Test
    public void photoAndVideoRowsOpenTheirLocalMediaPages() throws Exception {
        TestHost.signIn(TestHost.cloud(), "rows@example.com", "Secret123");
        View mine = showMine();

        mine.findViewById(R.id.ll_photo).performClick();
        Intent photos = TestHost.nextStarted(Duration.ofSeconds(5));
        TestHost.run(Duration.ofSeconds(1));
        mine.findViewById(R.id.ll_video).performClick();
        Intent videos = TestHost.nextStarted(Duration.ofSeconds(5));

        assertEquals(LocalHistoryActivity.class.getName(), photos.getComponent().getClassName());
        // Both rows start LocalHistoryActivity; the photo row sends index 1 and the video row 0,
        // with -1 as the default when the extra is missing.
        assertEquals(1, photos.getIntExtra("index", -1));
        assertEquals(0, videos.getIntExtra("index", -1));
    }

    @Test
    public void phoneAccountShowsItsWholeNumber() throws Exception {
        TestHost.signIn(TestHost.cloud(), "00015550001234", "Secret123");
        View mine = showMine();

        // The account 00015550001234 is shown as 5550001234, without its leading 0001.
        assertEquals("5550001234", ((TextView) mine.findViewById(R.id.tv_account)).getText().toString());
    }

    /** The Mine tab in an activity, once it has loaded the message status. */
    private static View showMine() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment fragment = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        assertNotNull(view);
        SwipeRefreshLayout refresh = view.findViewById(R.id.refresh_layout);
        // Runs 300 ms first so the refresh can start before the wait checks that it has stopped.
        TestHost.run(Duration.ofMillis(300));
        TestHost.await(() -> !refresh.isRefreshing(), Duration.ofSeconds(15));
        return view;
    }
}
