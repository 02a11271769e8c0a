package net.jalvinex.wansviewplus.main.mine.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.main.account.ActiveSuccessActivity;
import net.jalvinex.wansviewplus.main.account.LogoffActivity;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.mine.bind.BoundEmailActivity;
import net.jalvinex.wansviewplus.main.mine.bind.BoundVerifyActivity;
import net.jalvinex.wansviewplus.support.service.GoogleFirebaseMessagingService;
import net.jalvinex.wansviewplus.support.service.MainService;
import net.jalvinex.wansviewplus.support.customview.vciv.VerificationCodeInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The jobs of the security settings of a signed-in account: password, bound e-mail, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    /**
     * Bounds every await and every wait for a started screen, so checks poll for up to this long
     * rather than assert at once.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);

    @Test
    public void changePasswordPutsNewOneInForce() throws Exception {
        CloudServer server = TestHost.cloud();
        TestHost.signIn(server, "change@security.test", "Old12345");
        // The password screen is reached through its row on SecurityActivity, the same way a user
        // gets there.
        ChangePasswordActivity change = openPasswordChange();

        submit(change, "Old12345", "New67890");

        // Finishing the screen is the sign of success, and the stored password is read only after
        // it is seen.
        TestHost.await(change::isFinishing, WAIT);
        assertEquals("New67890", server.passwordOf("change@security.test"));
    }

    @Test
    public void wrongOldPasswordShowsErrorAndKeepsPassword() throws Exception {
        CloudServer server = TestHost.cloud();
        TestHost.signIn(server, "keep@security.test", "Old12345");
        ChangePasswordActivity change = openPasswordChange();

        submit(change, "Bad00000", "New67890");

        TextView error = change.findViewById(R.id.tv_error);
        // The error view starts empty, so waiting for any text waits for the server's answer
        // before the exact message is compared.
        TestHost.await(() -> error.getText().length() > 0, WAIT);
        assertEquals("Incorrect password", error.getText().toString());
        // A rejected change leaves the screen open and the stored password unchanged.
        assertFalse(change.isFinishing());
        assertEquals("Old12345", server.passwordOf("keep@security.test"));
    }

    @Test
    public void phoneAccountBindsEmailByMailedCode() throws Exception {
        CloudServer server = TestHost.cloud();
        TestHost.signIn(server, "15550001111", "Phone1234");
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // This click starts BoundEmailActivity, and open then takes that intent and builds the
        // screen from it.
        security.findViewById(R.id.rl_bound).performClick();
        BoundEmailActivity bound = open(BoundEmailActivity.class);
        bound.<EditText>findViewById(R.id.editText_email).setText("bound@mail.test");
        bound.<CompoundButton>findViewById(R.id.cb_agree).setChecked(true);

        bound.findViewById(R.id.btn_bind_it).performClick();
        BoundVerifyActivity verify = open(BoundVerifyActivity.class);
        // The code is read from what the server recorded as mailed, and null means the bind
        // request never reached the server.
        String code = server.lastCode("bound@mail.test");
        assertNotNull("no code was mailed", code);
        VerificationCodeInputView input = verify.findViewById(R.id.vc_email_code);
        ((EditText) input.getChildAt(0)).setText(code);

        assertNextIs(ActiveSuccessActivity.class);
        // The bound address becomes an account name on the server.
        assertTrue(server.hasAccount("bound@mail.test"));
    }

    @Test
    public void deleteAccountRemovesItAndReturnsToSignIn() throws Exception {
        CloudServer server = TestHost.cloud();
        TestHost.signIn(server, "delete@security.test", "Secret123");
        LogoffActivity logoff = openAccountDeletion();
        // The deletion form arrives already filled with the signed-in name.
        assertEquals("delete@security.test", logoff.<EditText>findViewById(R.id.et_email).getText().toString());
        logoff.<EditText>findViewById(R.id.et_pwd).setText("Secret123");

        logoff.findViewById(R.id.btn_logoff).performClick();
        // Pressing delete only opens a confirm dialog, and the request is sent from its confirm
        // button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();

        assertNextIs(SigninActivity.class);
        assertFalse(server.hasAccount("delete@security.test"));
        // Deleting the account also leaves the local token invalid, not just the server record.
        assertFalse(AccountManager.getInstance().isTokenValid());
    }

    /**
     * The sheet lets an account be deleted only while no device is listed, so the camera here is
     * listed (and registered for pushes by the main service) once the delete screen is open.
     */
    @Test
    public void wrongPasswordOnDeleteKeepsThePushRegistrations() throws Exception {
        CloudServer server = TestHost.cloud();
        TestHost.signIn(server, "keeppush@security.test", "Secret123");
        LogoffActivity logoff = openAccountDeletion();
        // The device is added after the delete screen is open, as the test's doc comment requires.
        server.devices().addDevice("keeppush@security.test", "K3C0301", 1, "Front", true);
        Robolectric.buildService(GoogleFirebaseMessagingService.class).create().get().onNewToken("tok-keep");
        Robolectric.buildService(MainService.class).create();
        // Waiting until the server holds the token for this device means the final check compares
        // against a registration that really happened.
        TestHost.await(() -> server.pushTokenOf("keeppush@security.test", "K3C0301") != null, WAIT);
        logoff.<EditText>findViewById(R.id.et_pwd).setText("Wrong999");

        logoff.findViewById(R.id.btn_logoff).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        // On this screen the failure shows as a toast, not in an error view.
        TestHost.await(() -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // Keeps things running for one more second after the toast, so any later unregistering
        // would have time to reach the server before the checks.
        TestHost.run(Duration.ofSeconds(1));
        assertTrue(server.hasAccount("keeppush@security.test"));
        assertEquals("tok-keep", server.pushTokenOf("keeppush@security.test", "K3C0301"));
    }

    private static LogoffActivity openAccountDeletion() throws InterruptedException {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // This takes two steps, because the row opens a dialog and that dialog's logoff button
        // starts LogoffActivity.
        security.findViewById(R.id.rl_log_off).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_logoff).performClick();
        return open(LogoffActivity.class);
    }

    private static ChangePasswordActivity openPasswordChange() throws InterruptedException {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.rl_change_password).performClick();
        return open(ChangePasswordActivity.class);
    }

    private static void submit(ChangePasswordActivity change, String oldPassword, String newPassword) {
        // et_pwd takes the old password and et_password the new one, and no repeat field is
        // filled.
        change.<EditText>findViewById(R.id.et_pwd).setText(oldPassword);
        change.<EditText>findViewById(R.id.et_password).setText(newPassword);
        change.findViewById(R.id.btn_confirm).performClick();
    }

    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // The screen is built with the started intent itself, so its extras reach the new
        // activity.
        return Robolectric.buildActivity(type, assertNextIs(type)).setup().get();
    }

    private static Intent assertNextIs(Class<? extends Activity> type) throws InterruptedException {
        Intent next = TestHost.nextStarted(WAIT);
        assertNotNull("no screen was opened", next);
        // The match is on the class name of the intent's component, so a wrong screen fails here
        // and not at a later findViewById.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
