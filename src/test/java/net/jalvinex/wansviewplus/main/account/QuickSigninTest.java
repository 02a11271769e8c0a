/*
 * Robolectric tests of signing back in after a first sign-in: with a gesture pattern, with a
 * biometric prompt, and with the password screen once tokens are cleared. Each test signs in its
 * own account on the shared CloudServer through TestHost and arranges the app state. It then
 * drives screens with touches, shadowed biometric prompts and clicks, and assertNextIs takes the
 * next started intent and checks which screen it opens. Screens built with visible() are laid out,
 * which draw needs to place its touches.
 */
package net.jalvinex.wansviewplus.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.security.ModifyGestureActivity;
import net.jalvinex.wansviewplus.main.welcome.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.CloudServer;

/** The ways back in for a signed-in account: a gesture, a biometric check, or the password once its session ended. */
@RunWith(RobolectricTestRunner.class)
public class QuickSigninTest {

    /**
     * Long enough for network round trips through the looper that TestHost runs in real time.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);

    @Test
    public void gestureSetUpThenSignsInAtNextStart() throws Exception {
        TestHost.signIn(TestHost.cloud(), "gesture@quick.test", "Secret123");
        // visible() attaches the window so the lock view has a size for draw to aim at.
        ModifyGestureActivity setup = Robolectric.buildActivity(ModifyGestureActivity.class).setup().visible().get();
        draw(setup, 1, 2, 3, 6, 9);
        // The first drawing only records the pattern; the screen then asks for it once more.
        assertEquals(setup.getString(R.string.me_set_gesture_again), hint(setup));
        draw(setup, 1, 2, 3, 6, 9);
        // A matching second drawing saves the gesture and closes the screen.
        assertTrue(setup.isFinishing());

        // With a gesture saved, the splash screen sends the next start to the gesture screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        SigninGestureActivity gesture = open(SigninGestureActivity.class);
        draw(gesture, 1, 4, 7, 8);
        // A pattern that differs from the saved one is refused with the failure hint, and the
        // screen stays open.
        assertEquals(gesture.getString(R.string.me_security_set_gesture_fail), hint(gesture));
        draw(gesture, 1, 2, 3, 6, 9);

        assertNextIs(HomeActivity.class);
    }

    @Test
    public void biometricSuccessSignsInWithSavedPassword() throws Exception {
        TestHost.signIn(TestHost.cloud(), "bio@quick.test", "Secret123");
        // The session has run out since; the saved password is what signs in again.
        AccountManager.getInstance().clearTokens();
        // The screen is opened with the account's name in the userName extra.
        Robolectric.buildActivity(SigninBiometricActivity.class, new Intent().putExtra("userName", "bio@quick.test")).setup();

        // The finger is recognised: the platform prompt that the library opened answers success.
        TestHost.await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, WAIT);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();

        assertNextIs(HomeActivity.class);
        // A valid token shows the saved password really signed in, not just that the screen
        // changed.
        assertTrue(AccountManager.getInstance().isTokenValid());
    }

    @Test
    public void cancelledFingerprintIsTriedAgainOrLeftForThePassword() throws Exception {
        TestHost.signIn(TestHost.cloud(), "retry@quick.test", "Secret123");
        // Tokens stay valid here; only the prompt's cancel path and the way to the password are
        // exercised.
        SigninBiometricActivity bio = Robolectric.buildActivity(SigninBiometricActivity.class, new Intent().putExtra("userName", "retry@quick.test")).setup().get();
        TestHost.await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, WAIT);
        // The person taps Cancel on the prompt, then the screen's fingerprint line to try again.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel");
        // Runs the error callback posted on the main looper before the screen is inspected.
        ShadowLooper.idleMainLooper();
        tap(bio, R.string.touch_id_enable_title);
        // Tapping the fingerprint line opens a new prompt; waiting for it makes the second cancel
        // reach that new session.
        TestHost.await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, WAIT);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel");
        ShadowLooper.idleMainLooper();

        // The more line opens a dialog of other ways in, whose first entry must read as the
        // password option.
        tap(bio, R.string.login_more);
        TextView password = ShadowDialog.getLatestDialog().findViewById(R.id.tv_first);
        assertEquals(bio.getString(R.string.login_mode_password), password.getText().toString());
        password.performClick();

        // Choosing the password opens the password-only screen.
        assertNextIs(SigninTwiceActivity.class);
    }

    @Test
    public void endedSessionAsksOnlyThePasswordAtNextStart() throws Exception {
        TestHost.signIn(TestHost.cloud(), "again@quick.test", "Secret123");
        // Clearing the tokens leaves the account known but with its session over.
        AccountManager.getInstance().clearTokens();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen sends such an account to the password-only screen, which shows the
        // account's name.
        SigninTwiceActivity again = open(SigninTwiceActivity.class);
        assertEquals("again@quick.test", again.<TextView>findViewById(R.id.tv_account).getText().toString());
        again.<EditText>findViewById(R.id.et_password).setText("Secret123");
        // The button signs in on the server with the typed password.
        again.findViewById(R.id.btn_signin).performClick();

        assertNextIs(HomeActivity.class);
        assertTrue(AccountManager.getInstance().isTokenValid());
    }

    /** Taps the screen's line that reads the given text. */
    private static void tap(Activity screen, int text) {
        // Searches the whole window for a view whose text equals the string, and fails unless that
        // view is shown.
        View line = find(screen.getWindow().getDecorView(), screen.getString(text));
        assertTrue(line != null && line.isShown());
        line.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares characters only, so styled text still matches a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth first, so the first match in layout order wins; the loop does nothing for a view
        // that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String hint(Activity screen) {
        return screen.<TextView>findViewById(R.id.tv_gesture_hint).getText().toString();
    }

    /** Draws through the numbered cells (1 to 9, row by row) of the screen's 3 x 3 lock pattern. */
    private static void draw(Activity screen, int... cells) {
        View lock = screen.findViewById(R.id.lockGestureLayout);
        // The lock is treated as three equal square cells across its width.
        float cell = lock.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell 6 on a 300 px lock has cell size 100; column (5 % 3) = 2 gives x 250, and row 5
            // / 3 = 1 gives y 150.
            float x = ((cells[i] - 1) % 3 + 0.5f) * cell;
            float y = ((cells[i] - 1) / 3 + 0.5f) * cell;
            // The first cell presses down, later cells move through, and the last one also lifts.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // All events carry the same time, so the path has no duration and only its points
            // matter.
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == cells.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // Builds the screen from the very intent that was started, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(type, assertNextIs(type)).setup().visible().get();
    }

    private static Intent assertNextIs(Class<? extends Activity> type) throws InterruptedException {
        // Consumes the started intent, so the next call sees the one after it.
        Intent next = TestHost.nextStarted(WAIT);
        assertNotNull("no screen was opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
