/*
 * Final step of adding a device: the screen lets the user name the new device, then runs a chain
 * of network calls before it moves on. OK (after a non-empty name check) and the toolbar home icon
 * both start loadDeviceList, which caches the device and then resolves its gateway URL. Type 14
 * uses loadGatewayUrls; other types use the master device's sub-device configs in fetchDeviceUrls.
 * loadDeviceInfos then either saves the name (OK) or only reports the device (home icon). The
 * fields okClicked, deviceType, bindFlag and openAddCamera, with the cached camera, steer each
 * branch, and finished steps dismiss the dialog tagged loadingTag.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice;

import account.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import app.model.DeviceChangedEvent;
import app.model.FlagCount;
import app.model.LabelBox;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.AddChildDeviceSelectActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBCameraActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ConDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceGeneralsBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.PostRequest;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.DialogManager;

public class AddSuccessfullyActivity extends BaseTittleActivity {

    /**
     * Id of the device just added, read from the launch extras; it is prefilled as the default
     * name and is the key for the device-list match, the URL lookups and the rename calls.
     */
    private String deviceId;

    /**
     * Set only by the sticky FlagCount event; when true, a successful rename goes on to
     * openAddBCamera instead of the child-device picker or the home screen.
     */
    private boolean openAddCamera = false;

    @BindView(R.id.btn_ok)
    Button mOk;

    @BindView(R.id.et_name)
    MaterialEditText mNameEdiText;

    @BindView(R.id.iv_success)
    ImageView mImage;

    /**
     * From the isBind extra; it picks the event that is posted (LabelBox when true,
     * DeviceChangedEvent when false) and, for type 14, whether the child-device picker opens after
     * renaming.
     */
    private boolean bindFlag;

    /**
     * Cached entry for the added device, filled from the device cache in loadGatewayUrls or
     * fetchDeviceUrls; it must be non-null before the save methods read its gateway URL.
     */
    private Camera camera;
    /**
     * Type from the type extra, default 14: 14 picks the gateway image and loadGatewayUrls, 22
     * picks the doorbell image and setDeviceName, 16 and any other value show battery-style
     * images.
     */
    private int deviceType;
    /**
     * Device whose sub-device URL configs fetchDeviceUrls requests for every type other than 14.
     */
    private String masterId;

    /**
     * True when OK started the chain, false for the home icon; loadDeviceInfos renames only when
     * it is true.
     */
    private boolean okClicked = true;
    private UserApiUnit userApi;
    private DeviceApi deviceApi;
    /**
     * Count from the sticky FlagCount event, passed on to AddBCameraActivity.
     */
    private int eventCode;
    /**
     * Key under which progressDialogManager shows and dismisses the loading dialog; show and
     * dismiss must use the same tag.
     */
    private static String loadingTag = "LOADING";

    /**
     * Starts the screen with the extras that initData reads back; the keys must match on both
     * sides, e.g. 22 sent under "type" selects the doorbell branch there.
     */
    public static void launch(Context context, String masterId, String deviceId, boolean isBindFlag, int type) {
        Intent intent = new Intent(context, AddSuccessfullyActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isBind", isBindFlag);
        intent.putExtra("type", type);
        intent.putExtra("master", masterId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            bindFlag = getIntent().getBooleanExtra("isBind", false);
            // Falls back to 14 when the extra is absent, so a launch without a type is treated as
            // the gateway case.
            deviceType = getIntent().getIntExtra("type", 14);
            masterId = getIntent().getStringExtra("master");
        }
        // Prefills the name with the device id and puts the cursor after its last character; a
        // 12-character id gives selection 12.
        if (!TextUtils.isEmpty(deviceId)) {
            mNameEdiText.setText(deviceId);
            mNameEdiText.setSelection(deviceId.length());
        }

        // Each branch formats the same add_name_camera template with a lowercased device word for
        // both the hint and the floating label; only the word and the image differ.
        if (deviceType == 14) {
            mImage.setImageResource(R.mipmap.ic_pair_success_t1);
            String deviceTxt = getResources().getString(R.string.add_device_gateway).toLowerCase();
            mNameEdiText.setHint(String.format(getString(R.string.add_name_camera), deviceTxt));
            mNameEdiText.setMet_floatingLabelText(String.format(getString(R.string.add_name_camera), deviceTxt));
        } else if (deviceType == 16){
            String deviceTxt = getResources().getString(R.string.add_device_battery).toLowerCase();
            mNameEdiText.setHint(String.format(getString(R.string.add_name_camera), deviceTxt));
            mNameEdiText.setMet_floatingLabelText(String.format(getString(R.string.add_name_camera), deviceTxt));
            mImage.setImageResource(R.mipmap.ic_pair_success_b1);
        } else if (deviceType == 22){
            String deviceTxt = getResources().getString(R.string.add_device_doorbell).toLowerCase();
            mNameEdiText.setHint(String.format(getString(R.string.add_name_camera), deviceTxt));
            mNameEdiText.setMet_floatingLabelText(String.format(getString(R.string.add_name_camera), deviceTxt));
            mImage.setImageResource(R.mipmap.ic_pair_success_d1);
        } else {
            String deviceTxt = getResources().getString(R.string.add_device_battery).toLowerCase();
            mNameEdiText.setHint(String.format(getString(R.string.add_name_camera), deviceTxt));
            mNameEdiText.setMet_floatingLabelText(String.format(getString(R.string.add_name_camera), deviceTxt));
            mImage.setImageResource(R.mipmap.ic_pair_success_b2);
        }

        // The save methods, loadDeviceInfos, loadGatewayUrls and fetchDeviceUrls' follow-ups all
        // call through these instances.
        userApi = new UserApiUnit(this);
        deviceApi = new DeviceApi(this);
    }

    @Override
    protected void initView() {
        // Views are bound before super.initView runs; registering here means a pending sticky
        // FlagCount is delivered as soon as the subscriber is registered.
        ButterKnife.bind(this);
        super.initView();

        EventBus.getDefault().register(this);
        getToolbar().setTittle(getResources().getString(R.string.add_success_nav));
        getToolbar().setRightImg(R.mipmap.ic_home);
    }

    /**
     * Receives a sticky FlagCount on the main thread and removes it after reading, so the same
     * flag is not delivered again to a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void isBindChild(FlagCount flag) {
        if (flag != null) {
            openAddCamera = flag.enabled;
            eventCode = flag.count;
            EventBus.getDefault().removeStickyEvent(flag);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus keeps no reference to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_successfully_added_gateway;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * OK validates the name and sets okClicked true; the home icon (rl_right) skips validation and
     * sets it false, yet both run the same loadDeviceList chain so the added device is still
     * cached and reported.
     */
    @OnClick({R.id.btn_ok, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                okClicked = true;
                // An empty name shows an error on the field and stops before any request or
                // loading dialog.
                if (TextUtils.isEmpty(mNameEdiText.getText().toString())) {
                    mNameEdiText.setError(getResources().getString(R.string.add_enter_name));
                    return;
                }

                loadDeviceList();

                break;
            case R.id.rl_right:
                okClicked = false;
                loadDeviceList();
                break;
        }
    }

    /**
     * Renames through the device's gateway URL first; only on success does it update the cached
     * camera's aliasName, then call setAliasName and, alongside it, updateDeviceRegistration with
     * "upsert". Navigation waits for setAliasName to succeed.
     */
    private void saveGatewayName(){
        // The name is read once here, so edits made while the requests run are not sent.
        String text = mNameEdiText.getText().toString();
        deviceApi.setGatewayName(camera.getGatewayUrl(), this.deviceId, text, new ResultCallback<Object>() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                // A failure at this first step leaves the local alias unchanged and keeps the user
                // on this screen.
                progressDialogManager.dismiss(loadingTag, 0);
                Snackbar.make(getContentView(), errorMessage, Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object o) {
                //update camera
                camera.aliasName = text;

                deviceApi.setAliasName(AddSuccessfullyActivity.this.deviceId, text, new ResultCallback<Object>() {
                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        progressDialogManager.dismiss(loadingTag, 0);
                        Snackbar.make(getContentView(), errorMessage, Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        progressDialogManager.dismiss(loadingTag, 0);

                        // Same event choice as the chain's other end points: LabelBox for a bind
                        // flow, DeviceChangedEvent otherwise.
                        if (bindFlag) {
                            EventBus.getDefault().post(new LabelBox(deviceId));
                        } else {
                            EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                        }
                        // Order of preference: the add-B-camera check when the sticky flag asked
                        // for it, else the child-device picker for a bound type-14 gateway, else
                        // the home screen.
                        if (openAddCamera) {
                            openAddBCamera(AddSuccessfullyActivity.this.deviceId);
                        } else {
                            if (deviceType == 14 && bindFlag){
                                AddChildDeviceSelectActivity.launch(AddSuccessfullyActivity.this, AddSuccessfullyActivity.this.deviceId, true);
                            } else {
                                Intent intent = new Intent(AddSuccessfullyActivity.this, HomeActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });

                // Runs alongside setAliasName; both of its callbacks are empty, so its result does
                // not change the flow.
                userApi.updateDeviceRegistration("upsert", AddSuccessfullyActivity.this.deviceId, new ResultCallback<Object>() {
                    @Override
                    public void onFail(int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
            }
        });
    }

    /**
     * Same sequence as saveGatewayName but starts with setDeviceName; loadDeviceInfos calls it
     * only for type 22, and the follow-up steps are identical line for line.
     */
    private void saveDeviceName(){
        String text = mNameEdiText.getText().toString();
        deviceApi.setDeviceName(camera.getGatewayUrl(), this.deviceId, text, new ResultCallback<Object>() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                progressDialogManager.dismiss(loadingTag, 0);
                Snackbar.make(getContentView(), errorMessage, Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object o) {
                //update camera
                camera.aliasName = text;

                deviceApi.setAliasName(AddSuccessfullyActivity.this.deviceId, text, new ResultCallback<Object>() {
                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        progressDialogManager.dismiss(loadingTag, 0);
                        Snackbar.make(getContentView(), errorMessage, Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        progressDialogManager.dismiss(loadingTag, 0);

                        if (bindFlag) {
                            EventBus.getDefault().post(new LabelBox(deviceId));
                        } else {
                            EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                        }
                        if (openAddCamera) {
                            openAddBCamera(AddSuccessfullyActivity.this.deviceId);
                        } else {
                            // deviceType is always 22 here, so this test is false and a doorbell
                            // ends at the home screen unless openAddCamera is set.
                            if (deviceType == 14 && bindFlag){
                                AddChildDeviceSelectActivity.launch(AddSuccessfullyActivity.this, AddSuccessfullyActivity.this.deviceId, true);
                            } else {
                                Intent intent = new Intent(AddSuccessfullyActivity.this, HomeActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });

                userApi.updateDeviceRegistration("upsert", AddSuccessfullyActivity.this.deviceId, new ResultCallback<Object>() {
                    @Override
                    public void onFail(int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
            }
        });
    }

    /**
     * Looks up the dialog by its "wait" key and dismisses it only when one is registered, so a
     * call without showWaitDialog does nothing.
     */
    private void dismissWaitDialog() {
        DialogManager dialogManager = DialogManager.getInstance();
        if (dialogManager.getDialog("wait") != null) {
            dialogManager.getDialog("wait").dismiss();
        }
    }

    /**
     * Route for every non-gateway type: takes the added device from the cache, requests the master
     * device's URLs and copies the master's sub-device configs onto the added device before
     * loading its infos. The body is {"devices":[{"deviceId":masterId,"deviceType":...}]}, with
     * deviceType only when the master is cached.
     */
    private void fetchDeviceUrls() {
        // loadDeviceList calls this right after adding the device to the cache, so the lookup
        // finds it there.
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        JSONObject outJSON = new JSONObject();
        try {
            JSONArray deviceList = new JSONArray();
            JSONObject device = new JSONObject();
            device.put("deviceId", masterId);
            Camera c = MainApplication.getInstance().getDeviceCache().get(masterId);
            if (c != null) {
                device.put("deviceType", c.deviceType);
            }
            deviceList.put(device);
            outJSON.put("devices", deviceList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest postRequest = OkGo.<ResponseBean<DeviceUrlBean>>post(AppConfig.deviceUrlsUrl)
                .tag(this)
                .upJson(AppConfig.buildRequest(outJSON, null));
        postRequest.execute(new JsonCallback<ResponseBean<DeviceUrlBean>>() {

            @Override
            public void onError(Response<ResponseBean<DeviceUrlBean>> response) {
                super.onError(response);
                progressDialogManager.dismiss(loadingTag, 0);
                Snackbar.make(getContentView(), R.string.common_error, Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response<ResponseBean<DeviceUrlBean>> response) {
                ResponseBean body = response.body();
                if (body.isSuccess()) {
                    // A missing or empty devices list ends with the generic error and leaves the
                    // loading dialog dismissed.
                    DeviceUrlBean datas = (DeviceUrlBean) body.result;
                    if (datas.devices == null || datas.devices.size() == 0) {
                        progressDialogManager.dismiss(loadingTag, 0);
                        Snackbar.make(getContentView(), R.string.common_error, Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    // The loop variable shadows the camera field, which is why the field is
                    // reached through AddSuccessfullyActivity.this below.
                    for (DeviceUrlBean.UrlInfo camera : datas.devices) {
                        if (TextUtils.equals(camera.deviceId, masterId)) {
                            // The master's subDevConfigs map holds the URLs under keys prefixed
                            // "6."; each value goes to the matching setter: app and dev gateway,
                            // cloud storage and EMC URLs.
                            Map<String, String> urls = camera.subDevConfigs;
                            if (urls != null) {

                                AddSuccessfullyActivity.this.camera.setGatewayUrl(urls.get("6.appGatewayUrl"));
                                AddSuccessfullyActivity.this.camera.setDevGatewayUrl(urls.get("6.devGatewayUrl"));
                                AddSuccessfullyActivity.this.camera.setCloudStorUrl(urls.get("6.appCloudStorUrl"));
                                AddSuccessfullyActivity.this.camera.setEmcUrl(urls.get("6.appEmcUrl"));
                                AddSuccessfullyActivity.this.camera.setDevCloudStorUrl(urls.get("6.devCloudStorUrl"));
                                AddSuccessfullyActivity.this.camera.setDevEmcUrl(urls.get("6.devEmcUrl"));
                                // Stores the updated URLs in the cache's URL table before the
                                // gateway URL is used for the infos request.
                                MainApplication.getInstance().getDeviceCache().setDeviceUrlTable(AddSuccessfullyActivity.this.camera);

                                loadDeviceInfos(AddSuccessfullyActivity.this.camera.getGatewayUrl());
                            }
                            // Stops at the first entry for masterId; a failed response, or a list
                            // with no such entry, falls through to the error below.
                            return;
                        }
                    }
                }
                progressDialogManager.dismiss(loadingTag, 0);
                Snackbar.make(getContentView(), R.string.common_error, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the device infos from the gateway, then either saves the entered name
     * or only reports the added device.
     *
     * @param url gateway url of the device
     */
    private void loadDeviceInfos(String url) {
        // The fetched infos are not read; success only gates the next step, which sends type 22 to
        // saveDeviceName and any other type to saveGatewayName when okClicked is true.
        deviceApi.getDevicesInfos(url, Arrays.asList(deviceId), new ResultCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean devicesInfosBean) {
                if (okClicked) {
                    if (deviceType == 22){
                        saveDeviceName();
                    } else {
                        saveGatewayName();
                    }
                } else {
                    // Home-icon path: reports the device and stays on this screen without
                    // navigating.
                    progressDialogManager.dismiss(loadingTag, 0);
                    if (bindFlag) {
                        EventBus.getDefault().post(new LabelBox(deviceId));
                    } else {
                        EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                    }
                }

            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // A failed infos request still reports the device and returns home without saving
                // the name.
                progressDialogManager.dismiss(loadingTag, 0);
                if (bindFlag) {
                    EventBus.getDefault().post(new LabelBox(deviceId));
                } else {
                    EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                }
                Intent intent = new Intent(AddSuccessfullyActivity.this, HomeActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Gateway (type 14) route: requests the URLs of the added device itself and, for each returned
     * entry that is cached and has a non-empty gatewayUrl, loads that device's infos from it.
     */
    private void loadGatewayUrls(){
        List<String> list = new ArrayList<>();
        list.add(deviceId);
        deviceApi.getDeviceUrls(list, new ResultCallback<List<DeviceUrlBean.UrlInfo>>() {
            @Override
            public void onSuccess(List<DeviceUrlBean.UrlInfo> urlInfos) {
                if (urlInfos == null || urlInfos.size() <= 0) {
                    return;
                }
                for (DeviceUrlBean.UrlInfo gatewayUrl : urlInfos) {
                    // Assigns the field that the save methods later read for the rename URL.
                    camera = MainApplication.getInstance().getDeviceCache().get(gatewayUrl.deviceId);
                    if (camera != null && !TextUtils.isEmpty(gatewayUrl.gatewayUrl)) {
                        loadDeviceInfos(gatewayUrl.gatewayUrl);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                progressDialogManager.dismiss(loadingTag, 0);
                ToastUtils.show(errorMessage);
                if (bindFlag) {
                    EventBus.getDefault().post(new LabelBox(deviceId));
                } else {
                    EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                }
                Intent intent = new Intent(AddSuccessfullyActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the loading dialog, posts the device-list request with locale, time zone and access
     * token in meta and an empty data object, then finds the added device to seed the cache and
     * choose the URL route.
     */
    private void loadDeviceList(){
        progressDialogManager.show(loadingTag, AddSuccessfullyActivity.this);
        JSONObject inJson = new JSONObject();

        try {
            JSONObject meta = new JSONObject();
            JSONObject data = new JSONObject();
            meta.put("locale", MainApplication.getInstance().getLocalInfo().getAppLang());
            meta.put("localtz", MainApplication.getInstance().getLocalInfo().timeZone);
            meta.put("accessToken", AccountManager.getInstance().getAccessToken());

            inJson.put("meta", meta);
            inJson.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkGo.<ResponseBean<DeviceListBean>>post(AppConfig.deviceListUrl)
                .tag(this)
                .upJson(inJson)
                .execute(new JsonCallback<ResponseBean<DeviceListBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<DeviceListBean>> response) {
                        super.onError(response);
                        progressDialogManager.dismiss(loadingTag, 0);
                        Snackbar.make(getContentView(), R.string.common_error, Snackbar.LENGTH_SHORT).show();
                        if (bindFlag) {
                            EventBus.getDefault().post(new LabelBox(deviceId));
                        } else {
                            EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                        }
                        Intent intent = new Intent(AddSuccessfullyActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<DeviceListBean>> response) {
                        ResponseBean body = response.body();
                        if (body.isSuccess()) {
                            DeviceListBean data = (DeviceListBean) body.result;
                            // The device is taken only when its id appears in both conDevices and
                            // devGenerals, and the Camera is built from that pair; each matching
                            // pair starts its own URL lookup.
                            if (data.conDevices != null) {
                                boolean hasIn = false;
                                for (ConDeviceBean camera : data.conDevices) {
                                    if (TextUtils.equals(deviceId, camera.deviceId)) {
                                        for (DeviceGeneralsBean dev : data.devGenerals) {
                                            if (TextUtils.equals(deviceId, dev.deviceId)) {
                                                MainApplication.getInstance().getDeviceCache().add(new Camera(camera, dev));
                                                // A gateway is resolved through its own URLs; other
                                                // types get theirs from masterId's sub-device
                                                // configs.
                                                if (deviceType == 14){
                                                    loadGatewayUrls();
                                                } else {
                                                    fetchDeviceUrls();
                                                }
                                                hasIn = true;
                                            }
                                        }
                                    }
                                }

                                // Device not in the list: report it and go home without renaming.
                                if (!hasIn) {
                                    progressDialogManager.dismiss(loadingTag, 0);
                                    if (bindFlag) {
                                        EventBus.getDefault().post(new LabelBox(deviceId));
                                    } else {
                                        EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                                    }
                                    Intent intent = new Intent(AddSuccessfullyActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            // An unsuccessful response dismisses the dialog and shows an error,
                            // leaving the user on this screen.
                            progressDialogManager.dismiss(loadingTag, 0);
                            Snackbar.make(getContentView(), R.string.common_error, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Runs checkDevice behind the "wait" dialog; only the exact result "success" opens
     * AddBCameraActivity with eventCode from the sticky flag, and any other string shows a generic
     * error.
     */
    private void openAddBCamera(final String deviceId) {
        showWaitDialog();
        new DeviceApi(this).checkDevice(deviceId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dismissWaitDialog();
                if (s.equals("success")) {
                    AddBCameraActivity.start(AddSuccessfullyActivity.this, deviceId, true, eventCode);
                } else {
                    ToastUtils.show(getString(R.string.common_error));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                ToastUtils.show(errorMessage);
                dismissWaitDialog();
            }
        });
    }

    /**
     * Shown under the "wait" key that dismissWaitDialog looks up.
     */
    private void showWaitDialog() {
        DialogManager.getInstance().show("wait", this);
    }

}
