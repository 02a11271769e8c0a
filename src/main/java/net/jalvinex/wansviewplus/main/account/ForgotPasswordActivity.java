/*
 * Resets a forgotten password in two steps. It checks the e-mail and the new password locally,
 * then sends both through UserApiUnit.resetPasswordByEmail. On success it hands the same pair to
 * SignupVerifyActivity with type 2 and closes itself. Any local or server error is written into
 * the tvError line, and no other kind of feedback is shown.
 */
package net.jalvinex.wansviewplus.main.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import crash.EmailChecker;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;

/**
 * Forgotten password: the e-mail and the new password are sent, the server mails a verify code,
 * and SignupVerifyActivity (type 2) takes it, which puts the new password in force.
 */
public class ForgotPasswordActivity extends BaseTittleActivity {
    private EditText etEmail;
    private EditText etPassword;
    private Button btnConfirm;
    private TextView tvError;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getString(R.string.login_reset_password_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        tvError = findViewById(R.id.tv_error);
        btnConfirm = findViewById(R.id.btn_confirm);
        // Screens that already know the account, such as SigninTwiceActivity, pass it as "account"
        // so that it does not have to be typed again. When no account is passed, the field stays
        // empty.
        String account = getIntent().getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            etEmail.setText(account);
        }
    }

    @Override
    protected void initListener() {
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v == btnConfirm) {
            reset();
        }
    }

    private void reset() {
        // Only the e-mail is trimmed. The password is sent exactly as typed, so leading or
        // trailing spaces are kept as part of it.
        final String email = etEmail.getText().toString().trim();
        final String password = etPassword.getText().toString();
        if (!EmailChecker.isValidEmail(email)) {
            tvError.setText(R.string.login_enter_correct_email);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            tvError.setText(R.string.set_password_cannot_empty);
            return;
        }
        // Clears a message left by an earlier attempt before the request starts, so an old error
        // is not shown during the new one.
        tvError.setText("");
        // The "RESET" tag must match the one given to both dismiss calls below, or the progress
        // dialog stays open.
        progressDialogManager.show("RESET", this);
        new UserApiUnit(this).resetPasswordByEmail(email, password, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismiss("RESET", 0);
                // Type 2 tells the verify screen that this is a password reset, while
                // SignupActivity uses type 1. The password goes along because the verify step is
                // what puts it in force.
                SignupVerifyActivity.start(ForgotPasswordActivity.this, email, password, 2);
                // Closing this screen means that going back from the verify screen does not return
                // to the reset form.
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                progressDialogManager.dismiss("RESET", 0);
                tvError.setText(message);
            }
        });
    }
}
