/*
 * Reads the old and new password from two fields, rejects the attempt locally when either is
 * empty, and otherwise sends both with the signed-in user name through UserApiUnit while a LOADING
 * progress dialog is shown. On success the new password is stored through AccountManager, a
 * success toast appears and the screen closes. On failure the server's message is put in the error
 * line and the screen stays open for another try.
 */
package net.jalvinex.wansviewplus.main.mine.security;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import account.AccountManager;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;

/**
 * Changes the signed-in account's password: the old one and the new one go to the server, and
 * the new one is kept for the next automatic sign-in.
 */
public class ChangePasswordActivity extends BaseTittleActivity {
    private EditText etOldPassword;
    private EditText etNewPassword;
    private TextView tvError;
    private Button btnConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(R.string.me_change_password);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        etOldPassword = findViewById(R.id.et_pwd);
        etNewPassword = findViewById(R.id.et_password);
        tvError = findViewById(R.id.tv_error);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    protected void initListener() {
        // The activity itself is the click listener, so clicks arrive in onClickView.
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v == btnConfirm) {
            changePassword();
        }
    }

    private void changePassword() {
        String oldPassword = etOldPassword.getText().toString();
        final String newPassword = etNewPassword.getText().toString();
        // Only emptiness is checked here; any rejection by the server comes back through onFail
        // with its own message.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            tvError.setText(R.string.set_password_cannot_empty);
            return;
        }
        // Clears an earlier error before the new request, so a stale message is not left beside a
        // new result.
        tvError.setText("");
        progressDialogManager.show("LOADING", this);
        new UserApiUnit(this).changePassword(AccountManager.getInstance().getLoginUserName(), oldPassword, newPassword,
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Dismissed with the same LOADING key it was shown with, and on both
                        // outcomes, so the dialog never outlives the answer.
                        progressDialogManager.dismiss("LOADING", 0);
                        // Stored only after the server has accepted the change, so a failed change
                        // keeps the old saved password for the next sign-in.
                        AccountManager.getInstance().savePassword(newPassword);
                        ToastUtils.show(R.string.common_success);
                        finish();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        progressDialogManager.dismiss("LOADING", 0);
                        // The server's text is shown as given; the fields keep their contents for
                        // a retry.
                        tvError.setText(message);
                    }
                });
    }
}
