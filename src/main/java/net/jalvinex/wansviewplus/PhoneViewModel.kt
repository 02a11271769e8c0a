/*
 * Backs the screen where a phone number is entered: it fills the country fields from the device's
 * country and submits the number, either for sign-up or to look up the account for a password
 * reset. The dial code, with its leading "+" removed, is joined to the number to form the value
 * sent. LoginType.loginType picks the request, and results go out through mutableState as Loading,
 * then Success or Error.
 */
package net.jalvinex.wansviewplus

import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.binding.LoginType
import state.LoadingState
import textutil.copy
import log.isValid
import country.CountryCodeLoader
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean

class PhoneViewModel : BaseViewModel() {
    val hintText = MutableLiveData<String>()
    val countryName = MutableLiveData<String>()
    val locale = MutableLiveData<String>()
    val continent = MutableLiveData<String>()
    val dialCode = MutableLiveData<String>()
    val phoneNumber = MutableLiveData<String>()
    val phoneInput = MutableLiveData<String>()
    val textColor = MutableLiveData<Int>()

    fun submit() {
        // An invalid input makes no request and only sets the red error color; a valid one sets
        // gray first.
        if (phoneInput.value.isValid()) {
            textColor.postValue(ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_third))
            val success = TextUtils.equals("TYPE_LOGIN", LoginType.loginType)
            if (success) {
                mutableState.value = LoadingState.Loading(true)
                // Locale and continent come from loadCountryInfo. With dialCode "+49" and
                // phoneNumber "1234", the number sent is "491234".
                UserApiUnit(MainApplication.getInstance()).signUpWithPhone(locale.value, continent.value,
                        dialCode.value?.removePrefix("+")?.copy() + phoneNumber.value,
                        object : ResultCallback<Any> {
                            override fun onSuccess(result: Any?) {
                                mutableState.value = LoadingState.Loading(false)
                                mutableState.value = LoadingState.Success(result)
                            }

                            override fun onFail(code: Int, message: String?) {
                                mutableState.value = LoadingState.Loading(false)
                                mutableState.value = LoadingState.Error(message)
                            }
                        })
            } else if (TextUtils.equals("RESET", LoginType.loginType)) {
                mutableState.value = LoadingState.Loading(true)
                // For a reset, the account node is looked up with the purpose "resetpassword" and
                // the type "phone"; the other two arguments are empty strings.
                UserApiUnit(MainApplication.getInstance()).resolveAccountNode("resetpassword", dialCode.value?.removePrefix("+")?.copy() + phoneNumber.value, "", "", "phone",
                        object : ResultCallback<AccountNodeBean> {
                            override fun onSuccess(bean: AccountNodeBean?) {
                                mutableState.value = LoadingState.Loading(false)
                                // The looked-up bean is not kept; Success carries null, as in the
                                // fallback branch.
                                mutableState.value = LoadingState.Success(null)
                            }

                            override fun onFail(code: Int, message: String?) {
                                mutableState.value = LoadingState.Loading(false)
                                mutableState.value = LoadingState.Error(message)
                            }
                        })
            } else {
                // Any other login type succeeds at once, with no request.
                mutableState.value = LoadingState.Success(null)
            }
        } else {
            textColor.postValue(ContextCompat.getColor(MainApplication.getInstance(), R.color.gesture_error_inner_red))
        }
    }

    fun loadCountryInfo() {
        val countries = CountryCodeLoader.loadCountryCodes(MainApplication.getInstance())?.clone() as ArrayList<CountryCodesBean>
        val country2 = MainApplication.getInstance().getCountry2()
        for (bean in countries) {
            // Locales are compared ignoring case. Each match posts all four fields, so if several
            // match the last one wins, and if none match the fields keep their values.
            if (TextUtils.equals(bean.locale.lowercase(), country2.lowercase())) {
                countryName.postValue(bean.en)
                dialCode.postValue(bean.code)
                locale.postValue(bean.locale)
                continent.postValue(bean.continent)
            }
        }
    }
}
