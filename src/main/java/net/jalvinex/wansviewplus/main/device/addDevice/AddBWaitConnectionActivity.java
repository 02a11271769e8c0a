/*
 * Waits for a freshly paired device to come online, then opens the success or failure page. Two
 * messages on a main-looper handler drive the wait. Message 300 fetches the account's device list
 * and picks a device activated within the last 10 s, and fetchDeviceUrl then resolves gatewayUrl
 * from the master device's config and posts 400. Message 400 asks that gateway for the device's
 * info every 5 s until it reports online. A CountDownTimer runs alongside and opens the failure
 * page when it ends. initData chooses where the chain starts, and the network callbacks rewrite
 * the shared deviceId, gatewayUrl and deviceType as they go.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import crash.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.ImageLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceFailActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice.AddSuccessfullyActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceGeneralsBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.PostRequest;
import net.jalvinex.wansviewplus.support.customview.VerticalTextview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.AccountManager;

public class AddBWaitConnectionActivity extends BaseTittleActivity {

    /**
     * These fields are filled by AddBWaitConnectionActivity_ViewBinding when ButterKnife.bind runs
     * in initView.
     */
    @BindView(R.id.iv_wait)
    ImageView mWait;
    @BindView(R.id.tv_second)
    VerticalTextview mUpTime;
    @BindView(R.id.tv_tip_two)
    TextView mNoteTime;
    @BindView(R.id.tv_tip_one)
    TextView tv_tip_one;
    /**
     * Holds the four tip strings that mUpTime cycles through while the page waits.
     */
    private final ArrayList<String> tipTexts = new ArrayList<>();
    /**
     * masterId is the device whose config is asked for the gateway URL. deviceId is the device
     * polled for online status, and the device-list check can replace it. gatewayUrl is set only
     * by fetchDeviceUrl.
     */
    private String masterId, deviceId, gatewayUrl;
    /**
     * timeLeft is in seconds and is multiplied by 1000 for the countdown. deviceType is taken from
     * the cache in fetchDeviceUrl and sent in the online poll.
     */
    private int pairType, timeLeft, deviceType;
    private boolean isBind;

    /**
     * Builds a body of the form {"meta":{locale, localtz, accessToken}} and posts it to the
     * device-list URL. If building the JSON throws, it returns without posting message 300.
     */
    private void fetchDeviceList() {
        LocalInfo localInfo = ((MainApplication) getApplicationContext()).getLocalInfo();
        JSONObject meta = new JSONObject();
        try {
            JSONObject metaTmp = new JSONObject();
            metaTmp.put("locale", localInfo.getAppLang());
            metaTmp.put("localtz", localInfo.timeZone);
            metaTmp.put("accessToken", AccountManager.getInstance().getAccessToken());
            meta.put("meta", metaTmp);
            meta.put("data", (JSONObject) null);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        OkGo.<ResponseBean<DeviceListBean>>post(AppConfig.deviceListV2Url)
                .tag(this)
                .upJson(meta.toString().replace("\\", ""))
                .execute(new JsonCallback<ResponseBean<DeviceListBean>>() {

                    @Override
                    public void onSuccess(Response<ResponseBean<DeviceListBean>> response) {
                        ResponseBean<DeviceListBean> body = response.body();
                        // A non-success response polls the list again by message 300 after 3 s.
                        if (body.isSuccess()) {
                            DeviceListBean deviceListBean = body.result;
                            // The cache is refreshed before the check, so that fetchDeviceUrl,
                            // which reads the chosen deviceId from the cache, finds it.
                            MainApplication.getInstance().getDeviceCache().upDate(deviceListBean.conDevices, deviceListBean.devGenerals);
                            List<DeviceGeneralsBean> devGenerals = deviceListBean.devGenerals;
                            checkRecentlyActiveDevice(devGenerals);
                        } else {
                            messageHandler.sendEmptyMessageDelayed(300, 3000);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<DeviceListBean>> response) {
                        super.onError(response);
                        messageHandler.sendEmptyMessageDelayed(300, 3000);
                    }
                });
    }

    /**
     * Filled from the gateway's slave list in loadSlaveDevices; in this class it is only counted
     * in a log line.
     */
    List<String> slaveIds;

    /**
     * The first device whose activeTime is less than 10,000 ms before now wins. With now =
     * 1,000,000 ms, activeTime 992,000 gives 8,000 and is taken, while 989,000 gives 11,000 and is
     * skipped. Pending list polls are removed before moving on. With no match, or an empty list,
     * the list is polled again in 3 s.
     */
    private void checkRecentlyActiveDevice(List<DeviceGeneralsBean> devices) {
        long currentTime = System.currentTimeMillis();
        for (DeviceGeneralsBean generalItem : devices) {
            Logger.info("checkDeviceCash  =====:=---currentTime:" + currentTime + "  activeTime:" + generalItem.activeTime + " --" + (currentTime - generalItem.activeTime));
            if (currentTime - generalItem.activeTime < 10 * 1000) {
                messageHandler.removeMessages(300);
                deviceId = generalItem.deviceId;
                fetchDeviceUrl();
                return;
            }
        }
        messageHandler.sendEmptyMessageDelayed(300, 3000);
        Logger.info("checkDeviceCash  =====:=---deviceID:" + deviceId);
    }

    /**
     * A non-empty deviceId leads to the success page and closes this one; otherwise the failure
     * page opens.
     */
    private void navigateToResult() {
        if (!TextUtils.isEmpty(deviceId)) {
            AddSuccessfullyActivity.launch(this, masterId, deviceId, isBind, pairType);
            finish();
        } else {
            openFailPage();
        }

    }

    private void fetchDeviceUrl() {
        // deviceId must already be in the cache here, or this lookup fails. Its type is kept for
        // the online poll, but the request itself names masterId.
        deviceType = MainApplication.getInstance().getDeviceCache().get(deviceId).deviceType;
        JSONObject meta = new JSONObject();
        try {
            JSONArray devices = new JSONArray();
            JSONObject device = new JSONObject();
            device.put("deviceId", masterId);

            // The master's deviceType is sent only when the master is cached.
            Camera camera = MainApplication.getInstance().getDeviceCache().get(masterId);
            if (camera != null) {
                device.put("deviceType", camera.deviceType);
            }

            devices.put(device);
            meta.put("devices", devices);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<DeviceUrlBean>>post(AppConfig.devConfigUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(meta, null))
                .execute(new JsonCallback<ResponseBean<DeviceUrlBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<DeviceUrlBean>> response) {
                        super.onError(response);
                        messageHandler.sendEmptyMessage(300);
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<DeviceUrlBean>> response) {
                        ResponseBean<DeviceUrlBean> body = response.body();
                        if (body.isSuccess()) {
                            DeviceUrlBean result = body.result;
                            List<DeviceUrlBean.UrlInfo> devices = result.devices;
                            // An empty device list posts no message, so from here only the
                            // countdown ends the wait.
                            if (devices == null || devices.size() == 0) {
                                return;
                            }
                            for (DeviceUrlBean.UrlInfo item : result.devices) {
                                // Only the entry for masterId is used. A null subDevConfigs
                                // restarts the list poll. Otherwise 400 is posted even if the key
                                // was absent, and pollDeviceOnline then retries every 5 s while
                                // gatewayUrl is empty.
                                if (TextUtils.equals(item.deviceId, masterId)) {
                                    Map<String, String> subDevConfigs = item.subDevConfigs;
                                    if (subDevConfigs != null) {
                                        // The config key depends on pair type: 22 reads
                                        // "6.appGatewayUrl" and 17 reads "3.appGatewayUrl"; a
                                        // gateway (14) is asked at its own gateway URL; other
                                        // types leave gatewayUrl as it was.
                                        if (pairType == 22) {
                                            gatewayUrl = subDevConfigs.get("6.appGatewayUrl");
                                        } else if (pairType == 17) {
                                            gatewayUrl = subDevConfigs.get("3.appGatewayUrl");
                                        } else if (pairType == 14) {
                                            gatewayUrl = item.gatewayUrl;
                                        }

                                        messageHandler.sendEmptyMessage(400);
                                    } else {
                                        messageHandler.sendEmptyMessage(300);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * With no gateway URL yet, this cancels pending list polls and tries again in 5 s. Otherwise
     * it posts one device (did, empty scopes, isShare false, deviceType) to gatewayUrl plus the
     * info path.
     */
    private void pollDeviceOnline() {
        if (TextUtils.isEmpty(gatewayUrl)) {
            messageHandler.removeMessages(300);
            messageHandler.sendEmptyMessageDelayed(400, 5 * 1000);
            return;
        }
        JSONObject meta = new JSONObject();
        try {
            JSONArray devices = new JSONArray();
            JSONObject device = new JSONObject();
            device.put("did", deviceId);
            JSONArray scopes = new JSONArray();
            device.put("scopes", scopes);
            device.put("isShare", false);
            // A type of 0, the field default or a cached zero, becomes 4. The value is stored, so
            // later polls send 4 as well.
            if (deviceType == 0) {
                deviceType = 4;
            }
            device.put("deviceType", deviceType);
            devices.put(device);
            meta.put("devices", devices);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = gatewayUrl + AppConfig.fetchInfosPath;
        OkGo.<ResponseBean<DevicesInfosBean>>post(url)
                .tag(this)
                .upJson(AppConfig.buildRequest(meta, null))
                .execute(new JsonCallback<ResponseBean<DevicesInfosBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<DevicesInfosBean>> response) {
                        super.onError(response);
                        // Every retry path removes any pending 400 before posting a new one, so at
                        // most one online poll stays queued.
                        messageHandler.removeMessages(400);
                        messageHandler.sendEmptyMessageDelayed(400, 5 * 1000);
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<DevicesInfosBean>> response) {
                        ResponseBean<DevicesInfosBean> body = response.body();
                        if (body.isSuccess()) {
                            DevicesInfosBean result = body.result;
                            // A response with no result, no infos, or no base block in the first
                            // info counts as not yet online and is retried in 5 s.
                            if (result == null || result.infos == null || result.infos.size() == 0 || result.infos.get(0).info.base == null) {
                                messageHandler.removeMessages(400);
                                messageHandler.sendEmptyMessageDelayed(400, 5 * 1000);
                                return;
                            }
                            DevicesInfosBean.DeviceInfoBean deviceInfoBean = result.infos.get(0);
                            //onlineStatus 2:在线
                            if (deviceInfoBean.info.base.onlineStatus.equals("2")) {
                                messageHandler.removeMessages(400);
                                navigateToResult();
                            } else {
                                messageHandler.removeMessages(400);
                                messageHandler.sendEmptyMessageDelayed(400, 5 * 1000);
                            }
                        } else {
                            messageHandler.removeMessages(400);
                            messageHandler.sendEmptyMessageDelayed(400, 5 * 1000);
                        }

                    }
                });
    }

    /**
     * Message 300 polls the device list and 400 polls online status. Both run only while this
     * activity is in front; a message handled in the background is kept and resent on resume.
     */
    private int skippedMessage;

    /**
     * Runs on the main looper, so the network callbacks and this handler share state on the UI
     * thread. Only one skipped message is kept: if 300 and then 400 are both handled in the
     * background, only 400 is sent again on resume.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    if (MainApplication.getInstance().getCurrentActivity() == AddBWaitConnectionActivity.this) {
                        fetchDeviceList();
                    } else {
                        skippedMessage = msg.what;
                    }
                    break;
                case 400:
                    if (MainApplication.getInstance().getCurrentActivity() == AddBWaitConnectionActivity.this) {
                        pollDeviceOnline();
                    } else {
                        skippedMessage = msg.what;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passes isBind, the pair type and the current deviceId to the failure page, then closes this
     * one.
     */
    private void openFailPage() {
        Intent intent = new Intent(this, AddDeviceFailActivity.class);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", pairType);
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
        finish();
    }

    /**
     * Used when no deviceId was given. The master must be cached and have a non-null slaves list.
     * The first list poll follows after 10 s.
     */
    private void loadSlaveDevices() {
        Camera gateway = MainApplication.getInstance().getDeviceCache().get(masterId);
        List<String> slaves = gateway.slaves;
        slaveIds.addAll(slaves);
        Logger.info("----saveDeviceIds---gateway: -" + masterId + "  ---slaves:" + slaveIds.size());
        messageHandler.sendEmptyMessageDelayed(300, 10 * 1000);
    }

    /**
     * leftTime is in seconds; initData uses it for pair types 15, 16 and 22.
     */
    public static void startWithMaster(Context context, String masterId, String deviceId, int leftTime, int pairType, boolean isBind) {
        Intent intent = new Intent(context, AddBWaitConnectionActivity.class);
        intent.putExtra("master", masterId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("timeLeft", leftTime);
        intent.putExtra("type", pairType);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    /**
     * For a device that is its own master (a gateway): the URL lookup asks for deviceId. The
     * token extra is never read in initData.
     */
    public static void startWithToken(Context context, String deviceId, String token, int pairType, boolean isBind) {
        // No timeLeft extra is set, so initData falls back to 60 s for the types that use it.
        Intent intent = new Intent(context, AddBWaitConnectionActivity.class);
        intent.putExtra("master", deviceId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("token", token);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", pairType);
        context.startActivity(intent);
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    private CountDownTimer countDownTimer;

    /**
     * Takes milliseconds and ticks every 1000 ms, showing whole seconds; 59,400 ms left shows 59.
     * When it ends, pending messages 100, 200 and 300 are removed before the failure page opens.
     */
    private void startCountdown(long timeLeft) {
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onFinish() {
                messageHandler.removeMessages(100);
                messageHandler.removeMessages(200);
                messageHandler.removeMessages(300);
                openFailPage();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tv_tip_one.setText(String.format(getResources().getString(R.string.add_wait_time), millisUntilFinished / 1000));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            isBind = getIntent().getBooleanExtra("isBind", false);
            masterId = getIntent().getStringExtra("master");
            deviceId = getIntent().getStringExtra("deviceId");
            // Defaults are 60 s, type 22 and not bound. With no intent, the fields keep their zero
            // and null values.
            timeLeft = getIntent().getIntExtra("timeLeft", 60);
            pairType = getIntent().getIntExtra("type", 22);
        }
        tipTexts.add(getString(R.string.add_wait_tip_1));
        tipTexts.add(getString(R.string.add_wait_tip_2));
        tipTexts.add(getString(R.string.add_wait_tip_3));
        tipTexts.add(getString(R.string.add_wait_tip_4));
        mUpTime.setTextList(tipTexts);
        mUpTime.setTextStyle(14, 5, getResources().getColor(R.color.gray_third));
        mUpTime.setTextStillTime(3000);
        mUpTime.setAnimTime(500);

        // Types 15, 16 and 22 count down from the passed seconds, so the default 60 gives 60,000
        // ms. All other types get a fixed 180,000 ms (3 minutes) and the fallback image.
        if (pairType == 15) {
            ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_wait_b2, mWait);
            startCountdown(timeLeft * 1000);
        } else if (pairType == 16) {
            ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_wait_b1, mWait);
            startCountdown(timeLeft * 1000);
        } else if (pairType == 22) {
            ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_wait_d1, mWait);
            startCountdown(timeLeft * 1000);
        } else {
            ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_wait_t1, mWait);
            startCountdown(180000);
        }
        // Must be created before loadSlaveDevices appends to it.
        slaveIds = new ArrayList<>();
        // An empty id means waiting for a device under the master, an uncached id means waiting
        // for the device to appear in the list, and a cached id goes straight to the URL lookup.
        if (TextUtils.isEmpty(deviceId)) {
            loadSlaveDevices();
        } else if (MainApplication.getInstance().getDeviceCache().get(deviceId) == null) {
            // Not bound yet: the device list is polled until it shows up.
            messageHandler.sendEmptyMessageDelayed(300, 3000);
        } else {
            fetchDeviceUrl();
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.add_wireless_connecting_nav);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_connection;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from opening the failure page after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Tip scrolling stops while paused and restarts in onResume.
        mUpTime.stopScrolling();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mUpTime.startScrolling();
        // A message that was handled in the background is sent again at once, and the slot is
        // cleared so it is sent only once.
        if (skippedMessage != 0) {
            messageHandler.sendEmptyMessage(skippedMessage);
            skippedMessage = 0;
        }
    }
}
