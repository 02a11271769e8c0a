/*
 * Runs the sign-in screen, where email and password entry are bound to SigninViewModel, and adds a
 * third-party login flow for "google" and "weixin" accounts. Both flows fill the shared
 * googleUserId, googleIdToken, googleEmail and loginType fields first, because every later API
 * call reads them. The flow then runs setGoogleAccount, checkAccountExisted and loginWithAccount.
 * When no account exists, the country picker runs bindAccount between those steps. Success opens
 * HomeActivity and finishes this screen. Most failures show a toast and sign out of Google, so the
 * next attempt starts clean.
 */
package net.jalvinex.wansviewplus.main.account

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

import app.model.LoginEvent

import org.greenrobot.eventbus.EventBus

import app.common.ToastUtils

import account.AccountManager

import crash.Logger

import prefs.PreferenceStore

import permission.PermissionUtils

import app.dialog.CountryCodeDialog
import app.dialog.DialogManager
import app.dialog.SignInMoreDialog

import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.ActivitySigninBinding
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninViewModel
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity
import net.jalvinex.wansviewplus.support.core.api.AppConfig
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.core.bean.SigninBean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SigninActivity : BaseVMActivity<ActivitySigninBinding, SigninViewModel>() {
    /**
     * Set from the "isSwitch" extra in initView and onNewIntent. When true, focus goes to the
     * email field and no stored account is filled in.
     */
    private var isSwitchMode : Boolean = false
    private var presetAccount : String? = null
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    private lateinit var signInMoreDialog: SignInMoreDialog

    /**
     * Holds the third-party user id for the current attempt. For "weixin" logins it holds the
     * event's name, as does googleIdToken.
     */
    private var googleUserId: String? = null
    private var googleIdToken: String? = null
    private var googleEmail: String? = null
    /**
     * Either "google" or "weixin". It is set before each flow starts and sent with the lookup and
     * sign-in calls.
     */
    private var loginType: String? = null

    private var countryCodeDialog: CountryCodeDialog? = null

    companion object {
        /**
         * Puts the "account" and "isSwitch" extras that initView and onNewIntent read back.
         */
        fun start(context: Context, account: String?, isSwitch: Boolean) {
            val intent = Intent(context, SigninActivity::class.java)
            intent.putExtra("account", account)
            intent.putExtra("isSwitch", isSwitch)
            context.startActivity(intent)
        }
    }

    /**
     * Shows the LOADING dialog before the lookup; each callback path later dismisses it. The first
     * lookup always sends an empty continent and locale.
     */
    private fun setGoogleAccount(account: String?, userId:String?, idToken: String?) {
        googleUserId = userId
        googleIdToken = idToken
        googleEmail = account
        DialogManager.getInstance().show("LOADING", this@SigninActivity)
        checkAccountExisted("", "")
    }

    /**
     * An accountExisted value of exactly "0" means there is no account yet, so the user must pick
     * a country. Any other value, or null data, goes straight to sign-in with the same empty
     * region. LOADING stays open on that path until loginWithAccount dismisses it.
     */
    private fun checkAccountExisted(continent: String?, locale: String?) {
        UserApiUnit(this@SigninActivity).lookupAccountNode(googleUserId, continent, locale, loginType, googleIdToken, "ally", object : ResultCallback<AccountNodeBean> {
            override fun onSuccess(data: AccountNodeBean?) {
                if (data != null) {
                    if (TextUtils.equals(data.accountExisted, "0")) {
                        DialogManager.getInstance().dismiss("LOADING", 0)
                        showCountryPicker()
                    } else {
                        loginWithAccount("", "")
                    }
                } else {
                    loginWithAccount("", "")
                }
            }
            override fun onFail(code: Int, msg: String?) {
                DialogManager.getInstance().dismiss("LOADING", 0)
                ToastUtils.show(msg)
                signOutGoogle()
            }
        })
    }

    /**
     * The returned SigninBean is not read; success only opens HomeActivity.
     */
    private fun loginWithAccount(continent: String?, locale: String?) {
        UserApiUnit(this@SigninActivity).signInWithAllyRegion(loginType, continent, locale, googleUserId, googleIdToken, object : ResultCallback<SigninBean> {
            override fun onSuccess(data: SigninBean?) {
                DialogManager.getInstance().dismiss("LOADING", 0)
                startActivity(Intent(this@SigninActivity, HomeActivity::class.java))
                finish()
            }
            override fun onFail(code: Int, msg: String?) {
                DialogManager.getInstance().dismiss("LOADING", 0)
                when (code) {
                    // Saves the user id and shows LOADING again, then re-runs the lookup with the
                    // same region. If the lookup reports "0", the country picker opens.
                    1014 -> {
                        PreferenceStore.saveGoogleUserId(this@SigninActivity, googleUserId)
                        DialogManager.getInstance().show("LOADING", this@SigninActivity)
                        checkAccountExisted(continent, locale)
                    }
                    // Also saves the user id, but ends the attempt with a toast and a Google
                    // sign-out.
                    1015 -> {
                        PreferenceStore.saveGoogleUserId(this@SigninActivity, googleUserId)
                        ToastUtils.show(msg)
                        signOutGoogle()
                    }
                    else -> {
                        ToastUtils.show(msg)
                        signOutGoogle()
                    }
                }
            }
        })
    }

    /**
     * The returned node data is ignored. On success the same region is passed on to
     * loginWithAccount, and LOADING stays visible until that call ends.
     */
    private fun bindAccount(continent: String?, locale: String?) {
        UserApiUnit(this@SigninActivity).fetchAccountNodeByRegion(googleUserId, continent, locale, object : ResultCallback<AccountNodeBean> {
            override fun onSuccess(data: AccountNodeBean?) {
                loginWithAccount(continent, locale)
            }

            override fun onFail(code: Int, msg: String?) {
                DialogManager.getInstance().dismiss("LOADING", 0)
                ToastUtils.show(msg)
                signOutGoogle()
            }
        })
    }

    //退出谷歌登录
    private fun signOutGoogle() {
        // Only logs when done. Callers use it to drop the cached Google account after a failure.
        mGoogleSignInClient.signOut().addOnCompleteListener(this
            ) { task -> logGoogleSignOut(task) }
    }

    private fun logGoogleSignOut(task: Task<*>) {
        Logger.debug(getTag(), "googleSignOut")
    }

    /**
     * Runs whatever the sign-out outcome is. It opens the Google chooser with request code 3,
     * which onActivityResult sends to handleGoogleSignInResult.
     */
    private fun startGoogleSignInAfterSignOut(task: Task<*>) {
        Logger.debug(getTag(), "googleSignOut")
        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, 3)
    }

    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws the ApiException stored in the task when sign-in failed or was
            // cancelled, so those cases land in the catch block.
            val account = completedTask.getResult(ApiException::class.java)
            account?.let {
                val displayName = account.displayName
                val familyName = account.familyName
                val givenName = account.givenName
                val id = account.id
                val email = account.email
                val idToken = account.idToken
                val photoUrl = account.photoUrl
                Logger.debug(getTag(), "displayName:" + displayName + "\n"
                        + "givenName:" + givenName + "\n"
                        + "familyName:" + familyName + "\n"
                        + "email:" + email + "\n"
                        + "id:" + id)

                setGoogleAccount(account.email, account.id, account.idToken)
            }
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Logger.debug(getTag(), "signInResult:failed code=${e.message}")
            // Turns the numeric status into Google's readable code name for the toast. The
            // sign-out then clears any partial state.
            ToastUtils.show(GoogleSignInStatusCodes.getStatusCodeString(e.statusCode))
            signOutGoogle()

        }
    }

    private fun showCountryPicker() {
        // The dialog and its listener are created only once and then reused. The googleEmail
        // passed here is the value at first creation, and later attempts show the same instance.
        if (countryCodeDialog == null) {
            countryCodeDialog = CountryCodeDialog(this, googleEmail)
            countryCodeDialog!!.setListener(object : CountryCodeDialog.OnCountryChosenListener {
                override fun onCountryConfirmed(country: CountryCodesBean) {
                    DialogManager.getInstance().show("LOADING", this@SigninActivity)
                    // The country's locale and continent are passed on as bindAccount's first and
                    // second arguments.
                    bindAccount(country.locale, country.continent)
                }

                override fun onCountryCodeRequested(countryCode: String) {
                    CountryCodeActivity.launch(this@SigninActivity, countryCode, false)
                }
            })
        }
        countryCodeDialog!!.show()
    }

    override fun initView() {
        // Paired with the unregister in onDestroy, so getWxUnionid only receives events while this
        // activity exists.
        EventBus.getDefault().register(this)
        getBinding().setActivity(this)
        getBinding().setViewModel(getViewModel())

        getViewModel().loginMode.postValue(1)
        // The permission prompt shows only when AppConfig.isJalvinex() and
        // PermissionUtils.isGranted(this) are both true.
        getViewModel().permissionVisible.postValue(AppConfig.isJalvinex() && PermissionUtils.isGranted(this))
        if (intent != null) {
            isSwitchMode = intent.getBooleanExtra("isSwitch", false)
            presetAccount = intent.getStringExtra("account")
        }
        if (isSwitchMode) {
            getBinding().emailEditText.requestFocus()
        } else {
            // With no preset account, the stored account name is filled in and focus moves to the
            // password. If nothing is stored, the form stays empty.
            if (TextUtils.isEmpty(presetAccount)) {
                val account = AccountManager.getInstance().getAccountName()
                if (!TextUtils.isEmpty(account)) {
                    getViewModel().email.setValue(account)
                    getBinding().passwordEditText.requestFocus()
                }
            } else {
                presetAccount?.let {
                    getViewModel().email.setValue(it)
                }
            }

        }

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestId()
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()
        // Built with requestIdToken, so the GoogleSignInAccount returned later carries the idToken
        // that is sent to the backend.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        signInMoreDialog = SignInMoreDialog(this)
        // Only onThirdOption has an action, which opens the diagnose screen; the first and second
        // callbacks are empty.
        signInMoreDialog.setFirstLabel(getString(R.string.login_diagnose))
        signInMoreDialog.setListener(object : SignInMoreDialog.OnSignInOptionListener {
            override fun onFirstOption() {
            }

            override fun onSecondOption() {

            }

            override fun onThirdOption() {
                openDiagnose()
            }
        })
    }

    override fun goToNext(log: Any?) {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /**
     * Messages longer than 50 characters appear as a toast on the email field. Shorter ones go to
     * errorMessage for the layout to show. For example, a 60-character message gives a toast. The
     * method always returns true, and a null log shows nothing.
     */
    override fun showError(log: String?): Boolean {
        log?.let {
            if (it.length > 50) {
                ToastUtils.show(getBinding().emailEditText, it)
            } else {
                getViewModel().errorMessage.postValue(it)
            }
        }
        return true
    }

    fun openDiagnose() {
        DiagnosedActivity.start(this, 0, "")
    }

    fun openForgotPassword () {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
    }

    fun startGoogleLogin() {
        val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this)
        loginType = "google"
        // With no cached account the chooser opens directly. Otherwise the cached account is
        // signed out first, so the chooser appears instead of reusing that account silently.
        if (googleSignInAccount == null) {
            // 打开谷歌授权页
            val signInIntent = mGoogleSignInClient.signInIntent
            startActivityForResult(signInIntent, 3)
        } else {
            //退出谷歌登录后再打开谷歌授权页
            mGoogleSignInClient.signOut()
                .addOnCompleteListener(
                    this
                ) { task -> startGoogleSignInAfterSignOut(task) }
        }
    }

    fun showSignInMoreDialog() {
        signInMoreDialog.show()
    }


    public fun openPhoneSignin() {
        // Passes true plus three nulls to SigninPhoneActivity, then finishes, so this screen is
        // not left in the back stack.
        SigninPhoneActivity.start(this, null, null, null, true)
        finish()
    }

    public fun openSignup() {
        startActivity(Intent(this, SignupActivity::class.java))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_signin
    }

    override fun getViewModelClass(): Class<SigninViewModel> {
        return SigninViewModel::class.java
    }

    fun requestPermissions() {
        PermissionUtils.request(this)
    }

    // Called on the main thread when a LoginEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getWxUnionid(loginEvent: LoginEvent) {
        // Reuses the Google flow for a LoginEvent. The event's name serves as both user id and
        // token, and the email is empty.
        loginType = "weixin"
        setGoogleAccount("", loginEvent.name, loginEvent.name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles request code 1 only for RESULT_OK with data. The four extras are forced
        // non-null, and the chosen country is applied only if the picker dialog is still showing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                val countryName = data.getStringExtra("currentName")
                val countryCode = data.getStringExtra("currentCode")
                val locale = data.getStringExtra("locale")
                val continent = data.getStringExtra("continent")
                val countryCodesBean = CountryCodesBean(countryCode!!, "", countryName!!, "", locale!!, continent!!, false)
                if (countryCodeDialog != null) {
                    if (countryCodeDialog!!.isShowing) {
                        countryCodeDialog!!.setCountry(countryCodesBean)
                    }
                }
            }
        } else if (requestCode == 3) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // Request code 3 is handled whatever the resultCode. A cancelled chooser produces a
            // failed task, which goes to the ApiException branch.
            handleGoogleSignInResult(task)
        } 
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Re-reads the same extras as initView when a running instance is reused. Unlike initView, the
     * email is posted, and a null "account" extra replaces the existing value.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            isSwitchMode = intent.getBooleanExtra("isSwitch", false)
            getViewModel().email.postValue(intent.getStringExtra("account"))
        }
        if (isSwitchMode) {
            getBinding().emailEditText.requestFocus()
        } else {
            if (!TextUtils.isEmpty(getViewModel().email.value)) {
                getBinding().passwordEditText.requestFocus()
            }
        }
    }
}
