package net.jalvinex.wansviewplus.main.mine.security;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
    protected View setContentView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        etOldPassword = new EditText(this);
        etOldPassword.setId(R.id.et_pwd);
        etOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(etOldPassword);
        etNewPassword = new EditText(this);
        etNewPassword.setId(R.id.et_password);
        etNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(etNewPassword);
        tvError = new TextView(this);
        tvError.setId(R.id.tv_error);
        layout.addView(tvError);
        btnConfirm = new Button(this);
        btnConfirm.setId(R.id.btn_confirm);
        btnConfirm.setText(R.string.common_confirm);
        layout.addView(btnConfirm);
        return layout;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    protected void initListener() {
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
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            tvError.setText(R.string.set_password_cannot_empty);
            return;
        }
        tvError.setText("");
        progressDialogManager.show("LOADING", this);
        new UserApiUnit(this).changePassword(AccountManager.getInstance().getLoginUserName(), oldPassword, newPassword,
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        progressDialogManager.dismiss("LOADING", 0);
                        AccountManager.getInstance().savePassword(newPassword);
                        ToastUtils.show(R.string.common_success);
                        finish();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        progressDialogManager.dismiss("LOADING", 0);
                        tvError.setText(message);
                    }
                });
    }
}
