/*
 * Chooses the app's display language from a short code such as "fr" or "zh_HK", turns it into a
 * Locale, pushes that into the resource Configuration and keeps the choice in the "APP" preference
 * store. setLanguage is the explicit path: it updates the resources and the application, saves
 * "LANGUAGE", posts a LanguageChangedEvent and reloads the shared month and weekday names.
 * selectAutoLanguage is the automatic path: when the configured locale's language differs from the
 * current one it may record it under "LANGUAGE_SYSTEM", copies that into "LANGUAGE" when auto mode
 * is on, then calls applyLocale. getCurrentLanguage reads "LANGUAGE" and, when it is missing,
 * derives and stores one from the default locale, so every is* check and applyLocale rest on it.
 */
package app.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import app.model.LanguageChangedEvent;
import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import prefs.PreferenceStore;

public class LanguageHelper {
    /**
     * Codes this helper will accept, filled by the static initializer when the class loads. It is
     * public and mutable, and every check below reads it at call time, so any change to it alters
     * later matches.
     */
    public static Set<String> supportedLanguages = new HashSet();
    /**
     * Fallback code for any unmatched language, and the default for the "LANGUAGE" and
     * "LANGUAGE_SYSTEM" preference reads.
     */
    public static String defaultLanguage = "en";

    /**
     * Applies a language chosen by code. A code outside the switch leaves the locale unchanged but
     * is still stored, broadcast and used to reload the date names. A null code throws
     * NullPointerException, because a Java switch on a null String does.
     */
    public static void setLanguage(String language, Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // From API 24 the locale is set as a LocaleList. Earlier releases only have the single
        // locale field, so both branches must list the same codes.
        if (Build.VERSION.SDK_INT >= 24) {
            switch (language) {
                case "cs":
                    configuration.setLocales(new LocaleList(new Locale("cs", "CZ")));
                    break;
                case "de":
                    configuration.setLocales(new LocaleList(Locale.GERMANY));
                    break;
                case "en":
                    configuration.setLocales(new LocaleList(new Locale("en", "US")));
                    break;
                case "es":
                    configuration.setLocales(new LocaleList(new Locale("es", "ES")));
                    break;
                case "fr":
                    configuration.setLocales(new LocaleList(Locale.FRANCE));
                    break;
                case "it":
                    configuration.setLocales(new LocaleList(Locale.ITALY));
                    break;
                case "ja":
                    configuration.setLocales(new LocaleList(Locale.JAPAN));
                    break;
                case "tr":
                    configuration.setLocales(new LocaleList(new Locale("tr", "TR")));
                    break;
                case "vi":
                    configuration.setLocales(new LocaleList(new Locale("vi", "VI")));
                    break;
                case "zh":
                    configuration.setLocales(new LocaleList(Locale.SIMPLIFIED_CHINESE));
                    break;
                case "zh_HK":
                    configuration.setLocales(new LocaleList(new Locale("zh", "HK")));
                    break;
                default:
                    break;
            }
        } else {
            switch (language) {
                case "cs":
                    configuration.locale = new Locale("cs", "CZ");
                    break;
                case "de":
                    configuration.locale = Locale.GERMANY;
                    break;
                case "en":
                    configuration.locale = new Locale("en", "US");
                    break;
                case "es":
                    configuration.locale = new Locale("es", "ES");
                    break;
                case "fr":
                    configuration.locale = Locale.FRANCE;
                    break;
                case "it":
                    configuration.locale = Locale.ITALY;
                    break;
                case "ja":
                    configuration.locale = Locale.JAPAN;
                    break;
                case "tr":
                    configuration.locale = new Locale("tr", "TR");
                    break;
                case "vi":
                    configuration.locale = new Locale("vi", "VI");
                    break;
                case "zh":
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case "zh_HK":
                    configuration.locale = new Locale("zh", "HK");
                    break;
                default:
                    break;
            }
        }
        // The resources are updated first so that updateDateStrings, called last, reads its
        // strings in the new language.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        context.getResources().updateConfiguration(configuration, displayMetrics);
        // Passes the same configuration to the application object, so it gets the change as well
        // as this context's resources.
        MainApplication.getInstance().applyConfiguration(configuration);
        // Saving the code means getCurrentLanguage and the is* checks return it from now on, with
        // no fallback through the default locale.
        PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", language);
        // Subscribers are notified after the preference is written, so any that call
        // getCurrentLanguage see the new code. The date arrays are only refreshed after the post.
        EventBus.getDefault().post(new LanguageChangedEvent());
        updateDateStrings(context);
    }

    /**
     * Does nothing when the configured locale's language already equals the current language.
     * Example: configured "fr", current "en", getLanguage2 "fr": "fr" goes to "LANGUAGE_SYSTEM",
     * then, with auto on and "fr" supported, to "LANGUAGE", and applyLocale switches to
     * Locale.FRANCE.
     */
    public static void selectAutoLanguage(Context context) {
        // Reads the language from the context's resource configuration, which reflects any locale
        // already applied by this class.
        String language = getConfigLocale(context).getLanguage();
        String language2 = MainApplication.getInstance().getLanguage2();
        // getCurrentLanguage may itself write "LANGUAGE" when the key is missing, so this
        // comparison can change stored state. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(getCurrentLanguage(), language)) {
            // The system language is only recorded when it matches the application's getLanguage2
            // value. Otherwise "LANGUAGE_SYSTEM" keeps its earlier value.
            if (TextUtils.equals(language2, language)) {
                saveSystemLanguage(getConfigLocale(context).getLanguage(), getConfigLocale(context).getCountry());
            }
            // With automatic selection on, follow the stored system language when it is supported
            if (PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_AUTO", true)) {
                // The branches test one stored value against fixed codes, so at most one can
                // match. A value that is unsupported or absent from the list, for example "pt",
                // falls to the last branch and stores defaultLanguage ("en").
                if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "fr") && supportedLanguages.contains("fr")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "fr");
                } else if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "de") && supportedLanguages.contains("de")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "de");
                } else if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "it") && supportedLanguages.contains("it")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "it");
                } else if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "ja") && supportedLanguages.contains("ja")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "ja");
                } else if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "es") && supportedLanguages.contains("es")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "es");
                } else if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "en") && supportedLanguages.contains("en")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "en");
                } else if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "zh") && supportedLanguages.contains("zh")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "zh");
                } else if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "tr") && supportedLanguages.contains("tr")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "tr");
                } else if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "zh_HK") && supportedLanguages.contains("zh_HK")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "zh_HK");
                } else if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "cs") && supportedLanguages.contains("cs")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "cs");
                } else if (TextUtils.equals(PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage), "vi") && supportedLanguages.contains("vi")) {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "vi");
                } else {
                    PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", defaultLanguage);
                }
            }
            // Runs whether or not auto mode is on, so with auto off it reapplies whatever
            // "LANGUAGE" already holds.
            applyLocale(context);
        }
    }

    /**
     * Returns the country of the JVM default locale unchanged, which may be an empty string. The
     * "%s" format adds nothing.
     */
    public static String getSystemCountry() {
        return String.format("%s", new Object[]{Locale.getDefault().getCountry()});
    }

    /**
     * Reads the first locale of this context's resource configuration, so it reflects overrides
     * made through updateConfiguration. getSystemLocale reads the process-wide default instead.
     */
    public static Locale getConfigLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /**
     * From API 24 takes the first entry of the default LocaleList, the user's top preferred
     * locale. Earlier releases fall back to Locale.getDefault().
     */
    public static Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT >= 24) {
            return LocaleList.getDefault().get(0);
        }
        return Locale.getDefault();
    }

    /**
     * A stored "LANGUAGE" value is returned as it is, even if supportedLanguages does not contain
     * it. Only when the key is missing is a code derived from the default locale and written back.
     * The first call therefore fixes the value, and later changes to the device locale are ignored
     * here.
     */
    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        if (PreferenceStore.getInstance(MainApplication.getInstance(), "APP").contains("LANGUAGE")) {
            return PreferenceStore.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE", defaultLanguage);
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // "zh" is accepted only with country CN. Example: zh-CN gives "zh" if it is supported,
        // zh-HK goes to the next branch, and zh-TW matches neither and becomes "en". Other
        // languages match on the language part alone, ignoring case.
        if ((supportedLanguages.contains("en") && language.equalsIgnoreCase("en")) || ((supportedLanguages.contains("de") && language.equalsIgnoreCase("de")) || ((supportedLanguages.contains("fr") && language.equalsIgnoreCase("fr")) || ((supportedLanguages.contains("it") && language.equalsIgnoreCase("it")) || ((supportedLanguages.contains("ja") && language.equalsIgnoreCase("ja")) || ((supportedLanguages.contains("zh") && language.equalsIgnoreCase("zh") && country.equalsIgnoreCase("cn")) || ((supportedLanguages.contains("tr") && language.equalsIgnoreCase("tr")) || ((supportedLanguages.contains("es") && language.equalsIgnoreCase("es")) || ((supportedLanguages.contains("cs") && language.equalsIgnoreCase("cs")) || (supportedLanguages.contains("vi") && language.equalsIgnoreCase("vi"))))))))))) {
            // Stores the language exactly as the Locale reports it, which is normally lowercase
            // and so matches the lowercase codes used elsewhere.
            PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", language);
            return language;
        } else if (supportedLanguages.contains("zh_HK") && language.equalsIgnoreCase("zh") && country.equalsIgnoreCase("hk")) {
            PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "zh_HK");
            return "zh_HK";
        } else {
            PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", defaultLanguage);
            return defaultLanguage;
        }
    }

    /**
     * Maps the application's country, given by getCountry2, onto a region list string. A null or
     * empty list gives "US". CN, HK, TW and MO, in any case, all fold to "CN". Example: country
     * "hk" with list "CN,US" gives "CN", while "de" with the same list gives "O1".
     */
    public static String resolveRegionCode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "US";
        }
        String country2 = MainApplication.getInstance().getCountry2();
        if (country2.toUpperCase().equals("CN") || country2.toUpperCase().equals("HK") || country2.toUpperCase().equals("TW") || country2.toUpperCase().equals("MO")) {
            country2 = "CN";
        }
        // A substring test on the string, using the country exactly as returned (only "CN" is
        // forced to uppercase); only the returned value is uppercased.
        return str.contains(country2) ? country2.toUpperCase() : "O1";
    }

    /**
     * Rebuilds the resource locale from the stored language without saving, broadcasting or
     * reloading date names. Each is* call runs getCurrentLanguage again. The first match wins, and
     * a code that matches none, such as "pt", leaves the configuration untouched before it is
     * pushed back.
     */
    public static void applyLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            if (isEnglish()) {
                configuration.setLocales(new LocaleList(new Locale("en", "US")));
            } else if (isFrench()) {
                configuration.setLocales(new LocaleList(Locale.FRANCE));
            } else if (isGerman()) {
                configuration.setLocales(new LocaleList(Locale.GERMANY));
            } else if (isItalian()) {
                configuration.setLocales(new LocaleList(Locale.ITALY));
            } else if (isJapanese()) {
                configuration.setLocales(new LocaleList(Locale.JAPAN));
            } else if (isSpanish()) {
                configuration.setLocales(new LocaleList(new Locale("es", "ES")));
            } else if (isChinese()) {
                configuration.setLocales(new LocaleList(Locale.SIMPLIFIED_CHINESE));
            } else if (isTurkish()) {
                configuration.setLocales(new LocaleList(new Locale("tr", "TR")));
            } else if (isChineseHk()) {
                configuration.setLocales(new LocaleList(new Locale("zh", "HK")));
            } else if (isCzech()) {
                configuration.setLocales(new LocaleList(new Locale("cs", "CZ")));
            } else if (isVietnamese()) {
                configuration.setLocales(new LocaleList(new Locale("vi", "VI")));
            }
        } else if (isEnglish()) {
            configuration.locale = new Locale("en", "US");
        } else if (isFrench()) {
            configuration.locale = Locale.FRANCE;
        } else if (isGerman()) {
            configuration.locale = Locale.GERMANY;
        } else if (isItalian()) {
            configuration.locale = Locale.ITALY;
        } else if (isJapanese()) {
            configuration.locale = Locale.JAPAN;
        } else if (isSpanish()) {
            configuration.locale = new Locale("es", "ES");
        } else if (isChinese()) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (isTurkish()) {
            configuration.locale = new Locale("tr", "TR");
        } else if (isChineseHk()) {
            configuration.locale = new Locale("zh", "HK");
        } else if (isCzech()) {
            configuration.locale = new Locale("cs", "CZ");
        } else if (isVietnamese()) {
            configuration.locale = new Locale("vi", "VI");
        }
        // Pushes the possibly unchanged configuration into this context's resources only, not into
        // the application object as setLanguage does.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * Each is* helper compares exactly, with case, against getCurrentLanguage, so calling one can
     * also store the derived "LANGUAGE" value on first use.
     */
    public static boolean isChinese() {
        return "zh".equals(getCurrentLanguage());
    }

    public static boolean isChineseHk() {
        return "zh_HK".equals(getCurrentLanguage());
    }

    public static boolean isCzech() {
        return "cs".equals(getCurrentLanguage());
    }

    public static boolean isEnglish() {
        return "en".equals(getCurrentLanguage());
    }

    public static boolean isFrench() {
        return "fr".equals(getCurrentLanguage());
    }

    public static boolean isGerman() {
        return "de".equals(getCurrentLanguage());
    }

    public static boolean isItalian() {
        return "it".equals(getCurrentLanguage());
    }

    public static boolean isJapanese() {
        return "ja".equals(getCurrentLanguage());
    }

    public static boolean isSpanish() {
        return "es".equals(getCurrentLanguage());
    }

    public static boolean isTurkish() {
        return "tr".equals(getCurrentLanguage());
    }

    public static boolean isVietnamese() {
        return "vi".equals(getCurrentLanguage());
    }

    /**
     * Refills the shared DateStrings arrays from the current resources, so it must run after the
     * locale is applied. monthNames runs January (0) to December (11). weekdayInitials and
     * weekdaysFromSunday put Sunday at 0. weekdaysFromMonday puts Monday at 0 and Sunday at 6.
     * Arrays shorter than 12 or 7 entries throw ArrayIndexOutOfBoundsException.
     */
    private static void updateDateStrings(Context context) {
        DateStrings.monthNames[0] = context.getResources().getString(R.string.set_jan);
        DateStrings.monthNames[1] = context.getResources().getString(R.string.set_feb);
        DateStrings.monthNames[2] = context.getResources().getString(R.string.set_mar);
        DateStrings.monthNames[3] = context.getResources().getString(R.string.set_apr);
        DateStrings.monthNames[4] = context.getResources().getString(R.string.set_may);
        DateStrings.monthNames[5] = context.getResources().getString(R.string.set_jun);
        DateStrings.monthNames[6] = context.getResources().getString(R.string.set_jul);
        DateStrings.monthNames[7] = context.getResources().getString(R.string.set_aug);
        DateStrings.monthNames[8] = context.getResources().getString(R.string.set_sept);
        DateStrings.monthNames[9] = context.getResources().getString(R.string.set_oct);
        DateStrings.monthNames[10] = context.getResources().getString(R.string.set_nov);
        DateStrings.monthNames[11] = context.getResources().getString(R.string.set_dec);
        DateStrings.weekdayInitials[0] = context.getResources().getString(R.string.set_sunday_first);
        DateStrings.weekdayInitials[1] = context.getResources().getString(R.string.set_monday_first);
        DateStrings.weekdayInitials[2] = context.getResources().getString(R.string.set_tuesday_first);
        DateStrings.weekdayInitials[3] = context.getResources().getString(R.string.set_wednesday_first);
        DateStrings.weekdayInitials[4] = context.getResources().getString(R.string.set_thursday_first);
        DateStrings.weekdayInitials[5] = context.getResources().getString(R.string.set_friday_first);
        DateStrings.weekdayInitials[6] = context.getResources().getString(R.string.set_saturday_first);
        DateStrings.weekdaysFromMonday[0] = context.getResources().getString(R.string.set_monday);
        DateStrings.weekdaysFromMonday[1] = context.getResources().getString(R.string.set_tuesday);
        DateStrings.weekdaysFromMonday[2] = context.getResources().getString(R.string.set_wednesday);
        DateStrings.weekdaysFromMonday[3] = context.getResources().getString(R.string.set_thursday);
        DateStrings.weekdaysFromMonday[4] = context.getResources().getString(R.string.set_friday);
        DateStrings.weekdaysFromMonday[5] = context.getResources().getString(R.string.set_saturday);
        DateStrings.weekdaysFromMonday[6] = context.getResources().getString(R.string.set_sunday);
        DateStrings.weekdaysFromSunday[0] = context.getResources().getString(R.string.set_sunday);
        DateStrings.weekdaysFromSunday[1] = context.getResources().getString(R.string.set_monday);
        DateStrings.weekdaysFromSunday[2] = context.getResources().getString(R.string.set_tuesday);
        DateStrings.weekdaysFromSunday[3] = context.getResources().getString(R.string.set_wednesday);
        DateStrings.weekdaysFromSunday[4] = context.getResources().getString(R.string.set_thursday);
        DateStrings.weekdaysFromSunday[5] = context.getResources().getString(R.string.set_friday);
        DateStrings.weekdaysFromSunday[6] = context.getResources().getString(R.string.set_saturday);
    }

    /**
     * Turns a system language and country into a supported code and stores it as
     * "LANGUAGE_SYSTEM". The chain takes the first supported code equal to the language, otherwise
     * defaultLanguage. Example: ("ja", "JP") gives "ja", and ("pt", "BR") gives "en".
     */
    public static void saveSystemLanguage(String language, String country) {
        String languageCode = (supportedLanguages.contains("de") && TextUtils.equals("de", language)) ? "de" : (supportedLanguages.contains("en") && TextUtils.equals("en", language)) ? "en" : (supportedLanguages.contains("fr") && TextUtils.equals("fr", language)) ? "fr" : (supportedLanguages.contains("ja") && TextUtils.equals("ja", language)) ? "ja" : (supportedLanguages.contains("es") && TextUtils.equals("es", language)) ? "es" : (supportedLanguages.contains("zh") && TextUtils.equals("zh", language)) ? "zh" : (supportedLanguages.contains("zh_HK") && TextUtils.equals("zh_HK", language)) ? "zh_HK" : (supportedLanguages.contains("tr") && TextUtils.equals("tr", language)) ? "tr" : (supportedLanguages.contains("it") && TextUtils.equals("it", language)) ? "it" : (supportedLanguages.contains("cs") && TextUtils.equals("cs", language)) ? "cs" : (supportedLanguages.contains("vi") && TextUtils.equals("vi", language)) ? "vi" : defaultLanguage;
        // The second argument is the bare country code, so "HK" selects "zh_HK".
        if (TextUtils.equals(language, "zh") && TextUtils.equals(country, "HK")) {
            // Applied after the chain, so ("zh", "HK") stores "zh_HK" even when the chain gave
            // "zh" or the default.
            languageCode = "zh_HK";
        }
        if (languageCode == null) {
            languageCode = "zh-rHK";
        }
        // This is the value selectAutoLanguage copies into "LANGUAGE" when auto mode is on.
        PreferenceStore.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE_SYSTEM", languageCode);
    }

    static {
        // Runs once when the class loads, before any method above can read the set. Splitting on
        // commas adds the nine codes en, de, fr, it, ja, es, tr, zh_HK and cs.
        supportedLanguages.addAll(Arrays.asList("en,de,fr,it,ja,es,tr,zh_HK,cs".split(",")));
    }
}
