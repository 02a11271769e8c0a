/*
 * With the app's cloud server down, the diagnosis must fail every check and end on the not-working
 * screen. The test starts its own CloudServer, points the app's configuration at it and then stops
 * it, so every address the checks try goes nowhere. It reuses the start, wait and status helpers
 * of DiagnosedActivityTest.
 */
package net.jalvinex.wansviewplus.main.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The diagnosis with the app's cloud server down: every check fails. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseServerDownTest {

    @Test
    public void serverDownEndsOnNotWorking() throws Exception {
        CloudServer down = CloudServer.start();
        down.pointAppConfig();
        // Guards that the app really targets this server before it is stopped; the message shows
        // the URL in use.
        assertTrue(AppConfig.sdcPortalUrl, AppConfig.sdcPortalUrl.startsWith(down.baseUrl()));
        down.stop();
        try {
            DiagnosedActivity activity = DiagnosedActivityTest.startDiagnosis();

            assertEquals(DiagnoseNotWorkActivity.class.getName(), DiagnosedActivityTest.nextScreen());
            // statusOf reads the tag on each row's status icon, and all four rows must carry
            // "fail".
            for (int row : new int[]{R.id.tiv_sdc, R.id.tiv_uac, R.id.tiv_cam, R.id.tiv_wss}) {
                assertEquals("fail", DiagnosedActivityTest.statusOf(activity, row));
            }
        } finally {
            // The cloud URL property is cleared even when an assertion fails, so later tests do
            // not inherit the dead server's address.
            System.clearProperty(CloudServer.CLOUD_URL_PROPERTY);
        }
    }
}
