/*
 * Decides where the app goes at launch. On a cold start it shows an animated splash image while a
 * background thread fetches start-up data. That data is turned into one of three messages (show
 * ad, open guide, route by login state), which are posted to a main-thread handler. The handler
 * holds each message until the splash animation has finished, so navigation never cuts the
 * animation short. On the way, the start-up data can raise an update dialog, a privacy dialog and
 * a storage-permission request, and each of these resumes the chain in navigateToAdOrHome. If the
 * home screen is already alive, the splash is skipped and the push or link parameters are handled
 * straight away.
 */
package net.jalvinex.wansviewplus.main.welcome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import account.AccountManager;

import cloud.CloudPlanUtils;

import app.common.AppStoreUtils;
import app.common.BiometricHelper;
import app.common.ImageLoader;
import app.common.LanguageHelper;

import country.CountryCodeLoader;

import app.dialog.DownloadDialog;
import app.dialog.PrivacyDialog;

import event.ShareEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import crash.Logger;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.SigninBiometricActivity;
import net.jalvinex.wansviewplus.main.account.SigninGestureActivity;
import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.account.SigninTwiceActivity;
import net.jalvinex.wansviewplus.main.alert.AlertDetailActivity;
import net.jalvinex.wansviewplus.main.application.AliPermissionBaseActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.mine.SystemMsgActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.CloudApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgBean;
import net.jalvinex.wansviewplus.support.core.bean.advertise.AdvertiseUrl;
import net.jalvinex.wansviewplus.support.core.bean.advertise.AdvertisementBean;
import net.jalvinex.wansviewplus.support.core.bean.start.AppStartUpBean;
import net.jalvinex.wansviewplus.support.core.bean.start.AppVersionBean;

import prefs.PreferenceStore;

public class SplashActivity extends AliPermissionBaseActivity {
    private ImageView splashImage;
    /**
     * Handler bound to the looper of updateThread; any message it receives runs fetchStartUpInfo
     * off the main thread. It is created in startUpdateThread, so it stays null when onCreate
     * returns early.
     */
    private Handler updateHandler;
    private UserApiUnit userApi;
    /**
     * Set true when the splash animation ends, or at once when no animation runs; mainHandler
     * defers every message until it is true. It is written and read only on the main thread.
     */
    private boolean animationDone = false;
    /**
     * Advertisements from the last successful start-up fetch. The storage-permission callbacks
     * read this field when they call navigateToAdOrHome. It stays null until that fetch succeeds.
     */
    private List<AdvertisementBean> advertisementList;
    private HandlerThread updateThread;
    /**
     * Main-thread handler that performs the actual navigation, so activities are started on the UI
     * thread whichever thread produced the decision.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // While the animation is still running, the message is copied and reposted 100 ms
            // later instead of being handled, and this repeats until animationDone is true. For
            // example, a decision made 1200 ms after the animation started is retried about every
            // 100 ms until the animation ends near 3000 ms.
            if (animationDone) {
                // 10:显示广告 11:打开引导页 12:按登录状态跳转
                switch (msg.what) {
                    case 10:
                        AdvActivity.start(SplashActivity.this, (AdvertisementBean) msg.obj);
                        // The ad screen takes over, so the splash closes here. Case 12 needs no
                        // finish in this switch because navigateByLoginState finishes the activity
                        // itself.
                        finish();
                        break;

                    case 11:
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        finish();
                        break;

                    case 12:
                        navigateByLoginState();
                        break;
                    default:
                        break;
                }
            } else {
                // 动画未结束，稍后再处理
                Message newMsg = new Message();
                newMsg.what = msg.what;
                newMsg.obj = msg.obj;
                // Clearing the queue first keeps a single pending decision. Every sender in this
                // class also clears the queue before posting, so the latest decision always wins.
                removeCallbacksAndMessages(null);
                sendMessageDelayed(newMsg, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainApplication.getInstance().initSdkIfNeeded();
        super.onCreate(savedInstanceState);
        userApi = new UserApiUnit(this);
        //主界面仍存活时，直接处理传入的参数，不再显示启动页
        for (Activity activity : MainApplication.getInstance().getActivityList()) {
            if (TextUtils.equals(activity.getClass()
                    .getSimpleName(), HomeActivity.class.getSimpleName())) {
                // A live home screen means the app is already running. The layout, animation and
                // update thread are all skipped and the incoming intent is handled directly, which
                // is why onDestroy must null-check updateThread.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    if (getIntent() == null) {
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        Logger.debug("SplashActivity", "dealGCM");
                        handlePushIntent(getIntent());
                    }
                    return;
                }
                break;
            }
        }
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        splashImage = findViewById(R.id.iv_bg);
        //跨应用调用时，转发链接中的参数
        if (getIntent() != null) {
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    String key = data.getQueryParameter("key");
                    String name = data.getQueryParameter("name");
                    String value = data.getQueryParameter("type");
                    EventBus.getDefault().postSticky(
                            new ShareEvent(key, name, value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Without the animation, animationDone is set at once, so mainHandler acts on the first
        // message it receives.
        if (!AppConfig.isHomeguardLive()) {
            //开启APP启动动画
            startSplashAnimation();
        } else {
            animationDone = true;
        }

        //开启检测更新线程
        startUpdateThread();

        //检测更新
        updateHandler.sendEmptyMessage(0x0d);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        super.onSysNoticeOpened(title, summary, extraMap);
    }

    /*
     * 申请存储权限
     */
    private void requestStoragePermission() {
        // Both outcomes continue to navigateToAdOrHome with the stored advertisements. The
        // permission result only decides whether country codes are loaded from assets first.
        checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                ((CountryCodeLoader) MainApplication.assetsHelper).load();
                navigateToAdOrHome(advertisementList);
            }

            @Override
            public void onDenied(boolean shouldShowRequestPermissionRationale) {
                navigateToAdOrHome(advertisementList);
            }
        });
    }

    /*
     * 处理推送传递的参数
     */
    private void handlePushIntent(Intent intent) {
        // Routing by push extras. With a device id, the type selects alert detail (5010), device
        // settings (1010) or feeding records (6020), and any other type starts nothing. Without a
        // device id, type 9010 fetches a system message. With neither extra set, link parameters
        // are forwarded and the home screen opens.
        String device = intent.getStringExtra("did");
        String type = intent.getStringExtra("type");
        if (!TextUtils.isEmpty(device) || !TextUtils.isEmpty(type)) {
            if (!TextUtils.isEmpty(device)) {
                if (!TextUtils.equals(type, "5010")) {
                    if (TextUtils.equals(type, "1010")) {//跳转到设备设置
                        Intent deviceIntent = new Intent(this, DeviceSettingInfoActivity.class);
                        deviceIntent.putExtra("deviceId", device);
                        deviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(deviceIntent);
                    } else if (TextUtils.equals(type, "6020")) {//喂食记录
                        FeedingRecordsActivity.Companion.launchClearTop(this, device);
                    }
                } else {
                    MainApplication.getInstance().getDeviceCache().get(device);
                    Intent alertIntent = new Intent(this, AlertDetailActivity.class);
                    alertIntent.putExtra("deviceId", device);
                    alertIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(alertIntent);

                }
            } else if (TextUtils.equals(type, "9010")) {//9010为系统通知
                // The lookup is asynchronous, and the finish() at the end of this method runs
                // before the lookup completes. The callbacks still start their targets with this
                // activity as the context.
                String msgid = intent.getStringExtra("msgid");
                CloudApi cloudApi = new CloudApi(MainApplication.getInstance());
                cloudApi.getSystemMessage(msgid, new ResultCallback<SystemMsgBean>() {
                    @Override
                    public void onSuccess(SystemMsgBean result) {
                        // A null result is handled as a failure, which opens the system message
                        // list.
                        if (result == null) {
                            onFail(-1, null);
                            return;
                        }
                        // Only the first action is read, so acts must hold at least one entry. Its
                        // tags value selects in-app routing ("app") or a web page ("web"), and any
                        // other tag starts nothing.
                        String tags = result.acts.get(0).tags;
                        if (tags.equals("app")) {
                            switch (result.acts.get(0).url) {
                                case "app://purchaseCloudStorage":
                                    CloudPlanUtils.openPurchaseCloudStorage(SplashActivity.this, true);
                                    break;
                                case "app://cloudStorageHome":
                                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                    intent.putExtra("position", 2);  //打开通知跳转至订阅页
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    break;

                                case "app://aboutCloudStorage":
                                    // Per-account flag stored in the ACCOUNT preferences under
                                    // IS_CLOUD_NEW_USER_ plus the login user name; when it is
                                    // absent the value is false.
                                    boolean isNewUser = PreferenceStore.getInstance(SplashActivity.this, "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", AccountManager.getInstance().getLoginUserName()), false);

                                    CloudPlanUtils.openAboutCloudStorage(SplashActivity.this, true, isNewUser);

                                    break;
                                case "app://mallHome":
                                    Intent mallIntent = new Intent(SplashActivity.this, HomeActivity.class);
                                    mallIntent.putExtra("position", 3);  //打开云商城
                                    mallIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(mallIntent);
                                    break;
                                case "app://coupon":
                                    CloudPlanUtils.openWebPage(SplashActivity.this, AppConfig.couponsUrl, getString(R.string.me_coupon), true);
                                    break;
                                case "app://systemMessage":
                                default:
                                    Intent newIntent = new Intent(SplashActivity.this, SystemMsgActivity.class);
                                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(newIntent);
                                    break;
                            }
                        } else if (tags.equals("web")) {
                            Intent intent = new Intent(SplashActivity.this, AdvWebActivity.class);
                            intent.putExtra("url", result.acts.get(0).url);
                            // The title goes under the extra key "tittle" as spelled, and the
                            // receiving activity must read that same key.
                            intent.putExtra("tittle", result.title);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onFail(int code, String message) {
                        Intent intent = new Intent(SplashActivity.this, SystemMsgActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }
        } else {
            // Reached when the push carries neither did nor type. Any failure while reading the
            // link data, including missing data, is caught, and the finally block opens the home
            // screen regardless.
            Uri data = getIntent().getData();
            try {
                String key = data.getQueryParameter("key");
                String name = data.getQueryParameter("name");
                String value = data.getQueryParameter("type");
                EventBus.getDefault().postSticky(
                        new ShareEvent(key, name, value));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            }
        }

        // Every branch ends the splash here, including those that started nothing and the one
        // still waiting on the system-message request.
        finish();
    }

    /*
     * 开启检测更新线程
     * */
    private void startUpdateThread() {
        // The thread must be started before its looper is requested. getLooper() waits until the
        // thread has prepared its looper, so the handler below is always bound to a live looper.
        updateThread = new HandlerThread("check_update");
        updateThread.start();

        updateHandler = new Handler(updateThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fetchStartUpInfo();
            }
        };
    }

    /*
     * 显示隐私协议
     * */
    private void showPrivacyDialog() {
        // Shown only from fetchStartUpInfo, for zh-language sessions of the two flavors checked
        // there, while the agreement flag is unset.
        PrivacyDialog privacyDialog = new PrivacyDialog(SplashActivity.this);
        privacyDialog.setListener(new PrivacyDialog.PrivacyListener() {
            @Override
            public void onAgree() {
                // Agreeing continues the launch chain through the permission request and then
                // initialises push with the flag from AppConfig.isFirebasePush(). Cancelling posts
                // no message, so no navigation follows from this dialog.
                requestStoragePermission();
                MainApplication.getInstance().initPush(AppConfig.isFirebasePush());
            }

            @Override
            public void onCancel() {
            }
        });
        privacyDialog.show();
    }

    /*
     * 判断登录状态，跳转到相应页面
     * */
    private void navigateByLoginState() {
        // Order for a logged-in user with a valid token: resolve the account node URL, then prefer
        // gesture unlock, then biometric unlock, then either a silent re-sign-in (when no node URL
        // is known) or the home screen.
        String email = AccountManager.getInstance().getLoginUserName();
        if (!TextUtils.isEmpty(email)) {
            //已登录
            if (AccountManager.getInstance().isTokenValid()) {
                //获取uacBaseUrl，并据此重置其它地址
                if (email.startsWith("G") || email.startsWith("W")) {
                    //G和W开头的账号，用allyCode获取uacBaseUrl
                    AppConfig.uacBaseUrl = PreferenceStore.getAccountNodeUrl(this, AccountManager.getInstance().getAllyCode());
                } else {
                    AppConfig.uacBaseUrl = PreferenceStore.getAccountNodeUrl(this, email);
                }
                AppConfig.resetUrls();
                // A G account with no saved node URL goes to the sign-in screen instead of any
                // unlock screen.
                if (TextUtils.isEmpty(AppConfig.uacBaseUrl) && email.startsWith("G")) {
                    SigninActivity.Companion.start(SplashActivity.this, null, true);
                } else {

                    // The gesture preference is keyed USE_GESTURE plus the account name, and it
                    // takes precedence over biometric unlock.
                    boolean useGesture = PreferenceStore.getInstance(MainApplication.getInstance(), "ACCOUNT").get("USE_GESTURE" + email, false);
                    if (useGesture) {
                        SigninGestureActivity.start(this, email);
                    } else {
                        BiometricHelper biometricHelper = BiometricHelper.INSTANCE;
                        if (biometricHelper.canUseBiometric(this) && biometricHelper.isBiometricEnabled(this, email)) {
                            SigninBiometricActivity.Companion.start(this, email);
                        } else {
                            if (TextUtils.isEmpty(AppConfig.uacBaseUrl)) {
                                //uacBaseUrl为空时，用保存的账号密码重新登录
                                UserApiUnit userApiUnit = new UserApiUnit(SplashActivity.this);
                                // Signs in again with the stored password of the most recent
                                // account. Each callback finishes the activity itself once the
                                // result arrives.
                                String password = AccountManager.getInstance().getRecentAccount().getPassword();
                                userApiUnit.signInWithEmail(email, password, new ResultCallback<SigninBean>() {
                                    @Override
                                    public void onSuccess(SigninBean result) {
                                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        SigninActivity.Companion.start(SplashActivity.this, null, true);
                                        finish();
                                    }
                                });
                                // Returning here skips the finish() at the end of the method, so
                                // the splash stays open until the sign-in callback runs.
                                return;
                            } else {
                                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                            }
                        }
                    }
                }
            } else {
                //登录状态已失效
                if (AppConfig.isJalvinexCn()) {
                    // The outer check already guarantees a non-empty name here, so only the
                    // third-party login flag decides between the re-login screen and the flavor's
                    // full sign-in screen. The same holds for the branch below.
                    if (!TextUtils.isEmpty(email) && !AccountManager.getInstance().isThirdLogin()) {
                        SigninTwiceActivity.start(this, email);
                    } else {
                        //手机登录界面
                        SigninPhoneActivity.Companion.start(SplashActivity.this, null, null, null, true);
                    }
                } else {
                    if (!TextUtils.isEmpty(email) && !AccountManager.getInstance().isThirdLogin()) {
                        SigninTwiceActivity.start(this, email);
                    } else {
                        SigninActivity.Companion.start(SplashActivity.this, null, true);
                    }
                }
            }
        } else {
            if (AppConfig.isJalvinexCn()) {
                //手机登录界面
                SigninPhoneActivity.Companion.start(SplashActivity.this, null, null, null, true);
            } else {
                SigninActivity.Companion.start(SplashActivity.this, null, true);
            }
        }
        // Reached by every path except the silent re-sign-in, which finishes from its callbacks.
        finish();
    }

    /*
     * 启动后，获取APP必要信息
     * 如广告、app版本信息
     * */
    private void fetchStartUpInfo() {
        //获取广告和版本信息
        userApi.fetchAppStartUp(new ResultCallback<AppStartUpBean>() {
            @Override
            public void onSuccess(AppStartUpBean result) {
                AppVersionBean versionInfoBean = result.appVersion;
                List<AdvertisementBean> advertisementBeans = result.appActivity;
                if (versionInfoBean != null) {
                    //检测更新
                    Pair<Integer, AppVersionBean.Version> pairUpdate = AppStoreUtils.INSTANCE.checkUpdate(SplashActivity.this, versionInfoBean);
                    int updateType = pairUpdate.getFirst();
                    AppVersionBean.Version versionContent = pairUpdate.getSecond();
                    //强制更新或不跳过更新版本
                    boolean isVersionCodeBlock = PreferenceStore.getInstance(SplashActivity.this, "APP").get("APP_VERSION_" + pairUpdate.getSecond().versionName, false);

                    // Type 9 shows the dialog on every launch. Type 4 shows it only while that
                    // version's flag is unset, and the flag is set before showing. For example,
                    // with versionName X, the first launch shows the type 4 dialog and stores
                    // APP_VERSION_X = true, so later launches go on to the privacy and permission
                    // step.
                    if (updateType == 9 || (updateType == 4 && !isVersionCodeBlock)) {
                        PreferenceStore.getInstance(SplashActivity.this, "APP").put("APP_VERSION_" + pairUpdate.getSecond().versionName, true);
                        // The last argument is true only for type 9.
                        DownloadDialog dialog = new DownloadDialog(SplashActivity.this, pairUpdate.getSecond().url, pairUpdate.getSecond().urlType, updateType == 9);
                        dialog.setListener(new DownloadDialog.DownloadListener() {
                            // Only cancelling continues to navigateToAdOrHome. Confirming opens
                            // the store and posts no navigation message.
                            @Override
                            public void onConfirm(boolean skipCurVersion) {
                                //跳转至应用商店
                                AppStoreUtils.INSTANCE.openStore(SplashActivity.this, versionContent);
                            }

                            @Override
                            public void onCancel() {
                                navigateToAdOrHome(advertisementBeans);
                            }
                        });
                        dialog.show();
                        // Returning here leaves advertisementList unset; the cancel callback
                        // passes the local list to navigateToAdOrHome directly.
                        return;
                    }
                }
                //ajcloud渠道且为中文环境时，未同意隐私条款则先显示隐私协议，否则直接申请权限
                if (AppConfig.isJalvinex() || AppConfig.isJalvinexCn()) {
                    if (LanguageHelper.getCurrentLanguage().equals("zh")) {
                        boolean isAgree = PreferenceStore.getInstance(SplashActivity.this, "APP").get("IS_AGREE_PRIVACY_TERMS", false);
                        if (!isAgree) {
                            showPrivacyDialog();
                        } else {
                            requestStoragePermission();
                        }

                    } else {

                        requestStoragePermission();
                    }
                } else {
                    requestStoragePermission();
                }
                // Kept in the field that the permission callbacks pass to navigateToAdOrHome.
                advertisementList = advertisementBeans;
            }

            @Override
            public void onFail(int code, String message) {
                // A failed fetch skips the update, privacy, permission, guide and ad steps and
                // routes purely by login state.
                Message msg = new Message();
                msg.what = 12;
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.sendMessage(msg);
            }
        });
        // Sent right after the start-up request is issued, whatever that request's result.
        userApi.syncTimezones();
    }

    /*
     * 判断显示启动广告还是首页
     * */
    private void navigateToAdOrHome(List<AdvertisementBean> advertisementBeans) {
        //新版本安装之后，进入引导页
        int versionCode = AppStoreUtils.INSTANCE.getVersionCode(this);
        // The stored APP_VERSION defaults to 0, so a first run of the isWansview flavor always
        // sees a higher code. For example, with 118 stored and 120 installed, the guide opens once
        // and 120 is stored, so the next launch goes on to the ad check.
        int myVersionCode = PreferenceStore.getInstance(this, "APP").get("APP_VERSION", 0);

        if (AppConfig.isWansview() && versionCode > myVersionCode) {
            PreferenceStore.getInstance(this, "APP").put("APP_VERSION", versionCode);
            //打开引导页
            Message msg = new Message();
            msg.what = 11;
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.sendMessage(msg);
        } else {
            //检测缓存
            if (advertisementBeans != null && advertisementBeans.size() > 0) {
                //有广告
                if (advertisementBeans.get(0).androidAdvUrls != null) {
                    AdvertisementBean advertisementBean = advertisementBeans.get(0);
                    AdvertiseUrl advertiseUrl = advertisementBean.androidAdvUrls;
                    // The large image URL is passed as the name to Glide's getPhotoCacheDir. A
                    // result that exists and has non-zero length counts as cached.
                    File file = com.bumptech.glide.Glide.getPhotoCacheDir(SplashActivity.this, advertiseUrl.large);
                    if (file != null && file.exists() && file.length() > 0) {

                        //有缓存查看有效期
                        //检测时效性
                        long startTimestamp = advertisementBean.startTimestamp;
                        long endTimestamp = advertisementBean.endTimestamp;

                        long current = System.currentTimeMillis();
                        // Both ends of the window are inclusive and are compared with epoch
                        // milliseconds, so the bean's timestamps must be in milliseconds. For
                        // example, start 1000, end 5000 and current 5000 still shows the ad.
                        if (current >= startTimestamp && current <= endTimestamp) {
                            //在有效期内
                            Message msg = new Message();
                            msg.what = 10;
                            msg.obj = advertisementBean;
                            mainHandler.removeCallbacksAndMessages(null);
                            mainHandler.sendMessage(msg);
                            return;
                        }
                    } else {
                        //开始缓存
                        ImageLoader.getInstance().preloadUrl(MainApplication.getInstance(), advertiseUrl.large);
                    }


                }
            }

            //没有缓存，或者广告不在有效期内
            Message msg = new Message();
            msg.what = 12;
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.sendMessage(msg);
        }
    }

    /*
     * 开启启动动画
     * */
    private void startSplashAnimation() {
        // The image scales from 1.1x down to 1x while fading in from transparent.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

        WindowManager wm = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // The pivot sits on the screen's right edge at half its height, so the zoom settles toward
        // that point.
        splashImage.setPivotX(displayMetrics.widthPixels);
        splashImage.setPivotY(displayMetrics.heightPixels / 2);
        final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(splashImage, scaleXHolder, scaleYHolder, alphaHolder);
        // A 500 ms delay plus a 2500 ms run, so animationDone turns true about 3 s after start,
        // and mainHandler holds navigation until then.
        objectAnimator.setDuration(2500).setStartDelay(500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility is switched on one start-delay (500 ms) after this callback fires, so
                // the image stays hidden until then.
                splashImage.postDelayed(() -> splashImage.setVisibility(View.VISIBLE), objectAnimator.getStartDelay());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationDone = true;
            }
        });
        objectAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Pending navigation messages are dropped, so none can start an activity after this one is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // updateThread is null when onCreate returned early for a live home screen.
        if (updateThread != null) {
            updateThread.quit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the back key cannot leave the splash; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
