/*
 * initView reads the stored state into two switches and a language list, and initListener then
 * writes each switch change straight back to its store. Only the title bar's right button calls
 * applyLanguage, so leaving the screen any other way keeps the language that was already applied.
 * Switch values and the language flag live in two PreferenceStore instances looked up by name on
 * every access.
 */
package net.jalvinex.wansviewplus.main.mine.setting;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.AccountManager;

import app.common.DarkModeUtils;
import app.common.LanguageHelper;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.mine.adapter.LanguageAdapter;
import net.jalvinex.wansviewplus.support.core.bean.LanguageBean;

import prefs.PreferenceStore;

/**
 * General settings of the Mine tab: the app language ("auto" follows the phone), the dark mode
 * of the quad view (DarkModeUtils) and the reminder before downloading over mobile data (the
 * per-account "IS_CLOSE_NO_WIFI_TIPS" setting the download manager reads). The switches are
 * stored at once; a language takes effect with the title bar's OK, which stores it
 * ("LANGUAGE", "LANGUAGE_AUTO") and applies it, so it is used again after a restart.
 */
public class GeneralSettingActivity extends BaseTittleActivity {

    /** Order of the language list after "auto"; only the supported ones are shown. */
    private static final List<String> LANGUAGE_ORDER = Arrays.asList("en", "de", "fr", "it", "es", "ja", "tr", "cs", "vi", "zh", "zh_HK");

    private LanguageAdapter languageAdapter;
    private SwitchCompat darkModeSwitch;
    private SwitchCompat mobileDataSwitch;

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_setting;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.set_setting);
        getToolbar().setRightText(R.string.common_ok);
        darkModeSwitch = findViewById(R.id.sc_dark_mode);
        mobileDataSwitch = findViewById(R.id.sc_mobile_data);
        RecyclerView languageList = findViewById(R.id.rv_recycler);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageAdapter = new LanguageAdapter(this);
        languageList.setAdapter(languageAdapter);

        // Dark mode is stored as an int where 1 means on; any other value shows the switch off.
        darkModeSwitch.setChecked(DarkModeUtils.getDarkMode(this) == 1);
        // Defaults to on when the account has never chosen. The key includes the user name, so
        // each account on the phone keeps its own choice.
        mobileDataSwitch.setChecked(accountStore().get(noWifiTipsKey(), true));

        // Defaults to automatic on first run.
        boolean auto = appStore().get("LANGUAGE_AUTO", true);
        String current = LanguageHelper.getCurrentLanguage();
        List<LanguageBean> languages = new ArrayList<>();
        // Exactly one entry is checked at most: "auto" when the flag is set, otherwise the
        // language equal to the current one. If the current language is not in LANGUAGE_ORDER or
        // not supported, no entry is checked.
        languages.add(new LanguageBean("auto", auto));
        for (String language : LANGUAGE_ORDER) {
            // Codes of LANGUAGE_ORDER missing from supportedLanguages are skipped, and supported
            // codes missing from LANGUAGE_ORDER never appear.
            if (LanguageHelper.supportedLanguages.contains(language)) {
                languages.add(new LanguageBean(language, !auto && language.equals(current)));
            }
        }
        languageAdapter.setLanguages(languages);
    }

    @Override
    protected void initListener() {
        // The listeners are attached after initView set the switches, so loading the stored values
        // does not write them back; from here on every toggle is stored at once.
        darkModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> DarkModeUtils.setDarkMode(this, isChecked ? 1 : 0));
        mobileDataSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> accountStore().put(noWifiTipsKey(), isChecked));
    }

    @Override
    public void onClickView(View v) {
        // rl_right is the title bar's right text (OK). It is checked before super, so the base
        // class never handles this click.
        if (v != null && v.getId() == R.id.rl_right) {
            applyLanguage(languageAdapter.getSelectedLanguage());
            finish();
            return;
        }
        super.onClickView(v);
    }

    /**
     * "auto" goes back to the phone's language as recorded in "LANGUAGE_SYSTEM" (the default
     * language when that one is not supported); any other code is used as chosen.
     */
    private void applyLanguage(String language) {
        if ("auto".equals(language)) {
            appStore().put("LANGUAGE_AUTO", true);
            // Falls back to defaultLanguage both when no system language was recorded and when the
            // recorded one is not supported; for example, a recorded "pt" outside the supported
            // set gives defaultLanguage.
            String system = appStore().get("LANGUAGE_SYSTEM", LanguageHelper.defaultLanguage);
            LanguageHelper.setLanguage(LanguageHelper.supportedLanguages.contains(system) ? system : LanguageHelper.defaultLanguage, this);
        } else {
            // The flag is cleared so that the next initView checks this language instead of
            // "auto".
            appStore().put("LANGUAGE_AUTO", false);
            LanguageHelper.setLanguage(language, this);
        }
    }

    /**
     * Looked up by name on each call: "APP" holds app-wide settings, and "ACCOUNT" holds the
     * per-account ones whose keys carry the user name.
     */
    private PreferenceStore appStore() {
        return PreferenceStore.getInstance(this, "APP");
    }

    private PreferenceStore accountStore() {
        return PreferenceStore.getInstance(this, "ACCOUNT");
    }

    private String noWifiTipsKey() {
        // With user "abc" the key is IS_CLOSE_NO_WIFI_TIPS_abc. It is rebuilt on every read and
        // write, so it follows whoever is signed in at that moment.
        return String.format("IS_CLOSE_NO_WIFI_TIPS_%1$s", AccountManager.getInstance().getLoginUserName());
    }
}
