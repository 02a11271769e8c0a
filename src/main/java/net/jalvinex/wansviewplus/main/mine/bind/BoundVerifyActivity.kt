/*
 * Shows the step where the user types the six-digit code sent to an email address and offers a
 * link to open that mailbox and a link to resend the mail. The address and password arrive as
 * intent extras written by start() and are read in initData. A completed code is sent with
 * loginWithEmailCode; on success the screen opens ActiveSuccessActivity and finishes. A 60-second
 * CountDownTimer rebuilds the open-mail/resend text every second, and each resend calls bindEmail
 * again with the stored address and password.
 */
package net.jalvinex.wansviewplus.main.mine.bind

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import app.common.ClickableTextBuilder
import app.common.ToastUtils

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.account.ActiveSuccessActivity
import net.jalvinex.wansviewplus.main.account.LoginHelpGuideActivity
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.core.api.AppConfig
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.customview.vciv.VerificationCodeInputView
import net.jalvinex.wansviewplus.support.customview.vciv.VerificationCodeInputView.OnInputListener

class BoundVerifyActivity : BaseTittleActivity(), OnInputListener {

    private var signInButton: Button? = null
    private var openMailView: TextView? = null
    private var emailView: TextView? = null
    private var errorView: TextView? = null
    private var sendAgainView: TextView? = null
    private lateinit var tv_not_find: TextView
    private var codeInputView: VerificationCodeInputView? = null
    /**
     * Kept only so resendVerifyEmail can repeat the bindEmail request with the same credentials.
     */
    private var password: String? = null
    /**
     * Used for the login request, the on-screen address, the mailbox link lookup and the extra
     * passed to ActiveSuccessActivity.
     */
    private var email: String? = null
    /**
     * Set from the input view's callback and reset to "" when the input clears, so
     * submitVerifyCode's guards see an empty value after a clear.
     */
    private var verifyCode: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_signup_verify
    }

    override fun hasTittle(): Boolean {
        return true
    }

    /**
     * Dereferences emailView and openMailView with !!, so initView must already have run. The keys
     * "mail" and "password" must match those written by start().
     */
    override fun initData() {
        val intent = intent
        if (intent != null) {
            email = intent.getStringExtra("mail")
            password = intent.getStringExtra("password")
        }
        // Draws the idle text first, then startCountDown replaces it on the first tick, because a
        // code mail is expected to have just been sent.
        updateResendText(false, "")
        if (!TextUtils.isEmpty(email)) {
            emailView!!.text = email
        }
        startCountDown()
    }

    override fun initListener() {
        signInButton!!.setOnClickListener(this)
        sendAgainView!!.setOnClickListener(this)
        codeInputView!!.setOnInputListener(this)
    }

    override fun initView() {
        super.initView()
        val toolbar = toolbar
        if (toolbar != null) {
            toolbar.setTittle(resources.getString(R.string.login_mail_verify))
            toolbar.setLeftImg(R.mipmap.ic_back)
        }
        signInButton = findViewById<View>(R.id.btn_signin) as Button
        // Stays disabled until onInputComplete fires and is disabled again by onInputClear.
        signInButton!!.isEnabled = false
        openMailView = findViewById<View>(R.id.tv_open_mail) as TextView
        emailView = findViewById<View>(R.id.tv_email) as TextView
        errorView = findViewById<View>(R.id.tv_error_code) as TextView
        sendAgainView = findViewById<View>(R.id.tv_send_again) as TextView
        tv_not_find = findViewById<View>(R.id.tv_not_find) as TextView
        codeInputView = findViewById<View>(R.id.vc_email_code) as VerificationCodeInputView
        // The click view is passed on but openLoginHelp does not read it.
        tv_not_find.setOnClickListener(View.OnClickListener { openLoginHelp(it) })
    }

    /**
     * Submits at once, so the user does not have to press the button after the last digit.
     */
    override fun onInputComplete(code: String?) {
        signInButton!!.isEnabled = true
        verifyCode = code
        submitVerifyCode()
    }

    private fun submitVerifyCode() {
        // Both guards return silently, so only a non-empty code of exactly six characters reaches
        // the server.
        if (TextUtils.isEmpty(verifyCode)) {
            return
        }
        if (verifyCode!!.length != 6) {
            return
        }
        progressDialogManager.show("LOADING", this)
        val userApiUnit = UserApiUnit(this)
        userApiUnit.loginWithEmailCode(email, verifyCode, object : ResultCallback<Any> {
            override fun onFail(code: Int, msg: String) {
                progressDialogManager.dismiss("LOADING", -1)
                // The server message stays visible until onInputClear hides it; INVISIBLE keeps
                // its layout space so the screen does not shift.
                errorView!!.visibility = View.VISIBLE
                errorView!!.text = msg
            }

            override fun onSuccess(o: Any?) {
                progressDialogManager.dismiss("LOADING", -1)
                val intent = Intent(this@BoundVerifyActivity, ActiveSuccessActivity::class.java)
                intent.putExtra("email", email)
                intent.putExtra("from", "from_complete")
                startActivity(intent)
                finish()
            }

        })
    }

    /**
     * Opens the login help guide that matches the app flavor.
     */
    private fun openLoginHelp(view: View) {
        // Checks run in order and the first matching flavor wins; if none matches, "a_complete"
        // stays as the default.
        var from = "a_complete"
        if (AppConfig.isWansview()) {
            from = "w_sign"
        } else if (AppConfig.isJalvinex() || AppConfig.isJalvinexCn()) {
            from = "a_complete"
        } else if (AppConfig.isSeptekon()) {
            from = "s_complete"
        } else if (AppConfig.isHomeguardLive()) {
            from = "h_complete"
        } else if (AppConfig.isHugolog()) {
            from = "hugolog_complete"
        } else if (AppConfig.isFaleemi()) {
            from = "f_complete"
        }
        LoginHelpGuideActivity.launch(this, from)
    }

    private fun resolveMailUrl(): String {
        if (email == null) return ""
        return when {
            email!!.contains("@hotmail.com") -> "http://www.hotmail.com"
            email!!.contains("@gmail.com") -> "http://mail.google.com"
            email!!.contains("@qq.com") || email!!.contains("@vip.qq.com") -> "http://mail.qq.com"
            email!!.contains("@163.com") -> "http://mail.163.com"
            email!!.contains("@sina.com.cn") || email!!.contains("@sina.com") -> "http://mail.sina.com.cn"
            else -> ""
        }
    }

    /**
     * Created once and reused, so a later startCountDown restarts the same instance instead of
     * running a second timer alongside it.
     */
    private var countDownTimer: CountDownTimer? = null
    private fun startCountDown() {
        if (countDownTimer == null) {
            // Runs for 60 000 ms and ticks every 1 000 ms.
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division floors the value, so 59 999 ms left shows as "59".
                    val seconds = (millisUntilFinished / 1000).toInt()
                    updateResendText(true, seconds.toString())
                }

                override fun onFinish() {
                    // When the timer ends, the text returns to the clickable resend state.
                    updateResendText(false, "")
                }
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Rebuilds the whole text on every call. When isCountdown is true, the resend label carries
     * the remaining seconds and gets no click span, so a resend cannot be started during the
     * countdown.
     */
    private fun updateResendText(isCountdown: Boolean, time: String) {
        val originText = if (isCountdown) {
            resources.getString(R.string.login_open_email_verify) + "  " + resources.getString(R.string.login_resend_email) + "(" + time + ")"
        } else {
            resources.getString(R.string.login_open_email_verify) + "  " + resources.getString(R.string.login_resend_email)
        }
        // LinkMovementMethod is what lets a TextView deliver taps to the ClickableSpans in the
        // built text.
        openMailView!!.movementMethod = LinkMovementMethod.getInstance()
        if (isCountdown) {
            if (TextUtils.isEmpty(resolveMailUrl())) {
                // No known mailbox URL and counting down: passes null for both span arguments, so
                // neither label reacts to taps.
                openMailView!!.text = ClickableTextBuilder.build(originText,
                        resources.getString(R.string.login_open_email_action),
                        resources.getString(R.string.login_resend_email) + "(" + time + ")",
                        resources.getColor(R.color.gray_first),
                        resources.getColor(R.color.gray_third), null, null)
            } else {
                // Known mailbox URL and counting down: only the open-mail span is supplied.
                openMailView!!.text = ClickableTextBuilder.build(originText,
                        resources.getString(R.string.login_open_email_action),
                        resources.getString(R.string.login_resend_email) + "(" + time + ")",
                        resources.getColor(R.color.colorPrimary),
                        resources.getColor(R.color.gray_third), object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (widget is TextView) {
                            // A transparent highlight stops the TextView from painting a tap
                            // highlight over the span.
                            widget.setHighlightColor(Color.TRANSPARENT)
                        }
                        val emailUrl = resolveMailUrl()
                        if (!TextUtils.isEmpty(emailUrl)) {
                            val uri = Uri.parse(emailUrl)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Draws the span in the paint's link color without an underline.
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                }, null)
            }
        } else {
            if (TextUtils.isEmpty(resolveMailUrl())) {
                // No known mailbox URL and idle: only the resend span is supplied.
                openMailView!!.text = ClickableTextBuilder.build(originText,
                        resources.getString(R.string.login_open_email_action),
                        resources.getString(R.string.login_resend_email),
                        resources.getColor(R.color.gray_first),
                        resources.getColor(R.color.colorPrimary), null,
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // Restarts the countdown before the request, so the resend label
                                // loses its click handler on the next tick even if the request
                                // fails.
                                startCountDown()
                                resendVerifyEmail()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = ds.linkColor
                                ds.isUnderlineText = false
                            }
                        })
            } else {
                // Known mailbox URL and idle: both the open-mail span and the resend span are
                // supplied.
                openMailView!!.text = ClickableTextBuilder.build(originText,
                        resources.getString(R.string.login_open_email_action),
                        resources.getString(R.string.login_resend_email),
                        resources.getColor(R.color.colorPrimary),
                        resources.getColor(R.color.colorPrimary), object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (widget is TextView) {
                            widget.setHighlightColor(Color.TRANSPARENT)
                        }
                        val emailUrl = resolveMailUrl()
                        if (!TextUtils.isEmpty(emailUrl)) {
                            val uri = Uri.parse(emailUrl)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                },
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                if (widget is TextView) {
                                    widget.setHighlightColor(Color.TRANSPARENT)
                                }
                                // Same resend order as the branch without a mailbox URL.
                                startCountDown()
                                resendVerifyEmail()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = ds.linkColor
                                ds.isUnderlineText = false
                            }

                        })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request code 1 and a result whose "method" extra is "re_send". Any other
        // result is ignored.
        if (requestCode == 1 && data != null) {
            val stringExtra = data.getStringExtra("method")
            if ("re_send" == stringExtra) {
                // Clears the old code before resending so a stale entry is not submitted against
                // the new mail.
                codeInputView!!.clear()
                resendVerifyEmail()
                startCountDown()
            }
        }
    }

    override fun onInputClear() {
        // An empty value makes submitVerifyCode return early until a new complete code arrives.
        verifyCode = ""
        errorView!!.visibility = View.INVISIBLE
        signInButton!!.isEnabled = false
    }

    /**
     * Sends bindEmail again rather than a separate resend call, reusing the email and password
     * from the launching intent. On failure the server message is shown as a toast.
     */
    fun resendVerifyEmail() {
        progressDialogManager.show("LOADING", this)
        val userApiUnit = UserApiUnit(this)
        userApiUnit.bindEmail(email, password, object : ResultCallback<Any?> {
            override fun onFail(code: Int, message: String?) {
                progressDialogManager.dismiss("LOADING", 0)
                ToastUtils.show(contentView, message)
            }

            override fun onSuccess(entity: Any?) {
                progressDialogManager.dismiss("LOADING", 0)
                ToastUtils.show(contentView, R.string.login_send_email_again_success)
            }

        })
    }

    companion object {
        /**
         * Writes the extras under "mail" and "password", the keys initData reads. Either value may
         * be null; a null mail leaves the address view empty and makes resolveMailUrl return "".
         */
        fun start(context: Context, mail: String?, password: String?) {
            val intent = Intent(context, BoundVerifyActivity::class.java)
            intent.putExtra("mail", mail)
            intent.putExtra("password", password)
            context.startActivity(intent)
        }
    }
}
