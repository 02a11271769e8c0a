/*
 * Runs a two-step gesture setup in which the pattern is drawn once and then drawn again. The
 * `step` field records which pass the screen is on. On the first success, `onSuccess` keeps the
 * pattern on the lock layout and shows it on the indicator. On the second success, it turns
 * gesture login on for the logged-in user, turns biometric login off, saves the gesture through
 * `AccountManager` and closes the screen. Any failure clears the stored pattern and indicator and
 * returns to step 1.
 */
package net.jalvinex.wansviewplus.main.mine.security;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager;
import app.common.BiometricHelper;
import app.common.ToastUtils;
import prefs.PreferenceStore;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.customview.lockgesture.GestureIndicatorView;
import net.jalvinex.wansviewplus.support.customview.lockgesture.LockGestureLayout;

public class ModifyGestureActivity extends BaseTittleActivity {
    private TextView hintText;
    private LockGestureLayout lockLayout;
    private GestureIndicatorView indicatorView;

    // 第几步设置密码
    private int step = 1;

    /**
     * Replaces the indicator with nine unselected points, which clears any first pattern shown
     * after a failure.
     */
    private void resetPoints() {
        List<GestureIndicatorView.IndicatorPoint> indicatorPoints = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            indicatorPoints.add(new GestureIndicatorView.IndicatorPoint(false));
        }
        indicatorView.setPoints(indicatorPoints);
    }

    /**
     * Marks point n (1-based) when the pattern string contains the digit n. For example, "1478"
     * selects points 1, 4, 7 and 8, and all other points stay unselected.
     */
    private void markPoints(String pwd) {
        List<GestureIndicatorView.IndicatorPoint> indicatorPoints = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            GestureIndicatorView.IndicatorPoint indicatorPoint = new GestureIndicatorView.IndicatorPoint(false);
            int n = i + 1;
            if (pwd.contains(n + "")) {
                indicatorPoint.setSelected(true);
            }
            indicatorPoints.add(indicatorPoint);
        }
        indicatorView.setPoints(indicatorPoints);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyGestureActivity.class));
    }

    @Override
    protected void initData() {
        // 重复验证次数
        lockLayout.setTimes(1000);
        // `onFail` sets this again, so each restart begins in first-entry mode.
        lockLayout.setFirst(true);
    }

    @Override
    protected void initListener() {
        lockLayout.setLockGestureResultListenner(new LockGestureLayout.LockGestureResultListener() {
            @Override
            public void onSuccess(String password) {
                // On the first pass, the layout keeps the pattern as its temporary password, the
                // indicator shows it and the screen waits for the repeat.
                if (step == 1) {
                    lockLayout.setTmpPassword(password);
                    markPoints(password);
                    hintText.setText(R.string.me_set_gesture_again);
                    step += 1;
                } else {
                    // The `"USE_GESTURE"` + user name flag in the `"ACCOUNT"` store is the same
                    // key that `SecurityActivity.refreshLoginType` reads. Biometric login is
                    // switched off so that only the gesture method stays on for this user.
                    PreferenceStore.getInstance(ModifyGestureActivity.this, "ACCOUNT").put("USE_GESTURE" + AccountManager.getInstance().getLoginUserName(), true);
                    BiometricHelper.INSTANCE.setBiometricEnabled(ModifyGestureActivity.this,AccountManager.getInstance().getLoginUserName(),false);
                    AccountManager.getInstance().saveGesture(password);
                    ToastUtils.show(R.string.common_success);
                    finish();
                }
            }

            @Override
            public void onFail(int times) {
                // Both branches reset identically, clearing the temporary password and indicator,
                // restoring the first hint and first-entry mode, and setting `step` to 1. They
                // differ only in the toast text.
                if (step == 1) {
                    ToastUtils.show(getContentView(),R.string.me_security_set_gesture_min);
                    lockLayout.setTmpPassword("");
                    resetPoints();
                    hintText.setText(R.string.me_set_gesture);
                    lockLayout.setFirst(true);
                    step = 1;
                } else if (step == 2) {
                    ToastUtils.show(getContentView(),R.string.me_security_set_gesture_fail);
                    lockLayout.setTmpPassword("");
                    resetPoints();
                    hintText.setText(R.string.me_set_gesture);
                    lockLayout.setFirst(true);
                    step = 1;
                }
            }

            @Override
            public void onReset() {

            }
        });
    }

    /**
     * `initListener` and `initData` dereference these fields, so the views must be bound before
     * those callbacks run.
     */
    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_security_set_gesture));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        hintText = findViewById(R.id.tv_gesture_hint);
        lockLayout = findViewById(R.id.lockGestureLayout);
        indicatorView = findViewById(R.id.iv_gesture_hint);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_gesture;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
