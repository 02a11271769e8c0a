/*
 * Lets the signed-in user bind an email address to their account, with one flow for third-party
 * logins and another for phone logins. A tap on the bind button runs checkStorageOrders, which
 * checks the address and opens a "wait" progress dialog. It then queries cloud orders to set
 * hasOrders. checkEmailAccount asks the server whether the address already has an account.
 * Depending on the answer, it opens BoundEmailPasswordActivity, shows a merge confirmation,
 * refuses the address, or calls sendVerifyCode. sendVerifyCode binds the email and moves on to
 * ActiveSuccessActivity or BoundVerifyActivity. The progress dialog, hasOrders and the merge flag
 * are shared state across these callbacks.
 */
package net.jalvinex.wansviewplus.main.mine.bind

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox

import account.AccountManager

import app.common.ClickableTextBuilder
import app.common.ToastUtils

import app.dialog.MergeAccountDialog

import cloudstorage.CloudPlanApi

import crash.EmailChecker

import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.account.ActiveSuccessActivity
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.mine.AgreementActivity
import net.jalvinex.wansviewplus.main.mine.TermsActivity
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.CheckEmailBean
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText

class BoundEmailActivity : BaseTittleActivity() {
    /**
     * Tag for the one progress dialog shared by the order query, the email check and the bind
     * call; each failure path and each screen change dismisses it by this tag.
     */
    private val progressTag = "wait"

    /**
     * Set by the order query just before checkEmailAccount runs; only false lets a third-party
     * login with an already-registered email reach the merge branch.
     */
    private var hasOrders = true
    /**
     * Taken from the "isMerge" extra put in by start; when true, the email is prefilled for
     * third-party logins and the merge confirmation dialog is skipped.
     */
    private var merge = false

    private lateinit var editEmail: MaterialEditText
    private lateinit var linearLayout: LinearLayout
    private lateinit var cbAgree: AppCompatCheckBox
    private lateinit var btn_bind_it: AppCompatButton
    private lateinit var tv_terms: TextView

    override fun initView() {
        super.initView()
        toolbar.setTittle(R.string.me_bound_email)
        toolbar.setLeftImg(R.mipmap.ic_back)
        editEmail = findViewById<View>(R.id.editText_email) as MaterialEditText
        linearLayout = findViewById<View>(R.id.linearLayout) as LinearLayout
        cbAgree = findViewById<View>(R.id.cb_agree) as AppCompatCheckBox
        btn_bind_it = findViewById<View>(R.id.btn_bind_it) as AppCompatButton
        tv_terms = findViewById<View>(R.id.tv_terms) as TextView
        merge = intent.getBooleanExtra("isMerge", false)
        // Prefills only when both the merge flag and a third-party login hold; otherwise the field
        // starts as the layout leaves it.
        if (merge && AccountManager.getInstance().isThirdLogin) {
            editEmail.setText(AccountManager.getInstance().masterEmail)
        }
        btn_bind_it.setOnClickListener {
            // check storage order
            checkStorageOrders()
        }
        editEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The button needs both non-empty text and a checked agreement box, e.g. typing
                // "a" with the box unchecked leaves it disabled.
                btn_bind_it.isEnabled = !TextUtils.isEmpty(char) && cbAgree.isChecked
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
        // Toggling the agreement box sets the enabled state from the box alone, without looking at
        // the email text.
        cbAgree.setOnCheckedChangeListener { compoundButton, b -> btn_bind_it.isEnabled = b }

        // LinkMovementMethod is what routes taps on tv_terms to the ClickableSpan objects below;
        // without it the spans would not react.
        tv_terms.movementMethod = LinkMovementMethod.getInstance()
        tv_terms.text = ClickableTextBuilder.build(
            getString(R.string.login_agreement_reading_tips), getString(R.string.login_agreement_tap_string), getString(R.string.me_about_privacy_policy),
            resources.getColor(R.color.colorPrimary),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        // A transparent highlight keeps the tapped span from being tinted after
                        // the click.
                        widget.highlightColor = Color.TRANSPARENT
                    }
                    TermsActivity.launch(this@BoundEmailActivity, true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The link is drawn in the paint's own link color.
                    ds.color = ds.linkColor
                    // 去掉下划线
                    ds.isUnderlineText = false
                }
            },
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        widget.highlightColor = Color.TRANSPARENT
                    }
                    // The second span opens AgreementActivity, while the first opens
                    // TermsActivity.
                    AgreementActivity.launch(this@BoundEmailActivity, true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    // 去掉下划线
                    ds.isUnderlineText = false
                }
            })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_bound_email
    }

    override fun hasTittle(): Boolean {
        return true
    }

    /**
     * First step of the bind flow. It stops with a field error on an invalid address before any
     * dialog or network call, so the later steps only run for an address that passed EmailChecker.
     */
    private fun checkStorageOrders() {
        var email = editEmail.text.toString()
        if (!EmailChecker.isValidEmail(email)) {
            editEmail.error = resources.getString(R.string.login_enter_correct_email)
            return
        }
        // This dialog stays up into checkEmailAccount and, on the merge path, into sendVerifyCode.
        progressDialogManager.show(progressTag, this)
        // The query sends the three type codes 1, 2 and 3; only whether any order comes back is
        // used.
        val typeList = ArrayList<Int>()
        typeList.add(1)
        typeList.add(2)
        typeList.add(3)

        MainApplication.getInstance().cacheStore.queryOrders(typeList, 1, false, object : CloudPlanApi.OrderCallback {
            override fun onSuccess(bean: CloudStorageOrderBean) {
                // A null or empty order list counts as no orders. Both branches go on to
                // checkEmailAccount, differing only in hasOrders.
                if (bean.orders != null && bean.orders.size > 0) {
                    hasOrders = true
                    checkEmailAccount()
                } else {
                    hasOrders = false
                    checkEmailAccount()
                }
            }

            override fun onFail(code: Int, msg: String) {
                // On failure the dialog closes and the flow stops without a message.
                progressDialogManager.dismiss(progressTag, -1)
            }
        })
    }

    private fun showEmailConfirmDialog() {
        var email = editEmail.text.toString().trim()
        var dialog = MergeAccountDialog(this, email)
        dialog.setListener(object : MergeAccountDialog.MergeAccountListener {
            override fun onConfirm() {
                sendVerifyCode()
            }

            override fun onCancel() {
            }
        })
        dialog.show()
    }

    /**
     * Second step. It checks the address again and asks the server about it, then branches on
     * login type and the returned flags.
     */
    private fun checkEmailAccount() {
        var email = editEmail.text.toString()
        if (!EmailChecker.isValidEmail(email)) {
            editEmail.error = resources.getString(R.string.login_enter_correct_email)
            return
        }
        // Shows the dialog only if the tagged one is not already visible, so the dialog opened by
        // checkStorageOrders is reused rather than opened twice.
        if (!(progressDialogManager.isShowing(progressTag) && progressDialogManager.getDialog(progressTag).isShowing)) {
            progressDialogManager.show(progressTag, this)
        }

        var userApi = UserApiUnit(this)
        userApi.checkEmail(email, object : ResultCallback<CheckEmailBean> {
            override fun onSuccess(emailBean: CheckEmailBean?) {
                emailBean?.let { bean ->
                    if (AccountManager.getInstance().isThirdLogin) {
                        // For a third-party login, isAccount 0 means the email has no account yet:
                        // the user goes to BoundEmailPasswordActivity to set a password and this
                        // screen closes.
                        if (bean.emailAccount.isAccount == 0) {
                            progressDialogManager.dismiss(progressTag, -1)
                            BoundEmailPasswordActivity.start(this@BoundEmailActivity, editEmail.text.toString())
                            finish()
                        } else if (bean.emailAccount.isAccount == 1 && !hasOrders && bean.curAccount.hasDevice == 0) {
                            // existing email account, current account has no cloud orders and no devices
                            if (merge) {
                                // In merge mode the confirmation is skipped and the still-open
                                // dialog carries on into the bind call.
                                sendVerifyCode()
                            } else {
                                progressDialogManager.dismiss(progressTag, -1)
                                showEmailConfirmDialog()
                            }

                        } else {
                            // Any other third-party case ends here with a toast, e.g. isAccount 1
                            // with hasOrders true, or with the current account having a device.
                            progressDialogManager.dismiss(progressTag, -1)
                            ToastUtils.show(R.string.me_merge_account_being)
                        }
                    } else if (AccountManager.getInstance().isPhoneLogin) {
                        // For a phone login, only a free address (isAccount 0) goes on to binding.
                        // A taken one gets a field error and a disabled button, which the text
                        // watcher re-enables on the next edit while the box is checked.
                        if (bean.emailAccount.isAccount == 0) {
                            sendVerifyCode()
                        } else {
                            progressDialogManager.dismiss(progressTag, -1)
                            editEmail.error = getString(R.string.me_merge_account_being)
                            btn_bind_it.isEnabled = false
                        }
                    }
                }
            }

            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(progressTag, -1)
                // The server's message is shown as the field error.
                editEmail.error = msg
            }
        })
    }


    /**
     * Final step, also reached from the confirmation dialog, so it checks the address once more
     * and reopens the dialog if needed.
     */
    private fun sendVerifyCode() {
        var email = editEmail.text.toString()
        if (!EmailChecker.isValidEmail(email)) {
            editEmail.error = resources.getString(R.string.login_enter_correct_email)
            return
        }

        if (!(progressDialogManager.isShowing(progressTag) && progressDialogManager.getDialog(progressTag).isShowing)) {
            progressDialogManager.show(progressTag, this)
        }

        var userApiUnit = UserApiUnit(this)
        // The second argument is an empty string here, whereas BoundEmailPasswordActivity passes
        // the typed password.
        userApiUnit.bindEmail(email, "", object : ResultCallback<Any> {
            override fun onSuccess(empty: Any?) {
                progressDialogManager.dismiss(progressTag, -1)
                // verify
                if (AccountManager.getInstance().isPhoneLogin) {
                    BoundVerifyActivity.start(this@BoundEmailActivity, email, "")
                } else if (AccountManager.getInstance().isThirdLogin) {
                    if (AccountManager.getInstance().isRecentEmail(email)) {
                        // active success
                        val intent: Intent = Intent(this@BoundEmailActivity, ActiveSuccessActivity::class.java)
                        intent.putExtra("email", email)
                        intent.putExtra("from", "from_complete")
                        startActivity(intent)
                    } else if (!AccountManager.getInstance().isRecentEmail(email)) {
                        // verifyActivity
                        BoundVerifyActivity.start(this@BoundEmailActivity, email, "")
                    }
                }
                // The screen closes on every successful bind, whichever branch ran.
                finish()
            }

            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.dismiss(progressTag, -1)
                // Error code 1062 is shown on the email field; any other failure shows the message
                // as a toast.
                if (code == 1062) {
                    editEmail.error = msg
                } else {
                    ToastUtils.show(contentView, msg)
                }
            }

        })
    }

    companion object {
        /**
         * isMerge is stored as the "isMerge" extra that initView reads into merge.
         */
        fun start(content: Activity, isMerge: Boolean) {
            var intent: Intent = Intent(content, BoundEmailActivity::class.java)
            intent.putExtra("isMerge", isMerge)
            content.startActivity(intent)
        }
    }
}
