/*
 * Checks the About screen's version text, that its terms and privacy rows open web pages at the
 * addresses from the start-up config, and that the terms screen opened for agreement returns
 * RESULT_OK on OK. startupConfigLoaded fetches the config from the server first, so the pages have
 * their addresses. clickRow clicks a row by its visible title and takes the started intent;
 * loadedUrl builds that intent's activity and reads the last URL its WebView loaded.
 */
package net.jalvinex.wansviewplus.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** About, and the terms and privacy pages it opens, at the addresses the start-up config gives. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutOpensTermsAndPrivacyFromTheStartupConfig() throws Exception {
        CloudServer server = startupConfigLoaded();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // The version must appear as V1.0.0.
        assertTrue(TestHost.texts(about.getWindow().getDecorView()).contains("V1.0.0"));
        // Both pages must load under the server's base URL, at the paths the start-up config
        // gives.
        assertEquals(loadedUrl(clickRow(about, about.getString(R.string.login_agreement_tap_string))),
                server.baseUrl() + "/docs.service.example/terms.html");
        assertEquals(loadedUrl(clickRow(about, about.getString(R.string.me_about_privacy_policy))),
                server.baseUrl() + "/docs.service.example/privacy.html");
    }

    @Test
    public void termsAskedToAgreeAnswerOkWhenAccepted() throws Exception {
        startupConfigLoaded();
        // A plain Activity is the caller; launch's request is then read back through
        // getNextStartedActivityForResult.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TermsActivity.launch(caller, true);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();

        terms.findViewById(R.id.btn_ok).performClick();

        assertTrue(terms.isFinishing());
        // OK must both finish the screen and set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
    }

    /**
     * Fetches the start-up config and blocks up to 15 seconds until it succeeds; a failure throws
     * inside the callback.
     */
    private static CloudServer startupConfigLoaded() throws Exception {
        CloudServer server = TestHost.cloud();
        AtomicBoolean done = new AtomicBoolean();
        new UserApiUnit(TestHost.app()).fetchAppStartUp(new ResultCallback<AppStartUpBean>() {
            @Override
            public void onSuccess(AppStartUpBean bean) {
                done.set(true);
            }

            @Override
            public void onFail(int code, String message) {
                throw new AssertionError("start-up config failed: " + message);
            }
        });
        TestHost.await(done::get, Duration.ofSeconds(15));
        return server;
    }

    /**
     * Clicks the row whose text equals title and returns the intent it started, asserting that one
     * was started.
     */
    private static Intent clickRow(Activity activity, String title) throws Exception {
        clickText(activity.getWindow().getDecorView(), title);
        Intent next = TestHost.nextStarted(Duration.ofSeconds(5));
        assertTrue("nothing opened for " + title, next != null);
        return next;
    }

    @SuppressWarnings("unchecked")
    private static String loadedUrl(Intent intent) throws Exception {
        // The class named by the intent's component is built with that intent, so the page sees
        // the same extras the About screen sent.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(type, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Depth-first over the tree; it clicks every TextView whose text equals the given text and
     * keeps searching after a click.
     */
    private static void clickText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickText(group.getChildAt(i), text);
            }
        }
    }
}
