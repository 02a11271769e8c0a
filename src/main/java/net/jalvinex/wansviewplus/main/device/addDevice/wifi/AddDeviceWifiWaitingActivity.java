/*
 * Shows a waiting screen while a camera joins Wi-Fi, moving a three-step indicator forward and
 * then leaving for a success or failure page. initData reads the intent extras, starts a countdown
 * and picks one of three paths. With a token and the bind flag it starts a token loop in
 * AddRequestUtil, and that loop's listener callbacks advance the steps. With a token but no bind
 * flag it starts a device loop and animates the first progress bar at once. With no token it polls
 * the Wi-Fi result through handler message 300. If no path has closed the screen by the end of the
 * countdown, the timer's onFinish chooses the next page.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import app.common.ImageLoader;
import app.common.ToastUtils;

import device.request.AddRequestUtil;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceOnlineFailActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceOnlineSuccessActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceSuccessActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.WifiResultBean;
import net.jalvinex.wansviewplus.support.customview.VerticalTextview;

public class AddDeviceWifiWaitingActivity extends BaseTittleActivity {
    private VerticalTextview tipSwitcher;
    private ImageView waitImage;
    private TextView tipText;
    private ProgressBar progressOne, progressTwo;
    private ImageView statusImageOne, statusImageTwo, statusImageThree;
    private LottieAnimationView animOne, animTwo, animThree;

    private String deviceId;
    private String token;
    private String ssid;
    private boolean isBind;
    private int deviceType;
    /**
     * Set by onRegistered and read only by the timer's onFinish, where false sends the user to the
     * failure page.
     */
    private boolean connected;
    /**
     * Filled in initData with four tip strings, which tipSwitcher cycles, showing each for 3000 ms
     * with a 500 ms transition.
     */
    private final ArrayList<String> tipList = new ArrayList<>();

    /**
     * Created in initData, so it is null until then; onDestroy checks for null for that reason.
     */
    private WaitCountDownTimer countDownTimer;

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_waiting;
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    /**
     * Runs on the main looper, so queries and view updates posted here run on the UI thread.
     * Message 300 queries only while this activity is the app's current one. Otherwise the message
     * is dropped, nothing is re-posted, and polling stops.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 300) {
                Activity activity = MainApplication.getInstance().getCurrentActivity();
                if (activity == AddDeviceWifiWaitingActivity.this) {
                    queryWifiResult();
                }
            }
        }
    };
    /**
     * Starts at 1, and each updateStepUi call draws the current value before adding one. Trace:
     * initView draws step 1 and step becomes 2. The first progress bar reaching 100 draws step 2,
     * and step becomes 3. A listener event draws step 3 and step becomes 4. A call 1 s later draws
     * the final state and opens the result page.
     */
    private int step = 1;

    // Polls the Wi-Fi result every 5 seconds until the device has reported one
    private void queryWifiResult() {
        DeviceApi deviceApi = new DeviceApi(this);
        deviceApi.getWifiResult(deviceId, ssid, new ResultCallback<WifiResultBean>() {
            @Override
            public void onSuccess(WifiResultBean wifiResultBean) {
                if (wifiResultBean != null) {
                    // An empty notifyTs or "0" means the device has not reported yet, so the same
                    // query is sent again after 5000 ms.
                    if (TextUtils.isEmpty(wifiResultBean.notifyTs) || wifiResultBean.notifyTs.equals("0")) {
                        handler.sendEmptyMessageDelayed(300, 5000);
                    } else {
                        String result = wifiResultBean.result;
                        // Result "1" leaves for the success page and returns early. It stops the
                        // countdown, clears pending message 300 polls and calls finish().
                        if (TextUtils.equals(result, "1")) {
                            countDownTimer.cancel();
                            handler.removeMessages(300);
                            AddDeviceOnlineSuccessActivity.start(AddDeviceWifiWaitingActivity.this, deviceType);
                            finish();
                            return;
                        } else if (TextUtils.equals(result, "2")) {
                            ToastUtils.show(getString(R.string.add_psw_error));
                        } else if (TextUtils.equals(result, "3")) {
                            ToastUtils.show(getString(R.string.add_ssid_not_found));
                        } else {
                            ToastUtils.show(getString(R.string.add_unkown_error));
                        }
                        handler.removeMessages(300);
                        AddDeviceOnlineFailActivity.start(AddDeviceWifiWaitingActivity.this);
                        finish();
                    }
                } else {
                    // A null bean is handled like an unreported result and polled again after 5 s.
                    handler.sendEmptyMessageDelayed(300, 5000);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show(getString(R.string.add_unkown_error));
                AddDeviceOnlineFailActivity.start(AddDeviceWifiWaitingActivity.this);
                finish();
            }
        });
    }

    /**
     * Uses deviceId, which may come from the extras or from a listener event. If it is non-empty
     * the success page opens; otherwise AddDeviceFailActivity gets the same extras. The screen
     * finishes in both cases.
     */
    private void openResultPage() {
        if (!TextUtils.isEmpty(deviceId)) {
            AddDeviceSuccessActivity.start(this, deviceId, isBind, deviceType);
        } else {
            Intent i = new Intent(this, AddDeviceFailActivity.class);
            i.putExtra("isBind", isBind);
            i.putExtra("deviceId", deviceId);
            i.putExtra("type", deviceType);
            startActivity(i);
        }
        finish();
    }

    /**
     * Used by token flows. It puts no ssid extra, so initData chooses the 121 s countdown.
     */
    public static void start(Context context, String deviceId, String token, int deviceType, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceWifiWaitingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("token", token);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", deviceType);
        context.startActivity(intent);
    }

    /**
     * For the active step, hides its status icon and plays its Lottie animation in that spot,
     * while finished steps show the accomplished icon. Only one animation plays at a time; the
     * others are paused.
     */
    private void updateStepUi() {
        if (step == 1) {
            statusImageOne.setImageResource(R.mipmap.ic_pair_waitting_standby);
            statusImageTwo.setImageResource(R.mipmap.ic_pair_waitting_standby);
            statusImageThree.setImageResource(R.mipmap.ic_pair_waitting_standby);
            statusImageOne.setVisibility(View.GONE);
            statusImageTwo.setVisibility(View.VISIBLE);
            statusImageThree.setVisibility(View.VISIBLE);

            animOne.setVisibility(View.VISIBLE);
            animTwo.setVisibility(View.GONE);
            animThree.setVisibility(View.GONE);
            animOne.playAnimation();
            animTwo.pauseAnimation();
            animThree.pauseAnimation();
        } else if (step == 2){
            statusImageOne.setImageResource(R.mipmap.ic_pair_waitting_accomplish);
            statusImageTwo.setImageResource(R.mipmap.ic_pair_waitting_standby);
            statusImageThree.setImageResource(R.mipmap.ic_pair_waitting_standby);

            statusImageOne.setVisibility(View.VISIBLE);
            statusImageTwo.setVisibility(View.GONE);
            statusImageThree.setVisibility(View.VISIBLE);

            animOne.setVisibility(View.GONE);
            animTwo.setVisibility(View.VISIBLE);
            animThree.setVisibility(View.GONE);
            animOne.pauseAnimation();
            animTwo.playAnimation();
            animThree.pauseAnimation();
        } else if (step == 3) {
            statusImageOne.setImageResource(R.mipmap.ic_pair_waitting_accomplish);
            statusImageTwo.setImageResource(R.mipmap.ic_pair_waitting_accomplish);
            statusImageThree.setImageResource(R.mipmap.ic_pair_waitting_standby);

            statusImageOne.setVisibility(View.VISIBLE);
            statusImageTwo.setVisibility(View.VISIBLE);
            statusImageThree.setVisibility(View.GONE);

            animOne.setVisibility(View.GONE);
            animTwo.setVisibility(View.GONE);
            animThree.setVisibility(View.VISIBLE);
            animOne.pauseAnimation();
            animTwo.pauseAnimation();
            animThree.playAnimation();
            // Step 3 schedules one more call after 1000 ms. By then step has become 4, so that
            // call lands in the final branch and opens the result page.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateStepUi();
                }
            }, 1000);
        } else {
            // Reached for any step above 3: every icon shows as accomplished, every animation
            // stops, and the result page opens. step is still incremented afterwards.
            statusImageOne.setImageResource(R.mipmap.ic_pair_waitting_accomplish);
            statusImageTwo.setImageResource(R.mipmap.ic_pair_waitting_accomplish);
            statusImageThree.setImageResource(R.mipmap.ic_pair_waitting_accomplish);

            statusImageOne.setVisibility(View.VISIBLE);
            statusImageTwo.setVisibility(View.VISIBLE);
            statusImageThree.setVisibility(View.VISIBLE);

            animOne.setVisibility(View.GONE);
            animTwo.setVisibility(View.GONE);
            animThree.setVisibility(View.GONE);
            animOne.pauseAnimation();
            animTwo.pauseAnimation();
            animThree.pauseAnimation();

            openResultPage();
        }
        step++;
    }

    /**
     * Animates the bar from 0 to 100 over 1000 ms and calls updateStepUi when the animated value
     * equals 100. This is how the first progress step moves the indicator from step 2 to step 3.
     */
    private void animateProgress(ProgressBar pb) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pb.setProgress((Integer) animation.getAnimatedValue());
                if ((Integer) animation.getAnimatedValue() == 100) {
                    updateStepUi();
                }
            }
        });
        animator.start();
    }

    /**
     * Puts no token extra, so token stays null and initData takes the polling path. A non-empty
     * ssid also selects the 61 s countdown.
     */
    public static void startWithSsid(Context context, String deviceId, String ssid, int deviceType, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceWifiWaitingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", deviceType);
        intent.putExtra("ssid", ssid);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            isBind = getIntent().getBooleanExtra("isBind", false);
            deviceId = getIntent().getStringExtra("deviceId");
            token = getIntent().getStringExtra("token");
            ssid = getIntent().getStringExtra("ssid");
            // Falls back to type 6 when the extra is missing.
            deviceType = getIntent().getIntExtra("type", 6);
        }
        tipList.add(getString(R.string.add_wait_tip_1));
        tipList.add(getString(R.string.add_wait_tip_2));
        tipList.add(getString(R.string.add_wait_tip_3));
        tipList.add(getString(R.string.add_wait_tip_4));
        // tipSwitcher is found in initView, so initView must have run before this line.
        tipSwitcher.setTextList(tipList);
        tipSwitcher.setTextStyle(14, 5, getResources().getColor(R.color.gray_third));
        tipSwitcher.setTextStillTime(3000);
        tipSwitcher.setAnimTime(500);

        // A shorter timeout is used when an ssid was passed in
        if (!TextUtils.isEmpty(ssid)) {
            // Both timers tick every 1000 ms, and onTick refreshes the remaining-seconds text on
            // each tick.
            countDownTimer = new WaitCountDownTimer(61 * 1000, 1000);
        } else {
            countDownTimer = new WaitCountDownTimer(121 * 1000, 1000);
        }
        countDownTimer.start();

        // selectModel chooses per-type pairing data; a null waitingView means this type has none,
        // so the image is left unchanged.
        PairModelManager modelManager = PairModelManager.getInstance(this);
        modelManager.selectModel(deviceType);
        if (modelManager.waitingView == null) {
            // A model the manager does not know (the battery camera, type 5) keeps the layout's picture.
        } else if (AppConfig.isWansview() || AppConfig.isHugolog()) {
            // The two build flavours checked here load the picture through ImageLoader; all other
            // builds set the resource directly.
            ImageLoader.getInstance().loadResourceData(this, modelManager.waitingView.getImageId(), waitImage);
        } else {
            waitImage.setImageResource(modelManager.waitingView.getImageId());
        }

        AddRequestUtil.Companion.getInstance().reset();
        AddRequestUtil.Companion.getInstance().setStatusListener(new AddRequestUtil.StatusListener() {
            @Override
            public void onRegistered(boolean connected) {
                AddDeviceWifiWaitingActivity.this.connected = connected;
                if (connected) {
                    runOnUiThread(() -> animateFirstProgress());
                }
            }

            @Override
            public void onDeviceOnline(boolean isOnline, @NonNull String deviceId) {
                // Non-jalvinex builds take the device id from the device-online event. Jalvinex
                // builds wait for the gateway-ready event below instead. Each build advances the
                // steps from exactly one of the two.
                if (isOnline && !AppConfig.isJalvinex()) {
                    AddDeviceWifiWaitingActivity.this.deviceId = deviceId;
                    runOnUiThread(() -> refreshStepsAfterDevice());
                }
            }

            @Override
            public void onGatewayReady(boolean isOnline, @NonNull String deviceId) {
                // Only builds where AppConfig.isJalvinex() is true advance here, keeping the
                // device id this event reports.
                if (isOnline && AppConfig.isJalvinex()) {
                    AddDeviceWifiWaitingActivity.this.deviceId = deviceId;
                    runOnUiThread(() -> refreshSteps());
                }
            }

            private void animateFirstProgress() {
                animateProgress(progressOne);
            }

            private void refreshStepsAfterDevice() {
                updateStepUi();
            }

            private void refreshSteps() {
                updateStepUi();
            }
        });

        // With a token and isBind, the first bar waits for onRegistered(true). With a token and no
        // bind, the device loop runs on deviceId and the bar starts at once. With no token,
        // message 300 sends the first query immediately, with no delay.
        if (token != null) {
            if (isBind) {
                AddRequestUtil.Companion.getInstance().startTokenLoop(token);
            } else {
                AddRequestUtil.Companion.getInstance().startDeviceLoop(deviceId);
                animateProgress(progressOne);
            }
        } else {
            handler.sendEmptyMessage(300);
            animateProgress(progressOne);
        }
    }


    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(getResources().getString(R.string.add_wireless_connecting_nav));
        tipSwitcher = (VerticalTextview) findViewById(R.id.tv_second);
        waitImage = (ImageView) findViewById(R.id.iv_wait);
        tipText = (TextView) findViewById(R.id.tv_tip_one);
        progressOne = (ProgressBar) findViewById(R.id.pb_one);
        progressTwo = (ProgressBar) findViewById(R.id.pb_tow);
        statusImageOne = (ImageView) findViewById(R.id.iv_status_1);
        statusImageTwo = (ImageView) findViewById(R.id.iv_status_2);
        statusImageThree = (ImageView) findViewById(R.id.iv_status_3);
        animOne = (LottieAnimationView) findViewById(R.id.lav_wait_1);
        animTwo = (LottieAnimationView) findViewById(R.id.lav_wait_2);
        animThree = (LottieAnimationView) findViewById(R.id.lav_wait_3);
        updateStepUi();
    }

    @Override
    public void onClickView(View v) {
        // Only the back image is handled; finish() leads to onDestroy, which stops the countdown.
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Tip scrolling runs only while the screen is in the foreground and restarts in onResume.
        tipSwitcher.stopScrolling();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tipSwitcher.startScrolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from opening another page after this screen has closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The AddRequestUtil job is cancelled here only for non-jalvinex builds.
        if (!AppConfig.isJalvinex()) {
            AddRequestUtil.Companion.getInstance().cancelJob();
        }
    }

    /**
     * An inner class, so it reads token, connected, isBind and deviceId as they stand when it
     * fires, not when it was created.
     */
    class WaitCountDownTimer extends CountDownTimer {

        public WaitCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // With no token, meaning the polling path, a timeout always goes to the online failure
            // page. With a token, the job is cancelled first, and then the flags decide. Example:
            // isBind true and connected true with a non-empty deviceId opens the success page with
            // the timeout flag. The same flags with an empty deviceId, or with connected false,
            // open AddDeviceFailActivity.
            if (token == null) {
                AddDeviceOnlineFailActivity.start(AddDeviceWifiWaitingActivity.this);
            } else {
                AddRequestUtil.Companion.getInstance().cancelJob();
                if (!connected || !isBind) {
                    Intent i = new Intent(AddDeviceWifiWaitingActivity.this, AddDeviceFailActivity.class);
                    i.putExtra("isBind", isBind);
                    i.putExtra("deviceId", deviceId);
                    i.putExtra("type", deviceType);
                    startActivity(i);
                } else {
                    if (!TextUtils.isEmpty(deviceId)) {
                        AddDeviceSuccessActivity.startAfterTimeout(AddDeviceWifiWaitingActivity.this, deviceId, isBind, deviceType, true);
                    } else {
                        Intent i = new Intent(AddDeviceWifiWaitingActivity.this, AddDeviceFailActivity.class);
                        i.putExtra("isBind", isBind);
                        i.putExtra("deviceId", deviceId);
                        i.putExtra("type", deviceType);
                        startActivity(i);
                    }
                }
            }
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 60999 ms remaining is shown as 60 seconds.
            tipText.setText(String.format(getResources().getString(R.string.add_wait_time), millisUntilFinished / 1000));
        }
    }

}
