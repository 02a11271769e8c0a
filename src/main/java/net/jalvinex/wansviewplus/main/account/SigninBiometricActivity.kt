/*
 * Runs a biometric unlock screen for a remembered account and routes the user to the home screen
 * once the prompt succeeds. Opening the screen builds the prompt and shows it at once; a
 * successful match leads to proceedAfterBiometric. If a stored access token and account node URL
 * both exist, that method opens HomeActivity directly. Otherwise it signs in again, either with
 * the saved email and password or with the last Google account's ID token, under a progress dialog
 * keyed "SIGNIN". A more-options dialog offers other sign-in and diagnostic routes.
 */
package net.jalvinex.wansviewplus.main.account

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import java.util.concurrent.Executor
import net.jalvinex.homeguardone.R
import account.AccountManager
import app.common.ToastUtils
import app.dialog.DialogManager
import app.dialog.SignInMoreDialog
import prefs.PreferenceStore
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity
import net.jalvinex.wansviewplus.support.core.api.AppConfig
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SigninBean

class SigninBiometricActivity : BaseTittleActivity() {
    private lateinit var userNameTextView: TextView
    private lateinit var executor: Executor
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    private lateinit var biometricPromptX: BiometricPrompt
    /**
     * Comes from the "userName" intent extra and is read by the option handlers and the
     * phone-number display.
     */
    private lateinit var userName: String
    private lateinit var signinMoreDialog: SignInMoreDialog

    override fun getLayoutId(): Int {
        return R.layout.activity_signin_biometric
    }

    override fun hasTittle(): Boolean {
        return false
    }

    override fun initData() {
        if (intent != null) {
            // The !! throws if the extra is missing, so every caller must pass a non-null name
            // through start.
            userName = intent.getStringExtra("userName")!!
            // For third-party logins the first label and the user name text are left untouched.
            if (AccountManager.getInstance().isThirdLogin){
                signinMoreDialog.setSecondLabel(resources.getString(R.string.login_switch_account))
            }else{
            signinMoreDialog.setFirstLabel(resources.getString(R.string.login_mode_password))
                signinMoreDialog.setSecondLabel(resources.getString(R.string.login_switch_account))
                if (AccountManager.getInstance().isPhoneLogin) {
                    // Phone logins drop the first four characters, so a stored name of 15
                    // characters shows its last 11.
                    userNameTextView.text = userName.substring(4)
                } else {
                    userNameTextView.text = userName
                }
            }
            signinMoreDialog.setThirdLabel(getString(R.string.login_diagnose))
        }

        // The main executor runs the callbacks below on the UI thread, which lets them show toasts
        // on contentView directly.
        executor = ContextCompat.getMainExecutor(this)
        biometricPromptX = BiometricPrompt(this,
                executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int,
                                                       errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        // Also reached when the user taps the negative (cancel) button or
                        // dismisses the prompt.
                        ToastUtils.show(contentView, errString.toString())
                    }

                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        // Called for a biometric that is read but not recognised; the prompt stays
                        // open for another try.
                        ToastUtils.show(contentView, R.string.login_touchid_cannot_use)
                    }

                    override fun onAuthenticationSucceeded(
                            result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                            proceedAfterBiometric()
                    }
                })

        // BIOMETRIC_STRONG alone, without device credential, requires negative button text. With
        // no confirmation required, passive methods such as face finish without an extra tap.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(resources.getString(R.string.touch_id_show_content))
                .setDescription(resources.getString(R.string.touch_id_enable_title))
                .setNegativeButtonText(resources.getString(R.string.common_cancel))
                .setAllowedAuthenticators(BIOMETRIC_STRONG)
                .setConfirmationRequired(false)
                .build()

        // The prompt is shown immediately on entry; moreLogin and startBiometricLogin let the user
        // reopen it or pick another route.
        startBiometricLogin(contentView)
    }

    override fun initListener() {
        // The first option opens password sign-in and closes this screen, the second opens
        // diagnostics with this screen kept, and the third opens SigninTwiceActivity and closes
        // this screen.
        signinMoreDialog!!.setListener(object : SignInMoreDialog.OnSignInOptionListener {
            override fun onFirstOption() {
                // The CN configuration uses phone sign-in with no prefilled values.
                if (AppConfig.isJalvinexCn()) {
                    SigninPhoneActivity.start(this@SigninBiometricActivity, null, null, null,true)
                } else {
                    SigninActivity.start(this@SigninBiometricActivity, userName!!,true)
                }
                finish()
            }

            override fun onSecondOption() {
                    DiagnosedActivity.start(this@SigninBiometricActivity, 2, "")
            }

            override fun onThirdOption() {
                 SigninTwiceActivity.start(this@SigninBiometricActivity, userName!!)
                finish()
            }
        })
    }

    override fun initView() {
        userNameTextView = findViewById(R.id.tv_userName)!!
        signinMoreDialog = SignInMoreDialog(this)
    }


    /**
     * The show guard keeps a second tap from reshowing an already visible dialog.
     */
    fun moreLogin(v: View) {
        if (!signinMoreDialog.isShowing) {
            signinMoreDialog.show()
        }
    }

    /**
     * Takes a View so it can serve as a click handler; v is not used.
     */
    fun startBiometricLogin(v: View) {
        biometricPromptX.authenticate(promptInfo)
    }

    fun proceedAfterBiometric() {
        // The node URL is looked up by ally code for third-party accounts and by login user name
        // otherwise; an empty result counts as missing.
        val signinThirdAccount = AccountManager.getInstance().isThirdLogin
        val loginId = if (signinThirdAccount) {
            PreferenceStore.getAccountNodeUrl(this, AccountManager.getInstance().getAllyCode())
        } else {
            PreferenceStore.getAccountNodeUrl(this, AccountManager.getInstance().getLoginUserName())
        }

        var accessToken = AccountManager.getInstance().accessToken
        // Either value missing forces a fresh sign-in; only when both are present does it skip
        // straight to home.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(loginId)) {
            // Shown under the "SIGNIN" key with the HTTP timeout, and every success path dismisses
            // it by that key.
            progressDialogManager.showWithTimeout("SIGNIN",
                    this, resources.getInteger(R.integer.http_timeout))
            if (signinThirdAccount) {
                signinWithGoogleAccount()
            } else {
                val userName = AccountManager.getInstance().loginUserName
                // The password comes from the most recent saved account, not from anything entered
                // on this screen.
                val password = AccountManager.getInstance().getRecentAccount().password
                UserApiUnit(this).signInWithEmail(userName, password, object : ResultCallback<SigninBean> {
                     override fun onSuccess(bean: SigninBean?) {
                        progressDialogManager.dismiss("SIGNIN", 0)
                        val intent = Intent(this@SigninBiometricActivity, HomeActivity::class.java)
                        startActivity(intent)
                        finish()
                    }

                    // On failure the user stays on this screen and can retry with the prompt or
                    // the options dialog.
                    override fun onFail(code: Int, message: String?) {
                        progressDialogManager.dismiss("SIGNIN", 0)
                        ToastUtils.show(contentView, message)
                    }
                })
            }
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    /**
     * 使用第三方账号登录
     */
    fun signinWithGoogleAccount() {
        // With no cached Google account, the user falls back to the normal sign-in screen with an
        // empty name.
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account == null) {
            SigninActivity.start(this@SigninBiometricActivity, "", false)
            finish()
        } else {
            if (!TextUtils.isEmpty(PreferenceStore.getAccountNodeUrl(this, account.id))) {
                // The global base URL is set and resetUrls runs before the token call, so the
                // request goes to the stored node.
                AppConfig.uacBaseUrl = PreferenceStore.getAccountNodeUrl(this, account.id)
                AppConfig.resetUrls()
                signinWithToken(account.id, account.idToken)
            } else {
                // No stored node for this Google id, so the progress dialog is closed and the user
                // falls back to full sign-in.
                DialogManager.getInstance().dismiss("SIGNIN", 0)
                SigninActivity.start(this@SigninBiometricActivity, "", false)
                finish()
            }
        }
    }

    /**
     * Empty region arguments are passed; only the Google account id and ID token are supplied.
     */
    private fun signinWithToken(accountId: String?, token: String?) {
        UserApiUnit(this).signInWithRegion("",
                "",
                accountId,
                token,
                object : ResultCallback<SigninBean> {
                     override fun onSuccess(bean: SigninBean?) {
                        DialogManager.getInstance().dismiss("SIGNIN", 0)
                        startActivity(Intent(this@SigninBiometricActivity, HomeActivity::class.java))
                        finish()
                    }

                    override fun onFail(code: Int, message: String?) {
                        // Failure falls back to the standard sign-in screen and closes this one.
                        ToastUtils.show(message)
                        SigninActivity.start(this@SigninBiometricActivity, "", false)
                        finish()
                    }
                })
    }

    companion object {
        /**
         * userName is nullable here, but initData dereferences it with !!.
         */
        fun start(context: Context, userName: String?) {
            val intent = Intent(context, SigninBiometricActivity::class.java)
            intent.putExtra("userName", userName)
            context.startActivity(intent)
        }
    }

    /**
     * Swipe-back is disabled, so this screen is left only by the navigation calls above.
     */
    override fun enableSwipeBack(): Boolean {
        return false
    }
}
