/*
 * Drives the account screens under Robolectric against the cloud server that TestHost provides,
 * and follows the chain of screens the app starts one after another. Each step takes the intent
 * the app started next, checks its target class, and builds that activity from the same intent, so
 * the tests depend on the app starting screens in this order. Codes sent by the server are read
 * back with lastCode and typed into the code input. Results are checked by the screen that opens
 * next or by the account and password the server now holds. Views without ids are found by walking
 * the view tree by kind and text.
 */
package net.jalvinex.wansviewplus.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Predicate;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.databinding.ActivitySigninBinding;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.customview.vciv.VerificationCodeInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.CloudServer;

/** The account jobs that start without a session: sign-up, sign-in by e-mail and by phone, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    /**
     * Shared limit for waiting on the next started screen and on view conditions that depend on a
     * server reply.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);

    @Test
    public void signUpWithEmailAndMailedCode() throws Exception {
        // The server must exist before any screen is built, since the screens talk to it as soon
        // as they act.
        CloudServer server = TestHost.cloud();
        SignupVerifyActivity verify = signUp("new@signup.test");
        // lastCode is taken just after the code screen opens; enterCode fails with "no code was
        // sent" if the server has none for that address.
        enterCode(verify, server.lastCode("new@signup.test"));

        assertNextIs(ActiveSuccessActivity.class);
        // Signing in with the same password that signUp typed shows that the account was activated
        // with it.
        TestHost.signIn(server, "new@signup.test", "Secret123");
    }

    @Test
    public void mailThatDidNotComeOpensTheServedGuide() throws Exception {
        TestHost.cloud();
        SignupVerifyActivity verify = signUp("nomail@signup.test");
        // The tv_not_find link on the code screen must open the help guide; open asserts that this
        // is the next screen.
        verify.findViewById(R.id.tv_not_find).performClick();
        LoginHelpGuideActivity guide = open(LoginHelpGuideActivity.class);

        // The URL that the guide's WebView last loaded is fetched for real, so the server must
        // serve it with status 200 and a page that calls the webViewInterface bridge with
        // 'phone_sign'.
        String url = shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("webViewInterface.onAction('phone_sign'"));
        }
    }

    @Test
    public void signInWithPasswordGoesHome() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("known@signin.test", "Secret123");
        SigninActivity signin = openSignin();

        fillAndSignIn(signin.getBinding(), "known@signin.test", "Secret123");

        assertNextIs(HomeActivity.class);
    }

    @Test
    public void wrongPasswordShowsErrorUnderEmail() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("wrong@signin.test", "Secret123");
        SigninActivity signin = openSignin();

        fillAndSignIn(signin.getBinding(), "wrong@signin.test", "Other999");

        EditText email = signin.getBinding().emailEditText;
        // The error is set only after the server answers, so the test polls for it instead of
        // asserting at once.
        TestHost.await(() -> email.getError() != null, WAIT);
        assertEquals("Incorrect account or password", email.getError().toString());
        // A short 300 ms window is enough to show that a failed sign-in starts no screen.
        assertNull(TestHost.nextStarted(Duration.ofMillis(300)));
    }

    @Test
    public void signUpAndSignInByPhoneWithAnotherCountry() throws Exception {
        CloudServer server = TestHost.cloud();
        // The phone sign-up link on the e-mail sign-up's code screen leads to the first phone
        // screen.
        signUp("phone@signup.test").findViewById(R.id.tv_phone_sign_up).performClick();
        AccountPhoneOneActivity one = open(AccountPhoneOneActivity.class);
        one.getBinding().codeInput.performClick();
        // The country picker is started for a result, so the test builds it from that intent,
        // filters the list by name, waits until exactly one row is left and taps it.
        Intent pick = assertNextIs(CountryCodeActivity.class);
        CountryCodeActivity picker = Robolectric.buildActivity(CountryCodeActivity.class, pick).setup().get();
        picker.getBinding().editText.setText("Germany");
        RecyclerView countries = picker.getBinding().countryList;
        TestHost.await(() -> countries.getChildCount() == 1, WAIT);
        countries.getChildAt(0).performClick();
        // The picker's result code and intent are handed back to the first phone screen, just as
        // the system would on return.
        shadowOf(one).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        one.<EditText>findViewById(R.id.et_phone).setText("5550123");
        one.getBinding().phoneInput.setText("Phone1234"); // the binding's "phoneInput" is the password field
        // Idling lets pending main-thread work run, such as text watchers, before the form's
        // button is clicked.
        ShadowLooper.idleMainLooper();
        // The first Button in the tree, depth first, is the one that moves on to the second phone
        // screen.
        find(one.getBinding().getRoot(), v -> v instanceof Button).performClick();

        AccountPhoneTwoActivity two = open(AccountPhoneTwoActivity.class);
        // After the country pick, the server keys the phone account by the typed digits with 49 in
        // front, so lastCode and hasAccount are looked up under that full string.
        String number = "495550123";
        button(two, R.string.login_get_verification_code).performClick();
        // The code exists only once the server has handled the request, so the test waits for it
        // before typing it into the screen's first EditText.
        TestHost.await(() -> server.lastCode(number) != null, WAIT);
        ((EditText) find(two.getBinding().getRoot(), v -> v instanceof EditText)).setText(server.lastCode(number));
        ShadowLooper.idleMainLooper();
        button(two, R.string.login_sign_up).performClick();

        SigninPhoneActivity phone = open(SigninPhoneActivity.class);
        // The account must exist on the server before the phone sign-in is tried.
        assertTrue(server.hasAccount(number));
        // The password typed at sign-up goes into the binding's clickThrottle view, and after
        // idling, a click on deviceId must lead to the home screen.
        phone.getBinding().clickThrottle.setText("Phone1234");
        ShadowLooper.idleMainLooper();
        phone.getBinding().deviceId.performClick();
        assertNextIs(HomeActivity.class);
    }

    @Test
    public void signUpFromThePhoneSignInLabelThatSaysSo() throws Exception {
        TestHost.cloud();
        // phoneSignInView on the sign-in screen opens SigninPhoneActivity.
        openSignin().getBinding().phoneSignInView.performClick();
        SigninPhoneActivity phone = open(SigninPhoneActivity.class);
        String label = phone.getString(R.string.login_sign_up);
        // The sign-up label is found by its text equal to the login_sign_up string, and it must be
        // shown on screen, not only present in the tree.
        View signUp = find(phone.getWindow().getDecorView(), v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
        assertTrue(signUp != null && signUp.isShown());

        signUp.performClick();

        assertNextIs(SignupActivity.class);
    }

    @Test
    public void googleOnThePhoneSignInStartsGooglesSignIn() throws Exception {
        TestHost.cloud();
        View icon = openSignin().getBinding().phoneSignInView;
        // A width above zero shows that the icon was laid out with a visible size, not merely
        // attached.
        assertTrue(icon.isShown() && icon.getWidth() > 0);
        icon.performClick();
        SigninPhoneActivity phone = open(SigninPhoneActivity.class);

        phone.getBinding().formatCheckWhat.performClick(); // the binding's "formatCheckWhat" is the Google button

        // The next started intent must target the Google Play services sign-in hub class by name.
        Intent google = TestHost.nextStarted(WAIT);
        assertNotNull("Google's sign-in was not started", google);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetByMailedCode() throws Exception {
        CloudServer server = TestHost.cloud();
        server.addAccount("forgot@signin.test", "Old12345");
        SigninActivity signin = openSignin();
        signin.getBinding().forgotPasswordView.performClick();
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        forgot.<EditText>findViewById(R.id.et_email).setText("forgot@signin.test");
        forgot.<EditText>findViewById(R.id.et_password).setText("Reset789");

        forgot.findViewById(R.id.btn_confirm).performClick();
        SignupVerifyActivity verify = open(SignupVerifyActivity.class);
        // Before the code is entered the server still holds the old password, so the reset only
        // takes effect after verification.
        assertEquals("Old12345", server.passwordOf("forgot@signin.test"));
        enterCode(verify, server.lastCode("forgot@signin.test"));

        // A correct code returns to the sign-in screen, and only then does the server hold the new
        // password.
        assertNextIs(SigninActivity.class);
        assertEquals("Reset789", server.passwordOf("forgot@signin.test"));
    }

    /** From the sign-in screen to the e-mail sign-up's code screen. */
    private static SignupVerifyActivity signUp(String email) throws InterruptedException {
        // signupView on the sign-in screen opens the e-mail sign-up form.
        openSignin().getBinding().signupView.performClick();
        SignupActivity signup = open(SignupActivity.class);
        signup.<EditText>findViewById(R.id.et_email).setText(email);
        signup.<EditText>findViewById(R.id.et_password).setText("Secret123");
        // btn_signin on the sign-up form submits it with the fixed password "Secret123" that
        // signUpWithEmailAndMailedCode later signs in with.
        signup.findViewById(R.id.btn_signin).performClick();
        return open(SignupVerifyActivity.class);
    }

    /** Sign-in as the app opens it when no one is signed in. */
    private static SigninActivity openSignin() {
        // The "isSwitch" extra set to true is what this helper passes for the no-session start.
        return Robolectric.buildActivity(SigninActivity.class, new Intent().putExtra("isSwitch", true)).setup().get();
    }

    private static void fillAndSignIn(ActivitySigninBinding binding, String email, String password) {
        binding.emailEditText.setText(email);
        binding.passwordEditText.setText(password);
        // Idling first lets the button's enabled state follow the typed text, and asserting it
        // makes a disabled button fail here rather than the click silently doing nothing.
        ShadowLooper.idleMainLooper();
        assertTrue(binding.loginButton.isEnabled());
        binding.loginButton.performClick();
    }

    private static void enterCode(Activity screen, String code) {
        assertNotNull("no code was sent", code);
        // vc_email_code is a VerificationCodeInputView, and the whole code is typed into the first
        // EditText inside it.
        VerificationCodeInputView input = screen.findViewById(R.id.vc_email_code);
        ((EditText) find(input, v -> v instanceof EditText)).setText(code);
    }

    /** Starts the screen the app asked for next, which must be of the given class. */
    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // The intent the app started is reused, so its extras reach the new activity, and setup
        // runs it through create, start and resume.
        Intent next = assertNextIs(type);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static Intent assertNextIs(Class<? extends Activity> type) throws InterruptedException {
        // nextStarted waits up to WAIT and returns null when no screen was started.
        Intent next = TestHost.nextStarted(WAIT);
        assertNotNull("no screen was opened", next);
        // The class is compared by name from the intent's component, so only explicit intents can
        // pass.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static View button(Activity screen, int text) {
        String label = screen.getString(text);
        // Buttons are matched by their text, compared by content against the string resource.
        View button = find(screen.getWindow().getDecorView(), v -> v instanceof Button && label.contentEquals(((Button) v).getText()));
        assertNotNull("no button " + label, button);
        return button;
    }

    /** The first view of the tree (depth first) that matches; the screens' views without an id are found by kind and text. */
    private static View find(View root, Predicate<View> match) {
        // The root is tested before its children, so the shallowest match along the first branch
        // wins; null means nothing in the tree matched.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
