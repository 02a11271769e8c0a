package net.jalvinex.wansviewplus.main.account;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.customview.lockgesture.LockGestureLayout;

/**
 * Lock screen of an account with gesture sign-in on: drawing the saved gesture opens the home
 * screen; after five wrong draws, or on request, the password is asked for instead.
 */
public class SigninGestureActivity extends BaseTittleActivity {
    private static final int TIMES = 5;

    private String userName;
    private TextView hintText;
    private LockGestureLayout lockLayout;
    private TextView tvPassword;

    public static void start(Context context, String userName) {
        Intent intent = new Intent(context, SigninGestureActivity.class);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected View setContentView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        hintText = new TextView(this);
        hintText.setId(R.id.tv_gesture_hint);
        hintText.setText(R.string.me_set_gesture);
        layout.addView(hintText);
        lockLayout = new LockGestureLayout(this);
        lockLayout.setId(R.id.lockGestureLayout);
        layout.addView(lockLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvPassword = new TextView(this);
        tvPassword.setId(R.id.tv_password);
        tvPassword.setText(R.string.login_mode_password);
        layout.addView(tvPassword);
        return layout;
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void initView() {
        userName = getIntent().getStringExtra("userName");
    }

    @Override
    protected void initData() {
        lockLayout.setTimes(TIMES);
        lockLayout.setFirst(false);
        lockLayout.setTmpPassword(AccountManager.getInstance().getGesture());
    }

    @Override
    protected void initListener() {
        tvPassword.setOnClickListener(this);
        lockLayout.setLockGestureResultListenner(new LockGestureLayout.LockGestureResultListener() {
            @Override
            public void onSuccess(String password) {
                startActivity(new Intent(SigninGestureActivity.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onFail(int times) {
                if (times <= 0) {
                    signinWithPassword();
                } else {
                    hintText.setText(R.string.me_security_set_gesture_fail);
                }
            }

            @Override
            public void onReset() {
            }
        });
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v == tvPassword) {
            signinWithPassword();
        }
    }

    private void signinWithPassword() {
        SigninTwiceActivity.start(this, userName);
        finish();
    }
}
