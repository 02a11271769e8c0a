/*
 * Holds the email sign-in form and runs the sign-in request, exposing progress, result and error
 * through mutableState from BaseViewModel.
 */
package net.jalvinex.wansviewplus.main.account.viewmodel

import androidx.lifecycle.MutableLiveData
import state.LoadingState
import crash.EmailChecker
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SigninBean

class SigninViewModel :  BaseViewModel() {
    val email = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    val verifyCode = MutableLiveData<String>()
    val errorCode = MutableLiveData<Int>()
    val loading = MutableLiveData<Boolean>()
    val loginMode = MutableLiveData<Int>()
    val permissionVisible = MutableLiveData<Boolean>()
    val passwordError = MutableLiveData<String>()
    fun login() {
        // An invalid email stops here with a localized message in errorMessage, before any loading
        // state is set or any request is made.
        if (!EmailChecker.isValidEmail(email.value)){
            errorMessage.postValue(MainApplication.getInstance().resources.getString(R.string.login_enter_correct_email))
            return
        }
        mutableState.value = LoadingState.Loading(true)
        UserApiUnit(MainApplication.getInstance()).signInWithEmail(
            email.value,
            password.value,
            object : ResultCallback<SigninBean> {
                override fun onSuccess(result: SigninBean?) {
                    // Loading(false) goes out before the result so observers drop the spinner
                    // first; both are setValue calls, so this callback has to be delivered on the
                    // main thread.
                    mutableState.value = LoadingState.Loading(false)
                    mutableState.value = LoadingState.Success(result)
                }

                override fun onFail(code: Int, msg: String?) {
                    mutableState.value = LoadingState.Loading(false)
                    // The failure code is discarded; only the message reaches observers, and it
                    // may be null.
                    mutableState.value = LoadingState.Error(msg)

                }

            }
        )
    }
}
