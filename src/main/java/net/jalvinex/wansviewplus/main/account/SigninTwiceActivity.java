/*
 * Signs in again with an account that is already known. The account name arrives as the "userName"
 * extra and is shown read-only, so only the password is typed. signin sends the pair through
 * UserApiUnit.signInWithEmail and opens HomeActivity on success. The other two links leave this
 * screen: switching goes to the full SigninActivity and finishes this one, while "forgot" opens
 * ForgotPasswordActivity on top of it.
 */
package net.jalvinex.wansviewplus.main.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;

/**
 * Signs a known account in again when its session has ended: the account is shown and only the
 * password is asked for. Another account can be chosen on the full sign-in screen.
 */
public class SigninTwiceActivity extends BaseTittleActivity {
    private String userName;
    private TextView tvAccount;
    private EditText etPassword;
    private TextView tvError;
    private Button btnSignin;
    private TextView tvSwitch;
    private TextView tvForgot;

    /**
     * Both SigninGestureActivity and others call this entry point, and the name given here is the
     * only source of the account.
     */
    public static void start(Context context, String userName) {
        Intent intent = new Intent(context, SigninTwiceActivity.class);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signin_twice;
    }

    @Override
    public boolean enableSwipeBack() {
        // Swiping back is turned off because this screen stands in for an ended session and should
        // not be swiped away.
        return false;
    }

    @Override
    protected void initView() {
        tvAccount = findViewById(R.id.tv_account);
        etPassword = findViewById(R.id.et_password);
        tvError = findViewById(R.id.tv_error);
        btnSignin = findViewById(R.id.btn_signin);
        tvForgot = findViewById(R.id.tv_forgot);
        tvSwitch = findViewById(R.id.tv_switch);
        userName = getIntent().getStringExtra("userName");
        tvAccount.setText(userName);
        // Focus goes to the password field because it is the only thing left to type.
        etPassword.requestFocus();
    }

    @Override
    protected void initListener() {
        btnSignin.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvForgot.setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v == btnSignin) {
            signin();
        } else if (v == tvSwitch) {
            // Hands over to the full sign-in screen and finishes this one, so going back does not
            // return to the old account.
            SigninActivity.Companion.start(this, null, true);
            finish();
        } else if (v == tvForgot) {
            // This screen is not finished, so going back from the reset form returns here.
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            // The key "account" is the one that ForgotPasswordActivity reads to prefill its e-mail
            // field.
            intent.putExtra("account", userName);
            startActivity(intent);
        }
    }

    private void signin() {
        // The password is not trimmed and is sent as typed. Only an empty field is refused before
        // any request is made.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            tvError.setText(R.string.set_password_cannot_empty);
            return;
        }
        tvError.setText("");
        progressDialogManager.show("LOADING", this);
        // userName comes from the intent unchanged. It is not trimmed or checked here.
        new UserApiUnit(this).signInWithEmail(userName, password, new ResultCallback<SigninBean>() {
            @Override
            public void onSuccess(SigninBean result) {
                progressDialogManager.dismiss("LOADING", 0);
                // The session is now live again, so home is opened and this screen is removed from
                // the back stack.
                startActivity(new Intent(SigninTwiceActivity.this, HomeActivity.class));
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
