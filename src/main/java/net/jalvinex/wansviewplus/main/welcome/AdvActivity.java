/*
 * Shows a launch advertisement passed in by the caller, runs a countdown on a handler, then routes
 * the user to sign-in or the home screen. The countdown runnable reschedules itself each second
 * and calls skipToNext when the count runs out. Tapping skip stops the timer and routes at once.
 * Tapping the image stops the timer and opens the ad link in AdvWebActivity, and onActivityResult
 * routes on when that page returns RESULT_OK. skipToNext picks the next screen from the stored
 * account, token state and per-account sign-in settings, then closes this page.
 */
package net.jalvinex.wansviewplus.main.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import account.AccountManager;

import app.common.BiometricHelper;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.SigninBiometricActivity;
import net.jalvinex.wansviewplus.main.account.SigninGestureActivity;
import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.account.SigninTwiceActivity;
import net.jalvinex.wansviewplus.main.application.BaseAppActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.bean.advertise.AdvertisementBean;

import prefs.PreferenceStore;

/*
 * @ClassName AdvActivity
 * @Description 启动广告页
 */

public class AdvActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * 广告内容view
     */
    private ImageView adImage;

    /**
     * 跳过view
     */
    private TextView skipView;

    /**
     * 计时数
     */
    private int countdown;

    /**
     * Read from the DATA_ADV extra in showAdvertisement; onClick takes the link title and URL from
     * it when the image is tapped.
     */
    private AdvertisementBean adData;

    private Handler handler = new Handler();

    /**
     * Each run shows the current count and posts itself again one second later, until the count
     * drops below zero. With durationSec 3 the button reads 3, 2, 1 and 0 on successive runs. The
     * fifth run, about four seconds after the first, calls skipToNext instead of reposting.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown >= 0) {
                skipView.setText(getString(R.string.common_skip) + "(" + countdown + ")");
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                skipToNext();
            }
        }
    };

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adv);

        adImage = (ImageView) findViewById(R.id.iv_adv);
        skipView = (TextView) findViewById(R.id.btn_skip);

        skipView.setOnClickListener(this);
        adImage.setOnClickListener(this);

        showAdvertisement();
    }

    /**
     * 展示广告
     */
    private void showAdvertisement() {
        // If the extra is missing or of another type, the cast or field reads throw and the catch
        // routes the user on with no timer. The image loads only when a large URL is present, but
        // the countdown starts either way.
        try {
            adData = (AdvertisementBean) getIntent().getSerializableExtra("DATA_ADV");

            countdown = adData.durationSec;
            if (!TextUtils.isEmpty(adData.androidAdvUrls.large)) {
                Glide.with(this).load(adData.androidAdvUrls.large)
                        .into(adImage);
            }
            handler.post(countdownTask);
        } catch (Exception e) {
            e.printStackTrace();
            skipToNext();
        }
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    /**
     * 跳转下一页
     */
    private void skipToNext() {
        // With no stored login name, the user goes to phone sign-in on the CN build and email
        // sign-in otherwise. With a valid token, the account node URL is stored in the static
        // AppConfig.uacBaseUrl. It is keyed by the ally code for names starting with G and by the
        // name itself otherwise. Gesture sign-in, biometric sign-in or home is then chosen, in
        // that order.
        String loginAccount = AccountManager.getInstance().getLoginUserName();
        if (TextUtils.isEmpty(loginAccount)){
            if (AppConfig.isJalvinexCn()){
                SigninPhoneActivity.Companion.start(this,null,null,null,true);
            } else {
                SigninActivity.Companion.start(this, null, true);
            }
        } else {
            if (AccountManager.getInstance().isTokenValid()) {
                if(loginAccount.startsWith("G")){
                    AppConfig.uacBaseUrl = PreferenceStore.getAccountNodeUrl(this, AccountManager.getInstance().getAllyCode());
                } else {
                    AppConfig.uacBaseUrl = PreferenceStore.getAccountNodeUrl(this, loginAccount);
                }
                AppConfig.resetUrls();
                // A G account without a stored node URL goes to email sign-in; this branch
                // finishes and returns on its own, skipping the finish at the end.
                if (TextUtils.isEmpty(AppConfig.uacBaseUrl) && loginAccount.startsWith("G")) {
                    SigninActivity.Companion.start(this, null, true);
                    finish();
                    return;
                }
                if (PreferenceStore.getInstance(MainApplication.getInstance(), "ACCOUNT").get("USE_GESTURE" + loginAccount, false)) {
                    SigninGestureActivity.start(this, loginAccount);
                } else if (BiometricHelper.INSTANCE.canUseBiometric(this)
                        && BiometricHelper.INSTANCE.isBiometricEnabled(this,loginAccount)) {
                    SigninBiometricActivity.Companion.start(this, loginAccount);
                } else {
                    // With no node URL, the saved password is sent again through signInWithEmail.
                    // The return keeps this page open under the progress dialog until a callback
                    // opens home or sign-in and finishes it.
                    if(TextUtils.isEmpty(AppConfig.uacBaseUrl)) {
                        progressDialogManager.show(TAG, this);
                        String password = AccountManager.getInstance().getRecentAccount().getPassword();
                        new UserApiUnit(this).signInWithEmail(loginAccount, password, new ResultCallback<SigninBean>() {
                            @Override
                            public void onSuccess(SigninBean data) {
                                progressDialogManager.dismiss(TAG, -1);
                                startActivity(new Intent(AdvActivity.this, HomeActivity.class));
                                finish();
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                progressDialogManager.dismiss(TAG, -1);
                                SigninActivity.Companion.start(AdvActivity.this, null, true);
                                finish();
                            }
                        });
                        return;
                    }
                    startActivity(new Intent(this, HomeActivity.class));
                }
            } else {
                // 国内版跳转手机登录，国际版跳转邮箱登录，都要先判断是否用户名密码登录
                if (AppConfig.isJalvinexCn()) {
                    // Third-party logins restart at the sign-in page; name and password accounts
                    // go to SigninTwiceActivity with the stored name.
                    if (TextUtils.isEmpty(AccountManager.getInstance().getLoginUserName()) || AccountManager.getInstance().isThirdLogin()) {
                        SigninPhoneActivity.Companion.start(this,null,null,null,true);
                    } else {
                        SigninTwiceActivity.start(this, AccountManager.getInstance().getLoginUserName());
                    }
                } else {
                    if (TextUtils.isEmpty(AccountManager.getInstance().getLoginUserName()) || AccountManager.getInstance().isThirdLogin()) {
                        SigninActivity.Companion.start(this, null, true);
                    } else {
                        SigninTwiceActivity.start(this, AccountManager.getInstance().getLoginUserName());
                    }
                }
            }
        }
        // Branches that start their next screen synchronously reach this line, so the ad page
        // closes behind that screen.
        finish();
    }

    /**
     * The bean is sent as a Serializable extra under DATA_ADV, the key showAdvertisement reads
     * back.
     */
    public static void start(Context context,AdvertisementBean data){
        Intent intent = new Intent(context, AdvActivity.class);
        intent.putExtra("DATA_ADV",data);
        context.startActivity(intent);
    }

    /**
     * AdvWebActivity.start uses request code 0, so coming back from the ad link with RESULT_OK
     * resumes routing. Any other result does not call skipToNext here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            skipToNext();
        }
    }

    /**
     * Both taps remove the pending tick first, so the countdown cannot route a second time or
     * leave while the ad link is open.
     */
    @Override
    public void onClick(View v) {
        if (v == skipView){
            handler.removeCallbacks(countdownTask);
            skipToNext();
        } else if (v == adImage){
            handler.removeCallbacks(countdownTask);
            AdvWebActivity.start(this,adData.clickUrlTitle,adData.clickUrl);
        }
    }

    /**
     * Removing the tick keeps a queued run from touching views or starting screens after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
