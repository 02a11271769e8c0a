/*
 * Drives a phone verification screen: it asks the server to send a code, runs a resend countdown,
 * and then submits the code to finish either a phone sign-up or a password reset. The shared
 * LoginType.loginType picks the flow: "TYPE_LOGIN" means sign-up, and any other value means reset.
 * Every request sends the country code followed by the phone number as one string. Progress and
 * results go out through mutableState as Loading, then Success or Error, while the countdown feeds
 * the resend control's text, color and enabled state.
 */
package net.jalvinex.wansviewplus

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.binding.LoginType
import state.LoadingState
import textutil.copy
import log.isValid
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit

class PhoneVerifyModel : BaseViewModel() {
    var account: String? = null
    var userId: String? = null
    val hintText = MutableLiveData<String>()
    val phoneNumber = MutableLiveData<String>()
    val countryCode = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val countdownText = MutableLiveData<String>()
    val countdownTextColor = MutableLiveData<Int>()
    val buttonEnabled = MutableLiveData<Boolean>()
    val verifyCode = MutableLiveData<String>()
    private val buttonTextColor = MutableLiveData<Int>()
    var sessionToken: String? = null
    val tipText = MutableLiveData<String>()
    /**
     * Runs for 61 seconds with a tick each second; it starts only after the server accepts a send
     * request.
     */
    val countdownTimer = CountdownTimer(61000L, 1000L)

    fun sendCode() {
        mutableState.value = LoadingState.Loading(true)
        // The purpose sent is "signup" in the sign-up flow and "resetpassword" otherwise, matching
        // the branch that verifyCode later takes.
        UserApiUnit(MainApplication.getInstance()).requestVerifyCode(if (TextUtils.equals("TYPE_LOGIN", LoginType.loginType)) "signup" else "resetpassword", countryCode.value?.copy() + phoneNumber.value, object : ResultCallback<Any> {
            override fun onSuccess(result: Any?) {
                mutableState.value = LoadingState.Loading(false)
                countdownTimer.start()
            }

            // A failed send only clears the loading state; no error is posted and the countdown
            // does not start.
            override fun onFail(code: Int, message: String?) {
                mutableState.value = LoadingState.Loading(false)
            }
        })
    }

    fun verifyCode() {
        // An invalid code makes no request and only sets the red error color.
        if (verifyCode.value.isValid()) {
            mutableState.value = LoadingState.Loading(true)
            buttonTextColor.postValue(ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_third))
            // True means the sign-up flow; the name does not reflect the result of any request.
            var success = TextUtils.equals("TYPE_LOGIN", LoginType.loginType)
            if (success) {
                // Sign-up also sends account, userId and password, which the screen must set
                // beforehand.
                UserApiUnit(MainApplication.getInstance()).completePhoneSignUp(account, userId, countryCode.value?.copy() + phoneNumber.value, verifyCode.value, password.value, object : ResultCallback<Any> {
                    override fun onSuccess(result: Any?) {
                        mutableState.value = LoadingState.Loading(false)
                        mutableState.value = LoadingState.Success(result)
                    }

                    override fun onFail(code: Int, message: String?) {
                        mutableState.value = LoadingState.Loading(false)
                        mutableState.value = LoadingState.Error(message)
                    }
                })
            } else {
                // Reset needs only the joined number, the code and the new password.
                UserApiUnit(MainApplication.getInstance()).resetPasswordWithCode(countryCode.value?.copy() + phoneNumber.value, verifyCode.value, password.value, object : ResultCallback<Any> {
                    override fun onSuccess(result: Any?) {
                        mutableState.value = LoadingState.Loading(false)
                        mutableState.value = LoadingState.Success(result)
                    }

                    override fun onFail(code: Int, message: String?) {
                        mutableState.value = LoadingState.Loading(false)
                        mutableState.value = LoadingState.Error(message)
                    }
                })
            }
        } else {
            buttonTextColor.postValue(ContextCompat.getColor(MainApplication.getInstance(), R.color.gesture_error_inner_red))
        }
    }

    /**
     * Inner, so that its callbacks can post to the enclosing model's LiveData.
     */
    inner class CountdownTimer(private val millisInFuture: Long, private val countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // When time runs out the button is enabled again, with the primary color and the retry
            // text.
            buttonEnabled.postValue(true)
            countdownTextColor.postValue(ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary))
            countdownText.postValue(MainApplication.getInstance().getResources().getString(R.string.login_verification_code_retry))
        }

        override fun onTick(millisUntilFinished: Long) {
            // Each tick keeps the button disabled and gray while the count runs.
            buttonEnabled.postValue(false)
            countdownTextColor.postValue(ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_third))
            val text = MainApplication.getInstance().getResources().getString(R.string.login_resend_after)
            // Whole seconds left, by integer division: with 45500 ms left it shows 45.
            countdownText.postValue(String.format(text, millisUntilFinished / 1000))
        }
    }
}
