/*
 * Locks a signed-in account behind its saved gesture. LockGestureLayout is loaded with the gesture
 * from AccountManager and with a limit of wrong draws. The layout's listener then decides what
 * happens: a correct draw opens HomeActivity, and a wrong one shows a hint. Once the draws are
 * used up, or when the password link is tapped, signinWithPassword replaces this screen with
 * SigninTwiceActivity for the same account.
 */
package net.jalvinex.wansviewplus.main.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
    /**
     * The number of wrong draws allowed before the password screen takes over.
     */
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
    protected int getLayoutId() {
        return R.layout.activity_signin_gesture;
    }

    @Override
    public boolean enableSwipeBack() {
        // Swiping back is turned off so that this lock screen cannot be dismissed without signing
        // in.
        return false;
    }

    @Override
    protected void initView() {
        userName = getIntent().getStringExtra("userName");
        hintText = findViewById(R.id.tv_gesture_hint);
        lockLayout = findViewById(R.id.lockGestureLayout);
        tvPassword = findViewById(R.id.tv_password);
    }

    @Override
    protected void initData() {
        lockLayout.setTimes(TIMES);
        lockLayout.setFirst(false);
        // The layout checks each draw against this saved gesture. It must be set in initData,
        // before any draw can arrive.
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
                // The code treats times as the draws left. With TIMES at 5, the fifth wrong draw
                // reaches 0 and sends the user to the password screen, while the first four only
                // show the failure hint.
                if (times <= 0) {
                    signinWithPassword();
                } else {
                    hintText.setText(R.string.me_security_set_gesture_fail);
                }
            }

            // Nothing needs to be done on a reset here.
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
        // This screen is finished so that going back from the password screen does not return to
        // the gesture lock.
        finish();
    }
}
