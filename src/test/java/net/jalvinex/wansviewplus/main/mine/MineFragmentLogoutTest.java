/*
 * Checks that logging out from MineFragment opens the sign-in screen and leaves AccountManager
 * without a valid token. The fragment is added to a plain FragmentActivity with commitNow, so its
 * view exists before the logout row is clicked, and the logout is confirmed through the latest
 * dialog's btn_logout.
 */
package net.jalvinex.wansviewplus.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.account.SigninActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging out from the "me" tab, hosted in a plain fragment activity (the home screen's theme does not build here). */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentLogoutTest {

    @Test
    public void logoutEndsSessionAndReturnsToSignIn() throws Exception {
        TestHost.signIn(TestHost.cloud(), "logout@mine.test", "Secret123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        mine.requireView().findViewById(R.id.rl_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout).performClick();

        // Waits up to 20 seconds for the next started intent, which must be SigninActivity.
        Intent next = TestHost.nextStarted(Duration.ofSeconds(20));
        assertNotNull("no screen was opened", next);
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AccountManager.getInstance().isTokenValid());
    }
}
