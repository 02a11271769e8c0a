/*
 * Second step of the phone flow. It receives the values gathered by AccountPhoneOneActivity
 * through intent extras and loads them into PhoneVerifyModel. It labels the screen by the shared
 * mode and, on success, opens SigninPhoneActivity. It is started for result with request code 2,
 * which the first step uses to close itself.
 */
package net.jalvinex.wansviewplus.main.account

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.common.ToastUtils
import app.binding.LoginType
import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.PhoneVerifyModel
import net.jalvinex.wansviewplus.databinding.ActivityAccountPhoneTwoBinding
import net.jalvinex.wansviewplus.main.application.MainApplication

/**
 * 手机号注册
 */
class AccountPhoneTwoActivity :
    BaseVMActivity<ActivityAccountPhoneTwoBinding, PhoneVerifyModel>() {

    companion object {
        /**
         * The extra keys differ from the parameter names: verifyCode is stored under "password"
         * and sessionToken under "country". initData reads them back by those same keys, so
         * renaming a key means changing both places.
         */
        fun launch(
            activity: Activity,
            startMode: String,
            phoneNumber: String?,
            verifyCode: String?,
            sessionToken: String?,
            countryCode: String?,
            locale: String?,
            continent: String?
        ) {
            val intent =
                Intent(activity, AccountPhoneTwoActivity::class.java)
            intent.putExtra("startMode", startMode)
            intent.putExtra("phone", phoneNumber)
            intent.putExtra("password", verifyCode)
            intent.putExtra("country", sessionToken)
            intent.putExtra("countryCode", countryCode)
            intent.putExtra("locale", locale)
            intent.putExtra("continent", continent)
            // Request code 2 is what AccountPhoneOneActivity.onActivityResult finishes on.
            activity.startActivityForResult(intent, 2)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_phone_two
    }

    override fun getViewModelClass(): Class<PhoneVerifyModel> {
        return PhoneVerifyModel::class.java
    }

    override fun initData() {
        binding.viewModel = viewModel
        binding.activity = this
        if (intent != null) {
            // Same carry-over rule as in step one: a missing extra leaves the earlier mode in
            // place.
            LoginType.loginType =
                intent.getStringExtra("startMode") ?: LoginType.loginType
            viewModel.countryCode.postValue(intent.getStringExtra("countryCode"))
            viewModel.password.postValue(intent.getStringExtra("password"))
            // sessionToken gets the "country" extra, which step one fills with the country name.
            viewModel.sessionToken = intent.getStringExtra("country")
            viewModel.phoneNumber.postValue(intent.getStringExtra("phone"))
            // account and userId are filled from the "locale" and "continent" extras, purely by
            // position.
            viewModel.account = intent.getStringExtra("locale")
            viewModel.userId = intent.getStringExtra("continent")
        }
        // hintText and tipText always get the same string: sign-up in login mode, reset otherwise.
        viewModel.hintText.postValue(if ((TextUtils.equals("TYPE_LOGIN", LoginType.loginType))) resources.getString(R.string.login_sign_up) else resources.getString(
                                           R.string.login_reset_password_nav
                                       )
        )
        viewModel.tipText.postValue(if ((TextUtils.equals("TYPE_LOGIN", LoginType.loginType))) resources.getString(R.string.login_sign_up) else resources.getString(
                                          R.string.login_reset_password_nav
                                      )
        )
    }

    /**
     * Both branches open SigninPhoneActivity with identical arguments. The reset branch differs
     * only in clearing the session first.
     */
    override fun goToNext(result: Any?) {
        ToastUtils.show(R.string.common_success)
        if (TextUtils.equals("TYPE_LOGIN", LoginType.loginType)) {
            SigninPhoneActivity.start(
                this@AccountPhoneTwoActivity,
                viewModel.phoneNumber.value,
                viewModel.sessionToken,
                viewModel.countryCode.value,
                false
            )
        } else {
            //重密
            MainApplication.getInstance().clearSession()
            // The session is cleared before the sign-in screen opens, so sign-in starts without
            // the earlier session.
            SigninPhoneActivity.start(
                this@AccountPhoneTwoActivity,
                viewModel.phoneNumber.value,
                viewModel.sessionToken,
                viewModel.countryCode.value,
                false
            )
        }
    }
}
