/*
 * Checks that the FAQ screen renders its markdown article into HTML with a task-list checkbox, and
 * that tapping the contact address starts a mail intent. The FAQ test reads the HTML the WebView
 * was given through loadDataWithBaseURL rather than a loaded URL.
 */
package net.jalvinex.wansviewplus.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.time.Duration;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The help pages: the FAQ article rendered from markdown, and the contact address. */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void faqMarkdownIsRenderedWithItsChecklist() throws Exception {
        TestHost.cloud();
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        WebView webView = faq.findViewById(R.id.webView);

        // The article loads asynchronously, so the test waits for the first loadDataWithBaseURL
        // call.
        TestHost.await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null, Duration.ofSeconds(15));

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertTrue(page.data, page.data.contains("<h2>How do I add a camera?</h2>"));
        assertTrue(page.data, page.data.contains("checked"));
        assertTrue(page.data, page.data.contains("type=\"checkbox\""));
        // The raw [x] marker must be gone, so the checklist was converted into a checkbox, not
        // copied as text.
        assertTrue(page.data, !page.data.contains("[x]"));
    }

    @Test
    public void contactAddressOpensTheMailApp() throws Exception {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();

        contact.findViewById(R.id.tv_email).performClick();

        Intent mail = TestHost.nextStarted(Duration.ofSeconds(5));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto data is built from the address shown in tv_email, so the expectation follows
        // whatever the layout displays.
        assertEquals("mailto:" + ((android.widget.TextView) contact.findViewById(R.id.tv_email)).getText(), mail.getDataString());
    }
}
