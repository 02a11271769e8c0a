/*
 * Signing an account in before the splash screen starts must take the app straight to
 * HomeActivity, skipping sign-in.
 */
package net.jalvinex.wansviewplus.main.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import java.time.Duration;

import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** A start with a saved session: each start of the app is a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class SplashSavedSessionTest {

    @Test
    public void savedSessionGoesHome() throws Exception {
        CloudServer server = TestHost.cloud();
        // The sign-in leaves a stored session behind, and this session is what the splash screen
        // finds.
        TestHost.signIn(server, "saved@session.test", "secret123");
        Robolectric.buildActivity(SplashActivity.class).setup();

        // Waits for the first screen the splash screen starts, up to 20 s.
        Intent next = TestHost.nextStarted(Duration.ofSeconds(20));

        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
