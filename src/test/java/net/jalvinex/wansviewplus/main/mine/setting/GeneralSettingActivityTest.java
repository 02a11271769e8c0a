/*
 * Tests of the general settings screen. Each check builds a fresh GeneralSettingActivity through
 * open, so a value seen in a second instance must have been stored, not just kept in the first
 * one's views. Language rows are found by their shown name, and the dark-mode switch is taken as
 * the first SwitchCompat in the window.
 */
package net.jalvinex.wansviewplus.main.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.homeguardone.TestHost;

import app.common.LanguageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** General settings: a chosen language and dark mode are applied and still set when reopened. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingActivityTest {

    @Test
    public void chosenLanguageIsAppliedOnOkAndKeptAfterRestart() throws Exception {
        TestHost.signIn(TestHost.cloud(), "language@example.com", "Secret123");
        GeneralSettingActivity settings = open().get();
        // The German row is matched by its string resource, so the lookup finds it in whatever
        // language the screen is currently shown.
        String german = settings.getString(R.string.me_language_de);

        // Clicking a row only selects it; the title bar's rl_right button confirms the choice and
        // closes the screen.
        languageRow(settings, german).performClick();
        settings.findViewById(R.id.rl_right).performClick();

        assertTrue(settings.isFinishing());
        assertEquals("de", LanguageHelper.getCurrentLanguage());
        // The locale must also be applied to the application's own configuration, not only stored
        // by LanguageHelper.
        assertEquals("de", TestHost.app().getResources().getConfiguration().getLocales().get(0).getLanguage());
        GeneralSettingActivity reopened = open().get();
        // In a new instance, the stored choice is shown as the selected row.
        assertEquals(View.VISIBLE, languageRow(reopened, german).findViewById(R.id.iv_selected).getVisibility());
    }

    @Test
    public void languageNotConfirmedWithOkIsNotApplied() throws Exception {
        TestHost.signIn(TestHost.cloud(), "language-back@example.com", "Secret123");
        String before = LanguageHelper.getCurrentLanguage();
        ActivityController<GeneralSettingActivity> settings = open();

        languageRow(settings.get(), settings.get().getString(R.string.me_language_fr)).performClick();
        // The screen is torn down without the OK click, and the French selection must then leave
        // the current language as it was.
        settings.pause().stop().destroy();

        assertEquals(before, LanguageHelper.getCurrentLanguage());
    }

    @Test
    public void darkModeSwitchIsStoredAndShownAgain() throws Exception {
        TestHost.signIn(TestHost.cloud(), "dark@example.com", "Secret123");
        // A freshly signed-in account starts with the switch off.
        SwitchCompat dark = firstSwitch(open().get().getWindow().getDecorView());
        assertFalse(dark.isChecked());

        dark.performClick();

        // A new instance must read the switch state back as on.
        assertTrue(firstSwitch(open().get().getWindow().getDecorView()).isChecked());
    }

    private static ActivityController<GeneralSettingActivity> open() {
        return Robolectric.buildActivity(GeneralSettingActivity.class).setup();
    }

    /**
     * Only rows the RecyclerView has laid out are searched; if none matches, the error lists every
     * text in the list.
     */
    private static View languageRow(GeneralSettingActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rv_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_language);
            if (name.contentEquals(text.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + TestHost.texts(list));
    }

    /**
     * Depth-first, in layout order; returns null when the tree holds no SwitchCompat.
     */
    private static SwitchCompat firstSwitch(View root) {
        if (root instanceof SwitchCompat) {
            return (SwitchCompat) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SwitchCompat found = firstSwitch(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
