/*
 * Shows the account security screen and reacts to its rows. Each `onResume` rebuilds the phone,
 * bound-account and region rows and the quick-login label from `AccountManager` and the
 * `"ACCOUNT"` preferences. Clicks on the rows open the quick-login, gesture, password, log-off and
 * email-binding screens. Confirming log-off on a third-party account first runs a rebind flow: a
 * Google sign-in for result code 3, or an ally bind for user names starting with "W". When the
 * server accepts the rebind, the flow unregisters every cached device, logs out and records a
 * timestamp. Other accounts go to `LogoffActivity`.
 */
package net.jalvinex.wansviewplus.main.mine.security;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.model.BindResultEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager;
import app.common.BiometricHelper;
import app.dialog.LogoffDialog;
import country.CountryCodeLoader;
import prefs.PreferenceStore;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.account.LogoffActivity;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.bind.BoundEmailActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class SecurityActivity extends BaseTittleActivity {
    private RelativeLayout itemQuickLogin;
    private TextView tvQuickLoginType;
    private RelativeLayout itemGesture;
    private RelativeLayout itemPassword;
    private RelativeLayout itemLogoff;
    private LogoffDialog logoffDialog;
    private RelativeLayout itemBound;
    private TextView tvBoundName;
    private TextView tvBoundValue;
    private TextView tvBoundWait;
    /**
     * Its visibility also acts as state: `markBoundClicked` posts an event only while this dot is
     * visible.
     */
    private View viewRedShape;
    private ImageView ivRight;

    private RelativeLayout rlPhone;
    private TextView tvPhoneName;
    private TextView tvPhoneValue;
    private TextView tvRegionValue;

    /**
     * 退出Google账号，并重新去获取idToken
     */
    private void startGoogleBind() {
        String userName = AccountManager.getInstance().getLoginUserName();
        // User names beginning with "W" take the ally binding path instead of Google. For example,
        // "W123" calls `bindAlly` and never reaches the Google flow.
        if (userName.startsWith("W")) {
            bindAlly();
            return;
        }
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID")
                .build();
        // The sign-in intent is launched in `onComplete`, which fires whether the sign-out
        // succeeded or failed, so sign-in always follows the sign-out attempt.
        GoogleSignIn.getClient(this, gso).signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Intent signInIntent = GoogleSignIn.getClient(SecurityActivity.this, gso).getSignInIntent();
                        // Request code 3 must match the check in `onActivityResult`, which
                        // forwards the result to `handleGoogleResult`.
                        startActivityForResult(signInIntent, 3);
                    }
                });
    }


    /**
     * Uses the same options as `startGoogleBind` and does not wait for the sign-out task to
     * finish.
     */
    private void signOutGoogle() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID")
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(this, gso);
        client.signOut();
    }

    /**
     * 登录Google后获取用户信息
     */
    private void handleGoogleResult(Task<GoogleSignInAccount> completedTask) {
        GoogleSignInAccount account;
        // `getResult` throws when the sign-in task failed. Any exception or a null account ends
        // the method with no message or dialog shown.
        try {
            account = completedTask.getResult();
            if (account == null)
                return;
        } catch (Exception e) {
            return;
        }
        String code = account.getId();
        String idToken = account.getIdToken();
        String token = account.getEmail();

        // 判断验证账号是否一致
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(AccountManager.getInstance().getMasterEmail())) {
            return;
        }
        // The Google email must equal the master email exactly, using case-sensitive
        // `String.equals`. On a mismatch, nothing is sent and nothing is shown.
        if (!token.equals(AccountManager.getInstance().getMasterEmail())) {
            return;

        }
        String refreshToken = AccountManager.getInstance().getRefreshToken();
        // The `"wait"` dialog is dismissed in both callbacks, so it never stays open after the
        // request returns.
        progressDialogManager.show("wait",this);
        UserApiUnit userApiUnit = new UserApiUnit(this);
        userApiUnit.loginWithGoogle(refreshToken, code, idToken, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                progressDialogManager.dismiss("wait",-1);
                // Device registrations are removed once the bind succeeds, and their results
                // are ignored.
                unregisterDevices();
                signOutGoogle();
                MainApplication.getInstance().logout(false, null);
                // Stores the current time under a per-user key. For user "u1", the key is
                // `ON_CLICK_BIND_EMAIL_TIME_u1`.
                PreferenceStore.getInstance(SecurityActivity.this, "ACCOUNT").put(String.format("ON_CLICK_BIND_EMAIL_TIME_%1$s",AccountManager.getInstance().getLoginUserName()), System.currentTimeMillis());
            }

            @Override
            public void onFail(int errorCode, String error) {
                progressDialogManager.dismiss("wait",-1);
            }
        });
    }

    private void refreshBoundState() {
        // In the CN configuration, the phone and bound rows are hidden, and the wait-label and
        // region code below are skipped.
        if(AppConfig.isJalvinexCn()){
            rlPhone.setVisibility(View.GONE);
            itemBound.setVisibility(View.GONE);
            return;
        }
        String userName = AccountManager.getInstance().getLoginUserName();
        // A third-party login hides the phone and password rows. If the account has an email, the
        // bound row shows it read-only with no arrow or red dot; otherwise the red dot marks it as
        // unbound.
        if (AccountManager.getInstance().isThirdLogin()) {
            itemBound.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            rlPhone.setVisibility(View.GONE);
            itemPassword.setVisibility(View.GONE);
            String recentEmail = AccountManager.getInstance().getRecentAccount().getEmail();
            if (!TextUtils.isEmpty(recentEmail)) {
                tvBoundValue.setText(recentEmail);
                viewRedShape.setVisibility(View.INVISIBLE);
                itemBound.setEnabled(false);
                ivRight.setVisibility(View.INVISIBLE);
            } else {
                viewRedShape.setVisibility(View.VISIBLE);
            }
        } else {
            // A phone login shows both rows, puts the login name in the phone row and keeps the
            // bound row clickable, with the red dot only when no email is set.
            if (AccountManager.getInstance().isPhoneLogin()) {
                rlPhone.setVisibility(View.VISIBLE);
                itemBound.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                itemBound.setClickable(true);
                itemBound.setEnabled(true);
                String recentEmail = AccountManager.getInstance().getRecentAccount().getEmail();
                if (!TextUtils.isEmpty(recentEmail)) {
                    tvBoundValue.setText(recentEmail);
                    viewRedShape.setVisibility(View.INVISIBLE);
                } else {
                    viewRedShape.setVisibility(View.VISIBLE);
                }

                tvPhoneValue.setText(userName);
            } else {
                // For other logins, if the account has a phone, both rows are shown read-only with
                // the login name as the bound value. Otherwise, only a read-only bound row
                // appears.
                String phone = AccountManager.getInstance().getRecentAccount().getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    rlPhone.setVisibility(View.VISIBLE);
                    tvPhoneValue.setText(phone);
                    ivRight.setVisibility(View.INVISIBLE);
                    rlPhone.setEnabled(false);
                    itemBound.setVisibility(View.VISIBLE);
                    itemBound.setEnabled(false);
                    viewRedShape.setVisibility(View.INVISIBLE);
                    tvBoundValue.setText(AccountManager.getInstance().getLoginUserName());
                } else {
                    itemBound.setVisibility(View.VISIBLE);
                    tvBoundValue.setText(userName);
                    rlPhone.setVisibility(View.GONE);
                    ivRight.setVisibility(View.INVISIBLE);
                    viewRedShape.setVisibility(View.INVISIBLE);
                    itemBound.setClickable(false);
                    itemBound.setEnabled(false);
                }
            }
        }
        tvBoundWait.setVisibility(View.GONE);
        // The country list is reloaded on each refresh and scanned for the first locale equal to
        // the account region. `TextUtils.equals` tolerates null on either side. With no match, the
        // region text is left as it was.
        ArrayList<CountryCodesBean> countryCodesList =
        CountryCodeLoader.loadCountryCodes(this);
        String region = AccountManager.getInstance().getRecentAccount().getRegion();
        for (CountryCodesBean countryCodesBean: countryCodesList) {
            if (TextUtils.equals(countryCodesBean.getLocale(),region)) {
                tvRegionValue.setText(countryCodesBean.getCountryName());
                break;
            }
        }
    }

    /**
     * A gesture flag takes priority over biometric login, and auto-login is the label when neither
     * is on.
     */
    private void refreshLoginType() {
        String userName = AccountManager.getInstance().getLoginUserName();
        boolean useGesture = PreferenceStore.getInstance(this, "ACCOUNT").get("USE_GESTURE" + userName, false);
        if(useGesture) {
            tvQuickLoginType.setText(R.string.me_security_gesture);
        } else if (BiometricHelper.INSTANCE.isBiometricEnabled(this,userName)) {
            tvQuickLoginType.setText(R.string.me_fingerprint_login);
        } else {
            tvQuickLoginType.setText(R.string.me_auto_login);
        }
    }

    /**
     * Posts only while the red dot is visible, which `refreshBoundState` sets only for accounts
     * with no email. The event carries `false` and a counter of 1.
     */
    private void markBoundClicked() {
        if(viewRedShape.getVisibility() == View.VISIBLE) {
            BindResultEvent bindResultEvent = new BindResultEvent(false);
            bindResultEvent.setCounter(1);
            EventBus.getDefault().post(bindResultEvent);
        }
    }

    /**
     * 绑定ally账号
     */
    private void bindAlly() {
        // The ally code is passed as both the third and the fourth argument, with `"weixin"` as
        // the first. The success path matches the Google one except that there is no Google
        // sign-out.
        String allyCode = AccountManager.getInstance().getAllyCode();
        String allyRefreshToken = AccountManager.getInstance().getRefreshToken();
        progressDialogManager.show("wait",this);
        UserApiUnit userApiUnit = new UserApiUnit(this);
        userApiUnit.loginWithAlly("weixin", allyRefreshToken, allyCode, allyCode, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                progressDialogManager.dismiss("wait",-1);
                unregisterDevices();
                MainApplication.getInstance().logout(false, null);
                PreferenceStore.getInstance(SecurityActivity.this, "ACCOUNT").put(String.format("ON_CLICK_BIND_EMAIL_TIME_%1$s",AccountManager.getInstance().getLoginUserName()), System.currentTimeMillis());
            }

            @Override
            public void onFail(int errorCode, String error) {
                progressDialogManager.dismiss("wait",-1);
            }
        });
    }

    // 对所有设备发送 "remove" 请求，结果不处理
    private void unregisterDevices() {
        List<Camera> dataList = MainApplication.getInstance().getDeviceCache().getAllDevices();
        for (Camera camera: dataList) {
            // Null entries in the device cache are skipped rather than sent.
            if (camera == null) continue;
            // Each device gets its own `UserApiUnit` request fired without waiting. Completion
            // order is therefore not fixed, and both callbacks ignore the outcome.
            new UserApiUnit(this).updateDeviceRegistration("remove",
                    camera.deviceId, new ResultCallback<Object>() {
                        @Override
                        public void onFail(int errorCode, String error) {
                        }

                        @Override
                        public void onSuccess(Object response) {
                        }
                    });
        }
    }

    @Override
    protected void initListener() {
        itemQuickLogin.setOnClickListener(this);
        itemGesture.setOnClickListener(this);
        itemPassword.setOnClickListener(this);
        itemLogoff.setOnClickListener(this);
        itemBound.setOnClickListener(this);
        // Third-party accounts must go through a rebind (Google or ally) before logging off. All
        // other accounts open `LogoffActivity` directly.
        logoffDialog.setListener(new LogoffDialog.LogoffListener() {
            @Override
            public void onLogoff() {
                if (AccountManager.getInstance().isThirdLogin()) {
                    startGoogleBind();
                } else {
                    startActivity(new Intent(SecurityActivity.this, LogoffActivity.class));
                }
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_security_setting));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        itemQuickLogin = findViewById(R.id.item_quick_login);
        tvQuickLoginType = findViewById(R.id.tv_quick_login_type);
        itemGesture = findViewById(R.id.rl_set_gesture);
        itemPassword = findViewById(R.id.rl_change_password);
        itemLogoff = findViewById(R.id.rl_log_off);
        itemBound = findViewById(R.id.rl_bound);
        tvBoundName = findViewById(R.id.tv_bound_name);
        tvBoundWait = findViewById(R.id.tv_bound_wait);
        tvBoundValue = findViewById(R.id.tv_bound_value);
        viewRedShape = findViewById(R.id.view_red_shape);
        ivRight = findViewById(R.id.iv_right);
        rlPhone = findViewById(R.id.rl_phone);
        tvPhoneName = findViewById(R.id.tv_phone_name);
        tvPhoneValue = findViewById(R.id.tv_phone_value);
        tvRegionValue = findViewById(R.id.tv_region_value);
        // `initListener` sets a listener on this dialog, so it has to be created here first.
        logoffDialog = new LogoffDialog(SecurityActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3, the one launched by `startGoogleBind`, is handled. Any other result
        // is passed only to `super`.
        if (requestCode == 3) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleResult(task);
        }
    }

    @Override
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.item_quick_login:
                QuickLoginSettingActivity.Companion.launch(this);
                break;
            case R.id.rl_set_gesture:
                ModifyGestureActivity.start(this);
                break;

            case R.id.rl_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;

            case R.id.rl_log_off:
                // The check stops a second tap from showing the dialog again while it is already
                // open.
                if (!logoffDialog.isShowing())
                    logoffDialog.show();
                break;

            case R.id.rl_bound:
                // Posts the bound-click event before opening the binding screen, so the event is
                // based on the red dot's current state.
                markBoundClicked();
                BoundEmailActivity.Companion.start(this, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes changes made in child screens, such as a new gesture or
        // a new binding, visible on return.
        refreshBoundState();
        refreshLoginType();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }
}
