package net.jalvinex.wansviewplus.main.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import java.time.Duration;

import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.account.SigninActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartReachesSignIn() throws Exception {
        // The server is requested only for what TestHost sets up around it; its return value is
        // not used.
        TestHost.cloud();
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = TestHost.nextStarted(Duration.ofSeconds(20));

        assertNotNull(next);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
    }
}
