/*
 * Finishes an email binding for a third-party login whose email has no account yet. The user sets
 * a password here for the address passed in by BoundEmailActivity. initData reads the address from
 * the "email" extra. A text watcher keeps the bind button and the password hint color in step with
 * the field. bindEmail sends the address and trimmed password, then opens ActiveSuccessActivity or
 * BoundVerifyActivity and closes this screen.
 */
package net.jalvinex.wansviewplus.main.mine.bind

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import account.AccountManager

import crash.EmailChecker

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.account.ActiveSuccessActivity
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit

class BoundEmailPasswordActivity : BaseTittleActivity() {
    private lateinit var editText_password: EditText
    private lateinit var btn_bind_it: AppCompatButton
    private lateinit var tv_password_hint: TextView

    private val progressTag = "wait"
    /**
     * Filled from the "email" extra in initData; it stays null if the activity is opened without
     * that extra.
     */
    private var email: String? = null
    override fun initData() {
        super.initData()
        if (intent != null) {
            email = intent.getStringExtra("email")
        }
    }

    override fun initView() {
        super.initView()
        toolbar.setTittle(R.string.me_bound_email)
        toolbar.setLeftImg(R.mipmap.ic_back)
        editText_password = findViewById<View>(R.id.editText_password) as EditText
        btn_bind_it = findViewById<View>(R.id.btn_bind_it) as AppCompatButton
        tv_password_hint = findViewById<View>(R.id.tv_password_hint) as TextView
        editText_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Each edit re-runs updateBindButton, so the button state and hint color follow
                // every keystroke.
                updateBindButton()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
        btn_bind_it.setOnClickListener({
            // active with password
            var password: String = editText_password.text.toString()

            // Surrounding spaces are dropped before sending, e.g. " abc1 " is sent as "abc1".
            bindEmail(password.trim())
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bound_email_password
    }

    override fun hasTittle(): Boolean {
        return true
    }

    private fun updateBindButton() {
        // The button depends only on the field being non-empty, while the hint color reflects
        // isValidPassword: gray when it passes, red when it fails.
        btn_bind_it.isEnabled = editText_password.text.length != 0
        if (EmailChecker.isValidPassword(editText_password.text.toString())) {
            tv_password_hint.setTextColor(resources.getColor(R.color.gray_third))
        } else {
            tv_password_hint.setTextColor(resources.getColor(R.color.gesture_error_inner_red))
        }
    }


    private fun bindEmail(password: String) {
        // The dialog is shown before the request and dismissed in both callbacks.
        progressDialogManager.show(progressTag, this)

        var userApiUnit = UserApiUnit(this)
        userApiUnit.bindEmail(email, password, object : ResultCallback<Any> {
            override fun onSuccess(empty: Any?) {
                progressDialogManager.dismiss(progressTag, -1)
                // verify
                if (AccountManager.getInstance().isRecentEmail(email)) {
                    // active success
                    var intent: Intent = Intent(this@BoundEmailPasswordActivity, ActiveSuccessActivity::class.java)
                    intent.putExtra("from", "from_complete")
                    intent.putExtra("email", email)
                    startActivity(intent)
                } else {
                    BoundVerifyActivity.start(this@BoundEmailPasswordActivity, email, password)
                }
                finish()
            }

            override fun onFail(code: Int, msg: String?) {
                // On failure only the dialog closes; the user stays on this screen with the
                // password kept.
                progressDialogManager.dismiss(progressTag, -1)
            }

        })
    }

    companion object {
        /**
         * The email goes in as the "email" extra that initData reads back.
         */
        fun start(activity: Activity, email: String) {
            var intent = Intent(activity, BoundEmailPasswordActivity::class.java)
            intent.putExtra("email", email)
            activity.startActivity(intent)
        }
    }
}
