/*
 * Stores a dark-mode value for each logged-in user, defaulting to 0.
 */
package app.common

import android.content.Context
import account.AccountManager
import prefs.PreferenceStore

object DarkModeUtils {

    /**
     * The pattern is not formatted; the user name is appended, so user "amy" gets the key
     * "QUAD_DARK_MODE_%1$samy". Stored values depend on this exact form.
     */
    private const val KEY_DARK_MODE = "QUAD_DARK_MODE_%1\$s"

    @JvmStatic
    fun getDarkMode(context: Context): Int {
        return PreferenceStore.getInstance(context, "ACCOUNT")
            .get(
                KEY_DARK_MODE + AccountManager.getInstance().loginUserName,
                0
            )
    }

    @JvmStatic
    fun setDarkMode(context: Context, mode: Int) {
        // Only 0 and 1 are stored; anything else falls back to 0
        val slave = if (mode != 0 &&
            mode != 1
        ) 0 else mode

        PreferenceStore.getInstance(context, "ACCOUNT")
            .put(
                KEY_DARK_MODE + AccountManager.getInstance().loginUserName,
                slave
            )
    }
}
