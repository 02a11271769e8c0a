/*
 * Holds the form state for signing in with a phone number and runs the sign-in request.
 * initCountryFromLocale picks the country entry matching the app's country2 value and posts its
 * name, code, locale and continent. login then joins the country code and phone number into one
 * account string, sends it with the password and reports progress through mutableState.
 */
package net.jalvinex.wansviewplus.main.account.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import state.LoadingState
import util.DeepCopy
import country.CountryCodeLoader
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SigninBean
import java.util.Locale

class SigninPhoneViewModel : BaseViewModel() {
    val countryName = MutableLiveData<String>()
    val countryCode = MutableLiveData<String>()
    val locale = MutableLiveData<String>()
    val continent = MutableLiveData<String>()
    val phoneNumber = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val verifyCode = MutableLiveData<String>()
    val captcha = MutableLiveData<String>()
    val errorCode = MutableLiveData<Int>()
    val loginMode = MutableLiveData<Int>()
    val phoneError = MutableLiveData<String>()
    val passwordError = MutableLiveData<String>()

    fun initCountryFromLocale() {
        val codesList = CountryCodeLoader.loadCountryCodes(MainApplication.getInstance())
        val phoneLocal = MainApplication.getInstance().country2
        // Every entry is checked and each match posts again, so if several entries share the
        // locale the last one wins; with no match the fields keep their current values.
        for (bean in codesList) {
            // Both sides are lowercased with Locale.ROOT, so "US" and "us" match whatever the
            // device language is.
            if (TextUtils.equals(bean.locale.lowercase(Locale.ROOT), phoneLocal.lowercase(Locale.ROOT))) {
                // postValue allows calling from a background thread, but observers receive the
                // values later, not right after this call.
                countryName.postValue(bean.en)
                countryCode.postValue(bean.code)
                locale.postValue(bean.locale)
                continent.postValue(bean.continent)
            }
        }
    }

    fun login() {
        mutableState.value = LoadingState.Loading(true)
        UserApiUnit(MainApplication.getInstance()).signInWithEmail(
            countryCode.value?.let { DeepCopy.copy(it) } + phoneNumber.value,
            password.value,
            object : ResultCallback<SigninBean> {

                override fun onSuccess(result: SigninBean?) {
                    mutableState.value = LoadingState.Loading(false)
                    mutableState.value = LoadingState.Success(result)
                }

                override fun onFail(code: Int, msg: String?) {
                    mutableState.value = LoadingState.Loading(false)
                    mutableState.value = LoadingState.Error(msg)
                }

            })
    }
}
