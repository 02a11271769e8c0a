/*
 * Keeps per-account biometric settings in the "ACCOUNT" preference store and checks whether the
 * device supports strong biometrics. Every key ends with the account name, so each account has its
 * own flags.
 */
package app.common

import android.content.Context
import androidx.biometric.BiometricManager
import crash.Logger
import prefs.PreferenceStore

object BiometricHelper {

    /**
     * 判断是否第一次弹出启用生物验证弹窗
     */
    fun isFirstAskBiometric(context: Context, account: String): Boolean {
        // The flag starts as false, so the first call for an account stores true and returns true;
        // every later call returns false.
        val askKey = String.format("ASK_USE_BIOMETRIC%1\$s", account)
        val ask =
            PreferenceStore.getInstance(context, "ACCOUNT")
                .get(askKey, false)
        if (!ask) {
            PreferenceStore.getInstance(context, "ACCOUNT")
                .put(askKey, true)
            return true
        }
        return false
    }

    fun canUseBiometric(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        var can = true
        // Only BIOMETRIC_SUCCESS for strong authenticators counts; any other status, such as no
        // hardware or nothing enrolled, gives false.
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS ->
                Logger.debug("BiometricUtils", "App can authenticate using biometrics.")
            else -> {
                Logger.debug("BiometricUtils", "App cant authenticate using biometrics.")
                can = false
            }
        }

        return can
    }


    fun setBiometricEnabled(context: Context, account: String, value: Boolean) {

        // setBiometricEnabled and isBiometricEnabled use the same key, so they must stay in step;
        // an account that was never set reads false.
        val key = String.format("USE_BIOMETRIC_%1\$s", account)
        PreferenceStore.getInstance(context, "ACCOUNT")
            .put(key, value)
    }

    fun isBiometricEnabled(context: Context, account: String): Boolean {
        val key = String.format("USE_BIOMETRIC_%1\$s", account)
        return PreferenceStore.getInstance(context, "ACCOUNT")
            .get(key, false)
    }
}
