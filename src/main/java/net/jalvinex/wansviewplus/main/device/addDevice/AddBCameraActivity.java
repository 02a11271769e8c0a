/*
 * Runs the in-app step that pairs a battery camera or doorbell with a master device, and shows
 * either gateway pairing tips or a scan prompt. In gateway mode, a 60-second countdown starts and
 * the main-looper handler begins polling. Message 300 refetches the device list until a device
 * activated in the last 10 s appears. That device's id then drives a lookup of the gateway URL,
 * and message 400 polls its online state until it reports "2". Success opens
 * AddSuccessfullyActivity, while the countdown running out opens AddDeviceFailActivity. Polls
 * skipped while another activity is current are resent from onResume.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import crash.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.ClickableTextBuilder;
import app.common.ImageLoader;
import app.model.FlagCount;

import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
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
import net.jalvinex.wansviewplus.support.tools.zxing.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBCameraActivity extends BaseTittleActivity {
    /**
     * Tag given to the next button in gateway mode; onViewClicked compares against it to choose
     * between the wait screen and the QR scanner.
     */
    private final String pairTag = "B_pair";
    /**
     * Id passed in the "master" extra; it keys the cached slave list and is the device whose URLs
     * are requested.
     */
    private String masterDeviceId;
    /**
     * Stays null until checkRecentlyActive finds a recently activated device; completePairing
     * routes to the fail page while it is empty.
     */
    private String gatewayDeviceId;
    /**
     * Selects the artwork, the label and which subDevConfigs key gives the gateway URL; initView
     * defaults it to 22 when the extra is absent.
     */
    private int cameraType;
    private boolean isGateway = false;


    @BindView(R.id.btn_add_b_camera_next)
    Button mNext;

    @BindView(R.id.textView5)
    TextView mContext;

    @BindView(R.id.textView4)
    TextView mTitle;

    @BindView(R.id.imageView4)
    ImageView mImage;

    @BindView(R.id.tv_add_b_not_flashing)
    TextView mNotFlashing;

    @BindView(R.id.textView)
    TextView mTimeNote;

    /**
     * Created only in gateway mode, so it stays null otherwise.
     */
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds left, updated each tick and handed to the wait screen when the user continues.
     */
    private int remainingSeconds;

    /**
     * Filled by loadSlaveDevices with a copy of the master's cached slave ids.
     */
    List<String> slaveIds;

    /**
     * Requests the device list with the account token in meta, refreshes the device cache, then
     * looks for a recently activated device. Replies arriving after another activity became
     * current are dropped, and the poll is resent on resume.
     */
    private void fetchDeviceList() {
        // Locale and time zone go into meta next to the access token, the same meta layout that
        // buildRequestBody builds.
        LocalInfo localInfo = ((MainApplication) getApplicationContext()).getLocalInfo();

        JSONObject request = new JSONObject();
        try {
            JSONObject meta = new JSONObject();
            meta.put("locale", localInfo.getAppLang());
            meta.put("localtz", localInfo.timeZone);
            meta.put("accessToken", AccountManager.getInstance().getAccessToken());
            request.put("meta", meta);
            request.put("data", null);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Every backslash is removed from the serialized JSON before upload, so an escaped slash
        // such as \/ is sent as /.
        OkGo.<ResponseBean<DeviceListBean>>post(AppConfig.deviceListUrl).tag(this)
                .upJson(request.toString().replace("\\", ""))
                .execute(new JsonCallback<ResponseBean<DeviceListBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<DeviceListBean>> response) {
                        // A reply that lands while another activity is current is dropped, and 300
                        // is stored so onResume restarts the poll.
                        if (MainApplication.getInstance().getCurrentActivity() != AddBCameraActivity.this) {
                            skippedMessage = 300;
                            return;
                        }
                        ResponseBean<DeviceListBean> responseBean = response.body();
                        if (responseBean.isSuccess()) {
                            DeviceListBean deviceListBean = responseBean.result;
                            // The cache is refreshed before the scan, so fetchDeviceUrls can read
                            // the new device's type from it.
                            MainApplication.getInstance().getDeviceCache().upDate(deviceListBean.conDevices, deviceListBean.devGenerals);
                            List<DeviceGeneralsBean> deviceGeneralsBeanList = responseBean.result.devGenerals;
                            checkRecentlyActive(deviceGeneralsBeanList);
                        } else {
                            // A failed response or transport error retries the list after 3 s,
                            // which keeps the poll going until a device turns up or the countdown
                            // ends.
                            handler.sendEmptyMessageDelayed(300, 3000);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<DeviceListBean>> response) {
                        super.onError(response);
                        handler.sendEmptyMessageDelayed(300, 3000);
                    }
                });
    }

    //获取网关信息
    private void checkRecentlyActive(List<DeviceGeneralsBean> deviceGeneralsBeanList) {
        // The first device in list order whose activeTime is under 10 000 ms before now is taken.
        // For example, with now at 1 000 000 and activeTime at 995 000, the gap is 5 000, so that
        // device is picked. An activeTime ahead of now gives a negative gap, which also passes.
        long currentTime = System.currentTimeMillis();
        //循环找到最近激活的
        for (DeviceGeneralsBean deviceGeneralsBean : deviceGeneralsBeanList) {
            Logger.info("checkDeviceCash  =====:=---currentTime:" + currentTime + "  activeTime:" + deviceGeneralsBean.activeTime + " --" + (currentTime - deviceGeneralsBean.activeTime));
            //如果扫码出的设备，在活动列表中时间相差10s，认为是最新添加的设备
            if (currentTime - deviceGeneralsBean.activeTime < 10000) {
                // Clears any queued list poll so that only the URL lookup continues.
                handler.removeMessages(300);
                gatewayDeviceId = deviceGeneralsBean.deviceId;
                //通知网关服务
                fetchDeviceUrls();
                return;
            }
        }
        // No match means the list is polled again in 3 s.
        handler.sendEmptyMessageDelayed(300, 3000);
        Logger.info("checkDeviceCash  =====:=---deviceID:" + gatewayDeviceId);
    }

    //添加完成
    private void completePairing() {
        // On success the master and the found device go to the success screen as the gateway pair.
        // With no device found, the fail page opens instead, and the countdown is cancelled in
        // both cases.
        if (!TextUtils.isEmpty(gatewayDeviceId)) {
            AddSuccessfullyActivity.launch(this, masterDeviceId, gatewayDeviceId, true, cameraType);
            finish();
        } else {
            goToFailPage();
        }
        countDownTimer.cancel();
    }

    private void loadSlaveDevices() {
        slaveIds = new ArrayList<>();
        // Reads the master straight from the device cache, so the master must already be cached.
        List<String> list = MainApplication.getInstance().getDeviceCache().get(masterDeviceId).slaves;
        slaveIds.addAll(list);
        Logger.info("----saveDeviceIds---gateway: -" + gatewayDeviceId + "  ---slaves:" + slaveIds.size());
        // Schedules the first list poll 3 s after the countdown starts, which is the entry point
        // of the whole polling chain.
        handler.sendEmptyMessageDelayed(300, 3000);
    }

    /**
     * Main-looper handler driving two polls. Message 300 refetches the device list and 400 queries
     * the gateway's online state. Each step returns without acting once this activity is no longer
     * current; that message is kept and resent on resume.
     */
    private int skippedMessage;

    /**
     * Bound to the main looper, so fetches and UI changes started from messages run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300://请求设备列表，拿到server端的信息，包括gatewayurl
                    if (MainApplication.getInstance().getCurrentActivity() != AddBCameraActivity.this) {
                        skippedMessage = msg.what;
                        return;
                    }
                    fetchDeviceList();
                    break;
                case 400://获取设备在线状态
                    if (MainApplication.getInstance().getCurrentActivity() != AddBCameraActivity.this) {
                        skippedMessage = msg.what;
                        return;
                    }
                    pollOnlineStatus();
                    break;
            }
        }
    };
    //获取该网关的在线状态
    private void pollOnlineStatus() {
        // With no gateway URL yet, list polls are cancelled and the status check retries every 5
        // s. This happens, for example, when cameraType is neither 22 nor 17. Only the countdown
        // ends this loop.
        if (TextUtils.isEmpty(gatewayUrl)) {
            handler.removeMessages(300);
            handler.sendEmptyMessageDelayed(400, 5 * 1000);
            return;
        }
        JSONObject gatewayParams = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject gateway = new JSONObject();
            gateway.put("did", gatewayDeviceId);
            gateway.put("scopes", new JSONArray());
            gateway.put("isShare", false);
            // A cached type of 0 is sent as 3.
            if (gatewayDeviceType == 0) {
                gatewayDeviceType = 3;
            }
            gateway.put("deviceType", gatewayDeviceType);
            jsonArray.put(gateway);
            gatewayParams.put("devices", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The status request goes to the gateway URL plus fetchInfosPath, and its meta carries no
        // deviceId because null is passed.
        OkGo.<ResponseBean<DevicesInfosBean>>post(gatewayUrl + AppConfig.fetchInfosPath).tag(this)
                .upJson(buildRequestBody(gatewayParams, null))
                .execute(new JsonCallback<ResponseBean<DevicesInfosBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<DevicesInfosBean>> response) {
                        ResponseBean<DevicesInfosBean> responseBean = response.body();
                        if (responseBean.isSuccess()) {
                            DevicesInfosBean devicesInfosBean = responseBean.result;
                            //(s.onlineStatus.equals("2")):在线
                            if (devicesInfosBean != null && devicesInfosBean.infos != null && devicesInfosBean.infos.size() > 0) {
                                // Only the first info entry is checked, and an onlineStatus of "2"
                                // finishes pairing. Every other outcome, including errors, clears
                                // any pending 400 and reschedules it in 5 s, so only one status
                                // poll is queued at a time.
                                if (devicesInfosBean.infos.get(0).info.base != null && devicesInfosBean.infos.get(0).info.base.onlineStatus.equals("2")) {
                                    handler.removeMessages(400);
                                    completePairing();
                                } else {
                                    handler.removeMessages(400);
                                    handler.sendEmptyMessageDelayed(400, 5 * 1000);
                                }
                            } else {
                                handler.removeMessages(400);
                                handler.sendEmptyMessageDelayed(400, 5 * 1000);
                            }
                        } else {
                            handler.removeMessages(400);
                            handler.sendEmptyMessageDelayed(400, 5 * 1000);
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<DevicesInfosBean>> response) {
                        super.onError(response);
                        handler.removeMessages(400);
                        handler.sendEmptyMessageDelayed(400, 5 * 1000);
                    }
                });
    }

    /**
     * 0 means unset; fetchDeviceUrls fills it from the cache and pollOnlineStatus replaces 0 with
     * 3.
     */
    private int gatewayDeviceType = 0;

    private String gatewayUrl;
    //向server获取设备url
    private void fetchDeviceUrls() {
        // Reads the found device's type from the cache that fetchDeviceList has just refreshed.
        gatewayDeviceType = MainApplication.getInstance().getDeviceCache().get(gatewayDeviceId).deviceType;

        JSONObject request = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject gateway = new JSONObject();
            // URLs are requested for the master, not the found device, because the gateway URL is
            // read from the master's subDevConfigs.
            gateway.put("deviceId", masterDeviceId);
            Camera camera = MainApplication.getInstance().getDeviceCache().get(masterDeviceId);
            if (camera != null)
                gateway.put("deviceType", camera.deviceType);
            jsonArray.put(gateway);
            request.put("devices", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<ResponseBean<DeviceUrlBean>>post(AppConfig.deviceUrlsUrl).tag(this)
                .upJson(AppConfig.buildRequest(request, null))
                .execute(new JsonCallback<ResponseBean<DeviceUrlBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<DeviceUrlBean>> response) {
                        super.onError(response);
                        // A transport error goes back to list polling at once, and that can pick a
                        // recently activated device again.
                        handler.sendEmptyMessage(300);
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<DeviceUrlBean>> response) {
                        ResponseBean<DeviceUrlBean> responseBean = response.body();
                        if (responseBean.isSuccess()) {
                            DeviceUrlBean deviceUrlBean = responseBean.result;
                            List<DeviceUrlBean.UrlInfo> urlInfos = deviceUrlBean.devices;
                            //返回的设备url为空
                            if (urlInfos == null || urlInfos.size() == 0) {
                                // An empty URL list schedules no further message, so the screen
                                // waits for the countdown to end.
                                return;
                            }
                            for (DeviceUrlBean.UrlInfo urlInfo : deviceUrlBean.devices) {
                                //获取gateway的url
                                if (TextUtils.equals(urlInfo.deviceId, masterDeviceId)) {
                                    Map<String, String> subDevConfigs = urlInfo.subDevConfigs;
                                    if (subDevConfigs == null) {
                                        // With no subDevConfigs the flow restarts from list
                                        // polling.
                                        handler.sendEmptyMessage(300);
                                    } else {
                                        // Type 22 reads key "6.appGatewayUrl" and type 17 reads
                                        // "3.appGatewayUrl". Any other type leaves gatewayUrl as
                                        // it was, and the status poll is started right away either
                                        // way.
                                        if (cameraType == 22) {
                                            gatewayUrl = subDevConfigs.get("6.appGatewayUrl");
                                        } else if (cameraType == 17) {
                                            gatewayUrl = subDevConfigs.get("3.appGatewayUrl");
                                        }
                                        handler.sendEmptyMessage(400);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //用meta(语言、时区、登录token、可选deviceId)包装请求数据
    private JSONObject buildRequestBody(JSONObject data, String deviceid) {
        try {
            JSONObject meta = new JSONObject();
            meta.put("locale", MainApplication.getInstance().getLocalInfo().getAppLang());
            meta.put("localtz", MainApplication.getInstance().getLocalInfo().timeZone);
            meta.put("accessToken", AccountManager.getInstance().getAccessToken());
            if (!TextUtils.isEmpty(deviceid)) {
                meta.put("deviceId", deviceid);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("meta", meta);
            jsonObject.put("data", data);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, which leaves the caller with a null body.
        return null;
    }


    private void goToFailPage() {
        Intent intent = new Intent(this, AddDeviceFailActivity.class);
        // isBind is true here, while the countdown-expiry path sends false; the id may be null.
        intent.putExtra("isBind", true);
        intent.putExtra("type", cameraType);
        intent.putExtra("deviceId", gatewayDeviceId);
        startActivity(intent);
        finish();
    }

    /**
     * Entry point: the extras it writes are the ones initView reads back.
     */
    public static void start(Context context, String masterDeviceId, boolean isGateway, int type) {
        Intent intent = new Intent(context, AddBCameraActivity.class);
        intent.putExtra("isGateway", isGateway);
        intent.putExtra("master", masterDeviceId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Views are bound before the base class sets up, so the @BindView fields are ready when
        // the rest of initView uses them.
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle(R.string.add_battery_camera);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        if (getIntent() != null) {
            isGateway = getIntent().getBooleanExtra("isGateway", false);
            masterDeviceId = getIntent().getStringExtra("master");
            cameraType = getIntent().getIntExtra("type", 22);
        }
        // Gateway mode starts the countdown and polling through showGatewayPairTips. Otherwise
        // only a type-specific image is shown, and the button is tagged so a click opens the
        // scanner.
        if (isGateway) {
            showGatewayPairTips();
            mNotFlashing.setText(R.string.add_no_flashing_button);
        } else {
            if (cameraType == 16) {
                mImage.setImageResource(R.mipmap.ic_pair_no_gateway_b1);
            } else if (cameraType == 15) {
                mImage.setImageResource(R.mipmap.ic_pair_no_gateway_b3);
            } else if (cameraType == 22) {
                mImage.setImageResource(R.mipmap.ic_pair_no_gateway_d1);
            }
            mNext.setTag("No_pair");
            mNotFlashing.setText("");
        }
    }


    private void requestCameraPermission() {
        // Granting permission opens the scanner with request code 14. Denial shows a toast and,
        // when the system will no longer ask, opens the app's settings page.
        checkPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                CaptureActivity.start(AddBCameraActivity.this, 14, true);
            }

            @Override
            public void onDenied(boolean neverAskAgain) {
                Toast.makeText(AddBCameraActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                if (neverAskAgain) {
                    toAppDetailSetting();
                }
            }
        });
    }

    private void showGatewayPairTips() {
        String type = "";
        if (cameraType == 15) {
            ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_battery_enter_b2, mImage);
            type = getString(R.string.add_device_battery);
        } else if (cameraType == 16) {
            ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_battery_enter_b1, mImage);
            type = getString(R.string.add_device_battery);
        } else if (cameraType == 22) {
            ImageLoader.getInstance().loadResourceData(this, R.drawable.ic_pair_power_wifi_d1, mImage);
            type = getString(R.string.common_doorbell);
        }
        // Fills the title template with the type label, which stays empty for types other than 15,
        // 16 and 22.
        mTitle.setText(String.format(getResources().getString(R.string.add_gateway_enter_pair),type));
        mContext.setText(ClickableTextBuilder.build(getResources().getString(R.string.add_camera_enter_pair_tips), getResources().getString(R.string.add_blue_red_led), ContextCompat.getColor(this, R.color.gray_first)));
        mNext.setText(R.string.add_flashing_button);
        // Shows 60 at once, before the first tick updates it.
        mTimeNote.setText(String.format(getResources().getString(R.string.add_complete_count_down), "60"));
        mNext.setTag(pairTag);
        // The countdown is started before loadSlaveDevices schedules the first poll, so polling
        // always runs under the 60 s limit.
        startCountDown();
        loadSlaveDevices();
    }

    private void startCountDown() {
        // 60 000 ms with 1 000 ms ticks. Each tick floors the milliseconds left to seconds, so 59
        // 400 shows as 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = (int) (millisUntilFinished / 1000);
                mTimeNote.setText(String.format(getResources().getString(R.string.add_complete_count_down), String.valueOf(remainingSeconds)));
            }

            @Override
            public void onFinish() {
                // Both polls are cleared so that no fetch runs after the fail page opens.
                if (handler != null) {
                    handler.removeMessages(400);
                    handler.removeMessages(300);
                }
                Intent intent = new Intent(AddBCameraActivity.this, AddDeviceFailActivity.class);
                intent.putExtra("isBind", false);
                intent.putExtra("type", cameraType);
                intent.putExtra("deviceId", gatewayDeviceId);
                startActivity(intent);
                finish();
            }
        }.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_b_camera;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resends the one message that was dropped while this screen was not current, then clears
        // it so it is resent only once.
        if (skippedMessage != 0) {
            handler.sendEmptyMessage(skippedMessage);
            skippedMessage = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null in non-gateway mode, where no countdown is created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @OnClick({R.id.btn_add_b_camera_next, R.id.tv_add_b_not_flashing})
    public void onViewClicked(View v) {
        if (v == mNext) {
            // In gateway mode, both polls stop and the wait screen receives the master, the found
            // id (possibly null) and the seconds left. In the other mode, the camera permission is
            // requested and a FlagCount event goes out on the default EventBus.
            if (mNext.getTag().equals(pairTag)) {
                if (handler != null) {
                    handler.removeMessages(300);
                    handler.removeMessages(400);
                }
                AddBWaitConnectionActivity.startWithMaster(this, masterDeviceId, gatewayDeviceId, remainingSeconds, cameraType, true);
            } else {
                requestCameraPermission();
                EventBus.getDefault().post(new FlagCount(true, cameraType));
            }
            // Any click on the next button ends this screen's countdown, whichever branch ran.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        if (v == mNotFlashing) {
            AddDeviceNotFlashActivity.start(this, cameraType);
        }

    }
}
