package net.jalvinex.wansviewplus.main.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

import network.EndpointConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The network diagnosis, from its start button to the screen that tells its outcome. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosedActivityTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.cloud();
        // A socket address left over from an earlier test would make the socket check fail here.
        System.clearProperty(EndpointConfig.SOCKET_URL_PROPERTY);
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointConfig.SOCKET_URL_PROPERTY);
        server.pointAppConfig();
    }

    @Test
    public void serverUpEndsOnSuccess() throws Exception {
        DiagnosedActivity activity = startDiagnosis();

        assertEquals(DiagnoseSuccessActivity.class.getName(), nextScreen());
        assertEquals(null, statusOf(activity, R.id.tiv_sdc));
        assertEquals(null, statusOf(activity, R.id.tiv_wss));
    }

    @Test
    public void closedSocketPortEndsOnFailureNamingTheSocketCheck() throws Exception {
        int port;
        // Binds a free local port and releases it when the block ends, so the socket check is sent
        // to a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        System.setProperty(EndpointConfig.SOCKET_URL_PROPERTY, "http://127.0.0.1:" + port);

        DiagnosedActivity activity = startDiagnosis();

        assertEquals(DiagnoseFailActivity.class.getName(), nextScreen());
        assertEquals("fail", statusOf(activity, R.id.tiv_wss));
        // The account check still passes, so only the socket check is to blame.
        assertEquals(null, statusOf(activity, R.id.tiv_uac));
    }

    @Test
    public void httpErrorOpensTheErrorPage() throws Exception {
        assertNotNull(AppConfig.uacBaseUrl);
        System.setProperty(CloudServer.CLOUD_URL_PROPERTY, server.baseUrl() + "/nohost");

        startDiagnosis();

        assertEquals(HttpErrorActivity.class.getName(), nextScreen());
    }

    static DiagnosedActivity startDiagnosis() {
        // The "from" and "deviceId" extras are passed as the screen reads them from its intent.
        DiagnosedActivity activity = Robolectric.buildActivity(DiagnosedActivity.class,
                new Intent(TestHost.app(), DiagnosedActivity.class).putExtra("from", 3).putExtra("deviceId", ""))
                .setup().get();
        activity.findViewById(R.id.btn_next).performClick();
        return activity;
    }

    static Object statusOf(DiagnosedActivity activity, int row) {
        return activity.findViewById(row).findViewById(R.id.iv_status).getTag();
    }

    /** Runs the checks' looper time in large steps; the class name of the first screen opened. */
    static String nextScreen() throws InterruptedException {
        // Gives up after 25 s of real time and returns null, which the callers' assertEquals then
        // reports as a failure.
        long end = System.currentTimeMillis() + 25_000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper by 500 ms of virtual time, then sleeps 15 ms of
            // real time so the checks' background work can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(TestHost.app()).getNextStartedActivity();
            if (next != null) {
                return next.getComponent().getClassName();
            }
            Thread.sleep(15);
        }
        return null;
    }
}
