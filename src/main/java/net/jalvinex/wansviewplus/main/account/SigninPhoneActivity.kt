/*
 * Runs a phone-number sign-in screen and a Google sign-in path that both end at the home screen.
 * initView and onNewIntent fill the view model's phone, country and login-mode values from launch
 * extras, and initView also builds the Google client. The Google path runs signInWithGoogle,
 * onActivityResult, handleSignInResult and handleGoogleAccount, then chains server calls:
 * checkAccountExisted looks the account up, and loginAccount signs in. When the lookup reports
 * "0", a country dialog collects a country, and confirming it calls bindAccount and then
 * loginAccount. The Google id, token and email live in fields shared by these callbacks, and a
 * dialog keyed "LOADING" is shown before each request and dismissed when it ends.
 */
package net.jalvinex.wansviewplus.main.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

import app.common.ToastUtils

import crash.Logger

import account.AccountManager

import prefs.PreferenceStore

import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.databinding.ActivitySigninPhoneBinding
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninPhoneViewModel
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.api.AppConfig
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.core.bean.SigninBean
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText

import app.dialog.CountryCodeDialog
import app.dialog.DialogManager

/**
 * The data-binding layout calls the public open… and signInWithGoogle methods through the activity
 * variable set in initView, while errors and successful sign-ins from the view model come back
 * through showError and goToNext.
 */
class SigninPhoneActivity :
    BaseVMActivity<ActivitySigninPhoneBinding, SigninPhoneViewModel>() {

    /**
     * When true, focus goes to the clickThrottle view instead of prefilling or focusing the phone
     * field; it is read from the "isSwitch" extra in both initView and onNewIntent.
     */
    private var switchMode: Boolean = false

    companion object {
        /**
         * Request codes that onActivityResult uses to tell a country-picker result apart from a
         * Google sign-in result.
         */
        private const val RC_CHOOSE_COUNTRY = 0x01
        private const val RC_SIGN_IN = 0x03

        /**
         * The four extra keys written here are the same keys that initView and onNewIntent read
         * back, so renaming one requires changing all three places.
         */
        fun start(context: Context, account: String?, country: String?, countryCode: String?, isSwitch: Boolean) {
            val intent = Intent(context, SigninPhoneActivity::class.java)
            intent.putExtra("account", account)
            intent.putExtra("isSwitch", isSwitch)
            intent.putExtra("country", country)
            intent.putExtra("countryCode", countryCode)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_signin_phone
    }

    override fun getViewModelClass(): Class<SigninPhoneViewModel> {
        return SigninPhoneViewModel::class.java
    }

    private var account: String? = null
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * googleId, idToken and googleEmail are set together in handleGoogleAccount and read later by
     * the asynchronous server callbacks, so they must be assigned before checkAccountExisted
     * starts.
     */
    private var googleId: String? = null
    private var idToken: String? = null
    private var googleEmail: String? = null
    /**
     * Created lazily by showCountryDialog and kept afterwards, so later calls reuse the same
     * dialog and listener.
     */
    private var countryDialog: CountryCodeDialog? = null

    /**
     * Stores the Google identity and starts the server lookup with empty email and country-code
     * strings; the loading dialog shown here is dismissed by whichever callback ends the chain.
     */
    private fun handleGoogleAccount(email: String?, id: String?, tokenStr: String?) {
        googleId = id
        idToken = tokenStr
        googleEmail = email
        DialogManager.getInstance().show("LOADING", this)
        checkAccountExisted("", "")
    }

    /**
     * Asks the server about the Google account and picks the next step from the reply: an
     * accountExisted of "0" hides the loading dialog and opens the country dialog; any other
     * value, or a null reply, goes straight to loginAccount with empty strings.
     */
    private fun checkAccountExisted(email: String, countryCode: String) {
        val userApiUnit = UserApiUnit(this)
        userApiUnit.lookupAccountNode(
            googleId,
            email,
            countryCode,
            "google",
            idToken,
            "ally",
            object : ResultCallback<AccountNodeBean> {
                override fun onSuccess(t: AccountNodeBean?) {
                    if (t != null) {
                        if (TextUtils.equals(t.accountExisted, "0")) {
                            DialogManager.getInstance().dismiss("LOADING", 0)
                            showCountryDialog()
                        } else {
                            loginAccount("", "")
                        }
                    } else {
                        loginAccount("", "")
                    }
                }

                // A failed lookup leaves the Google session signed out, so the next attempt begins
                // from a fresh sign-in.
                override fun onFail(code: Int, message: String?) {
                    DialogManager.getInstance().dismiss("LOADING", 0)
                    ToastUtils.show(message)
                    signOutGoogle()
                }
            }
        )
    }

    /**
     * On success, opens the home screen and finishes this activity. On failure, the code decides
     * what happens next: code 1014 saves the Google id and reruns the lookup with this call's
     * email and country code, 1015 saves the id and stops, and any other code just stops. Each
     * stop shows the server message and signs out of Google.
     */
    private fun loginAccount(email: String, countryCode: String) {
        val userApiUnit = UserApiUnit(this)
        userApiUnit.signInWithRegion(
            email,
            countryCode,
            googleId,
            idToken,
            object : ResultCallback<SigninBean> {
                override fun onSuccess(t: SigninBean?) {
                    DialogManager.getInstance().dismiss("LOADING", 0)
                    startActivity(Intent(this@SigninPhoneActivity, HomeActivity::class.java))
                    finish()
                }

                override fun onFail(code: Int, message: String?) {
                    DialogManager.getInstance().dismiss("LOADING", 0)
                    // Example: a login from bindAccount with a chosen country that fails with 1014
                    // shows the loading dialog again and asks checkAccountExisted, which may open
                    // the country dialog or call loginAccount("", "").
                    if (code == 1014) {
                        PreferenceStore.saveGoogleUserId(this@SigninPhoneActivity, googleId)
                        DialogManager.getInstance().show("LOADING", this@SigninPhoneActivity)
                        checkAccountExisted(email, countryCode)
                    } else if (code == 1015) {
                        PreferenceStore.saveGoogleUserId(this@SigninPhoneActivity, googleId)
                        ToastUtils.show(message)
                        signOutGoogle()
                    } else {
                        ToastUtils.show(message)
                        signOutGoogle()
                    }
                }
            }
        )
    }

    /**
     * Reached only from the country dialog's confirm button. A successful reply starts
     * loginAccount with the same email and country code, and the loading dialog stays up until the
     * login finishes.
     */
    private fun bindAccount(email: String, countryCode: String) {
        val userApiUnit = UserApiUnit(this)
        userApiUnit.fetchAccountNodeByRegion(
            googleId,
            email,
            countryCode,
            object : ResultCallback<AccountNodeBean> {
                override fun onSuccess(t: AccountNodeBean?) {
                    loginAccount(email, countryCode)
                }

                override fun onFail(code: Int, message: String?) {
                    DialogManager.getInstance().dismiss("LOADING", 0)
                    ToastUtils.show(message)
                    signOutGoogle()
                }
            }
        )
    }

    /**
     * Signs out only the Google client; the listener just logs, and no screen state changes.
     */
    private fun signOutGoogle() {
        mGoogleSignInClient.signOut().addOnCompleteListener(
            this
        ) {
            Logger.debug(getTag(), "googleSignOut")
        }
    }

    /**
     * getResult throws ApiException when Google sign-in fails; the catch shows the readable status
     * text for the code and signs out.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            // Signed in successfully.
            if (account != null) {
                val displayName: String? = account.displayName
                val givenName: String? = account.givenName
                val familyName: String? = account.familyName
                val email: String? = account.email
                val id: String? = account.id
                val idToken: String? = account.idToken
                val photoUrl: Uri? = account.photoUrl
                Logger.debug(
                    getTag(),
                    "displayName:" + displayName + "\ngivenName:" + givenName +
                            "\nfamilyName:" + familyName + "\nemail:" + email + "\nid:" + id
                )
                // Only the email, id and token go on; the other profile fields are used just for
                // the debug log.
                handleGoogleAccount(email, id, idToken)
            }
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Logger.debug(getTag(), "signInResult:failed code=" + e.message)
            ToastUtils.show(GoogleSignInStatusCodes.getStatusCodeString(e.statusCode))
            signOutGoogle()
        }
    }

    /**
     * Fills view-model values with postValue, so the LiveData values are not yet updated when
     * later lines in this method run.
     */
    override fun initView() {
        binding.lifecycleOwner = this
        binding.activity = this
        binding.viewModel = viewModel
        // On CN builds, loginMode is posted as 3 and then as 2 below. Because LiveData coalesces
        // posts that arrive before the main thread runs, observers normally see only 2.
        if (AppConfig.isJalvinexCn()) {
            viewModel.loginMode.postValue(3)
        } else {
            viewModel.loginMode.postValue(1)
        }
        if (intent != null) {
            switchMode = intent.getBooleanExtra("isSwitch", false)
            account = intent.getStringExtra("account")
            viewModel.countryName.postValue(intent.getStringExtra("country"))
            viewModel.countryCode.postValue(intent.getStringExtra("countryCode"))
        }
        if (AppConfig.isJalvinexCn()) {
            viewModel.loginMode.postValue(2)
        }
        if (switchMode) {
            binding.clickThrottle.requestFocus()
        } else {
            // With no account extra, the stored account name is used as a prefill, and focus moves
            // to wakeUp only when that name is non-empty.
            if (TextUtils.isEmpty(account)) {
                val accountName = AccountManager.getInstance().getAccountName()
                if (!TextUtils.isEmpty(accountName)) {
                    viewModel.phoneNumber.postValue(accountName)
                    binding.wakeUp.requestFocus()
                }
            } else {
                viewModel.phoneNumber.postValue(account)
            }
        }
        // The passed country is read from the extra, as the one posted above is not set yet.
        if (TextUtils.isEmpty(intent?.getStringExtra("country"))) {
            viewModel.initCountryFromLocale()
        }
        // The options request the email, id and an ID token, which handleSignInResult passes to
        // the server calls.
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        )
            .requestEmail()
            .requestId()
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        // The non-null assertion means this layout must contain editText_userName on CN builds, or
        // initView will crash.
        if (AppConfig.isJalvinexCn()) {
            val et = findViewById<MaterialEditText>(R.id.editText_userName)
            et!!.setPaddings(0, 0, 0, 0)
        }
    }


    override fun goToNext(result: Any?) {
        //跳转到主页
        startActivity(Intent(this@SigninPhoneActivity, HomeActivity::class.java))
        finish()
    }

    /**
     * Messages longer than 50 characters appear as a toast anchored on clickThrottle, and shorter
     * ones go into passwordError. For example, a 60-character message becomes a toast, and a
     * 20-character one shows as a field error. It always returns true.
     */
    override fun showError(message: String?): Boolean {
        message?.let {
            if (it.length > 50) {
                ToastUtils.show(binding.clickThrottle, it)
            } else
                viewModel.passwordError.postValue(it)
        }
        return true
    }

    /**
     * Reuses an existing instance for a new launch: it reposts the phone and country extras, even
     * null ones, and repeats initView's focus and country-default choices.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            switchMode = it.getBooleanExtra("isSwitch", false)
            viewModel.phoneNumber.postValue(it.getStringExtra("account"))
            viewModel.countryName.postValue(it.getStringExtra("country"))
            viewModel.countryCode.postValue(it.getStringExtra("countryCode"))
        }
        if (switchMode) {
            binding.clickThrottle.requestFocus()
        } else {
            if (!TextUtils.isEmpty(viewModel.phoneNumber.value))
                binding.wakeUp.requestFocus()
        }
        if (TextUtils.isEmpty(viewModel.countryName.value)) {
            viewModel.initCountryFromLocale()
        }
    }

    fun openCountryPicker() {
        CountryCodeActivity.launch(this, viewModel.countryCode.value, false)
    }

    fun openDiagnosis() {
        DiagnosedActivity.start(this, 0, "")
    }

    /**
     * Opens the other sign-in screen and finishes this one, so back navigation does not return
     * here.
     */
    fun openSignin() {
        SigninActivity.start(this, null, true)
        finish()
    }

    fun openAccountReset() {
        AccountPhoneOneActivity.launch(this, "RESET")
    }

    /**
     * If a Google account is cached, it signs out first and starts the sign-in intent only once
     * the sign-out completes, so every call goes through the Google sign-in screen again.
     */
    fun signInWithGoogle() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account == null) {
            val signInIntent: Intent = mGoogleSignInClient.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)
        } else {
            mGoogleSignInClient.signOut().addOnCompleteListener(
                this
            ) {
                Logger.debug(getTag(), "googleSignOut")
                val signInIntent: Intent = mGoogleSignInClient.signInIntent
                startActivityForResult(signInIntent, RC_SIGN_IN)
            }
        }
    }

    /**
     * CN builds reuse the phone-verification flow with "TYPE_LOGIN", and other builds open the
     * sign-up screen.
     */
    fun openSignupOrLogin() {
        if (AppConfig.isJalvinexCn()) {
            AccountPhoneOneActivity.launch(this, "TYPE_LOGIN")
        } else {
            val intent = Intent(this, SignupActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Confirming a country shows the loading dialog and passes the country's locale and continent
     * to bindAccount; asking for a code opens the country picker, whose result comes back through
     * onActivityResult.
     */
    private fun showCountryDialog() {
        if (countryDialog == null) {
            countryDialog = CountryCodeDialog(this, googleEmail)
            countryDialog?.setListener(object : CountryCodeDialog.OnCountryChosenListener{
                override fun onCountryConfirmed(country: CountryCodesBean) {
                    DialogManager.getInstance().show("LOADING", this@SigninPhoneActivity)
                    bindAccount(country.locale, country.continent)
                }

                override fun onCountryCodeRequested(code: String) {
                    CountryCodeActivity.launch(this@SigninPhoneActivity, code, false)
                }

            })
        }
        countryDialog?.show()
    }


    /**
     * A country-picker result always updates the view model, and the open country dialog is
     * updated as well; a Google sign-in result is handled whatever its resultCode, since
     * handleSignInResult reports failures itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_CHOOSE_COUNTRY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val currentName: String? = data.getStringExtra("currentName")
                    val currentCode: String? = data.getStringExtra("currentCode")
                    val locale: String? = data.getStringExtra("locale")
                    val continent: String? = data.getStringExtra("continent")
                    viewModel.countryName.postValue(currentName)
                    viewModel.countryCode.postValue(currentCode)
                    viewModel.locale.postValue(locale)
                    viewModel.continent.postValue(continent)
                    // The dialog is updated only while it is showing, and then all four extras
                    // must be present, because each one is asserted non-null when the
                    // CountryCodesBean is built.
                    if (countryDialog != null && countryDialog!!.isShowing) {
                        val country = CountryCodesBean(
                            currentCode!!,
                            "",
                            currentName!!,
                            "",
                            locale!!,
                            continent!!,
                            false
                        )
                        countryDialog?.setCountry(country)
                    }
                }
            }
        } else if (requestCode == RC_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }
}
