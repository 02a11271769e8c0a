/*
 * First step of a phone sign-up or password-reset flow. It reads the mode and an optional phone
 * from the launching intent into the shared LoginType.loginType, then fills the PhoneViewModel's
 * hint, country and number. When the user moves on, it hands these values to
 * AccountPhoneTwoActivity. Country picker results come back through onActivityResult under request
 * code 1. Code 2 is the request AccountPhoneTwoActivity.launch uses, and an OK result for it
 * closes this screen as well.
 */
package net.jalvinex.wansviewplus.main.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import country.CountryCodeLoader
import app.binding.LoginType
import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.PhoneViewModel
import net.jalvinex.wansviewplus.databinding.ActivityAccountPhoneOneBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.AppConfig
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText

class AccountPhoneOneActivity : BaseVMActivity<ActivityAccountPhoneOneBinding, PhoneViewModel>() {

    companion object {
        /**
         * Starts without a phone, so in reset mode initData falls back to
         * viewModel.loadCountryInfo().
         */
        fun launch(context: Context, startMode: String) {
            val intent = Intent(context, AccountPhoneOneActivity::class.java)
            intent.putExtra("startMode", startMode)
            context.startActivity(intent)
        }

        /**
         * The phone is expected to be a four-character dial code followed by the local number,
         * because initData splits it at index 4.
         */
        fun launchWithPhone(context: Context, startMode: String, phone: String) {
            val intent = Intent(context, AccountPhoneOneActivity::class.java)
            intent.putExtra("startMode", startMode)
            intent.putExtra("phone", phone)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_phone_one
    }

    override fun getViewModelClass(): Class<PhoneViewModel> {
        return PhoneViewModel::class.java
    }

    override fun initData() {
        binding.activity = this
        binding.viewModel = viewModel

        var phone: String? = null
        if (intent != null) {
            // A missing extra keeps the earlier LoginType.loginType, so the mode set by a previous
            // screen carries over.
            LoginType.loginType =
                intent.getStringExtra("startMode") ?: LoginType.loginType
            phone = intent.getStringExtra("phone")
        }

        // Only "TYPE_LOGIN" counts as sign-up; any other value, including null, takes the reset
        // branch.
        if (TextUtils.equals("TYPE_LOGIN", LoginType.loginType)) {
            viewModel.hintText.postValue(resources.getString(R.string.login_sign_up))
            viewModel.loadCountryInfo()
        } else {
            viewModel.hintText.postValue(resources.getString(R.string.login_reset_password_nav))
            if (!TextUtils.isEmpty(phone)) {
                //电话号前四位
                var phoneFirst4 = phone!!.substring(0, 4)
                //过滤前面是0的情况
                while (phoneFirst4.startsWith("0")){
                    // Leading zeros are stripped before matching, so "0086" becomes "86" and is
                    // then compared with each country's code. The phone must have at least four
                    // characters for the substring call above to succeed.
                    phoneFirst4 = phoneFirst4.removePrefix("0")
                }
                // The loop walks a copy of the loaded country list.
                val data = CountryCodeLoader.loadCountryCodes(
                    MainApplication.getInstance()
                )?.clone() as ArrayList<CountryCodesBean>
                for (countryCode in data) {
                    // The first matching entry sets the country name and dial code. If nothing
                    // matches, both keep their current values.
                    if (countryCode.code == phoneFirst4) {
                        viewModel.countryName.postValue(countryCode.en)
                        viewModel.dialCode.postValue(countryCode.code)
                        break
                    }
                }
                // The rest after the first four characters becomes the number whether or not a
                // country matched; for example, "00861234" gives "1234".
                viewModel.phoneNumber.postValue(phone.substring(4, phone.length))
            } else {
                viewModel.loadCountryInfo()
            }
        }
        // In this configuration the country-code field is hidden, the phone field loses its
        // padding, and the dial code is fixed to "0086" with setValue.
        if (AppConfig.isJalvinexCn()) {
            val etCountryCode = findViewById<MaterialEditText>(R.id.et_choose_code)
            etCountryCode!!.setVisibility(View.GONE)
            val etPhone = findViewById<MaterialEditText>(R.id.et_phone)
            etPhone!!.setPaddings(0, 0, 0, 0)
            viewModel.dialCode.setValue("0086")
        }
    }

    /**
     * Arguments are positional: phoneInput fills the verifyCode slot and countryName fills the
     * sessionToken slot. A leading "+" is removed from the dial code, so "+86" is passed as "86".
     */
    override fun goToNext(result: Any?) {
        AccountPhoneTwoActivity.launch(
            this, LoginType.loginType, viewModel.phoneNumber.value,
            viewModel.phoneInput.value, viewModel.countryName.value,
            viewModel.dialCode.value?.removePrefix("+"), viewModel.locale.value, viewModel.continent.value
        )
    }

    /**
     * Every error message is shown on passwordInput, and the method returns true in all cases.
     */
    override fun showError(msgContent: String?): Boolean {
        binding.passwordInput.setError(msgContent)
        return true
    }

    /**
     * The picker receives the current dial code and whether the flow is sign-up. The picked
     * country is read back under request code 1 below.
     */
    fun openCountryPicker() {
        CountryCodeActivity.launch(
            this, viewModel.dialCode
                .value, TextUtils.equals("TYPE_LOGIN", LoginType.loginType)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Copies the picked name, code, locale and continent into the view model. A null
                // data intent changes nothing.
                1 -> if (data != null) {
                    val currentCountry = data.getStringExtra("currentName")
                    val currentCode = data.getStringExtra("currentCode")
                    val locale = data.getStringExtra("locale")
                    val continent = data.getStringExtra("continent")
                    viewModel.countryName.postValue(currentCountry)
                    viewModel.dialCode.postValue(currentCode)
                    viewModel.continent.postValue(continent)
                    viewModel.locale.postValue(locale)
                }
                // Request code 2 is the step-two screen; when it finishes OK, this step closes
                // too.
                2 -> finish()
            }
        }
    }
}
