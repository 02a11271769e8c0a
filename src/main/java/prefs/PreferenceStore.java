/*
 * getInstance wraps the application context's private SharedPreferences of the given name, so a
 * store never holds an activity. Each call makes a new wrapper. get and put map Java types onto
 * the typed SharedPreferences getters and setters, and the static account helpers are thin calls
 * over them with fixed file and key names.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean;

import java.util.Set;

/**
 * Typed access to one named SharedPreferences file ("APP", "ACCOUNT", "DEVICE", ...), plus the few
 * account values the sign-in flow keeps: the account's node url, the Google user id, the last
 * account and the coupon marks. A value is read back with the type of its default.
 */
public class PreferenceStore {

    /**
     * A separate file keyed by the account itself, where each value is that account's node url.
     */
    private static final String NODE_FILE = "ACCOUNT_NODE";

    private final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceStore getInstance(Context context, String name) {
        return new PreferenceStore(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * The stored value, or defaultValue when the key is absent. With a null default any stored
     * type is returned as is.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        // Reading through getAll returns whatever type was stored, so a type mismatch can be
        // handled here instead of making a typed getter throw ClassCastException.
        Object value = preferences.getAll().get(key);
        if (defaultValue == null || value == null) {
            return (T) value;
        }
        // Int and long are converted both ways; for example, a stored Integer 5 read with a
        // default of 0L comes back as 5L. A long beyond the int range is truncated by intValue.
        if (defaultValue instanceof Long && value instanceof Integer) {
            value = ((Integer) value).longValue();
        } else if (defaultValue instanceof Integer && value instanceof Long) {
            value = ((Long) value).intValue();
        }
        // Any other mismatch, such as a stored String read with an Integer default, quietly yields
        // the default.
        if (!defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Null removes the key, so a later get returns the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // put sees the new value.
        editor.apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Remembers the node (uac url) the account lives on; an empty account is ignored.
     */
    public static void saveAccountNode(Context context, String account, AccountNodeBean node) {
        if (account == null || account.isEmpty() || node == null) {
            return;
        }
        // A node whose uacNodeUrl is null removes the account's entry instead of storing null.
        getInstance(context, NODE_FILE).put(account, node.uacNodeUrl);
    }

    /**
     * The node url saved for the account, or null when none is saved.
     */
    public static String getAccountNodeUrl(Context context, String account) {
        if (account == null) {
            return null;
        }
        // The null default makes get return the stored value with no type check.
        return getInstance(context, NODE_FILE).get(account, (String) null);
    }

    /**
     * Forgets the account's node, so the next sign-in asks the server for it again.
     */
    public static void clearAccountNode(Context context, String account) {
        if (account == null) {
            return;
        }
        getInstance(context, NODE_FILE).put(account, null);
    }

    public static void saveGoogleUserId(Context context, String userId) {
        getInstance(context, "ACCOUNT").put("GOOGLE_USER_ID", userId);
    }

    public static void saveLastAccount(Context context, String account) {
        getInstance(context, "ACCOUNT").put("LAST_ACCOUNT", account);
    }

    public static String getLastCouponsDeadline(Context context) {
        // An absent key gives an empty string, and so does a stored value that is not a String.
        return getInstance(context, "ACCOUNT").get("LAST_COUPONS_DEADLINE", "");
    }

    public static String getLastCouponCode(Context context) {
        return getInstance(context, "ACCOUNT").get("LAST_COUPON_CODE", "");
    }

    public static void setLastCouponCode(Context context, String code) {
        getInstance(context, "ACCOUNT").put("LAST_COUPON_CODE", code);
    }
}
