/*
 * Runs the gateway add or reconnect flow as three fragment steps: a configuration-mode page, then
 * either a hotspot page or an automatic join of the Wi-Fi whose name equals the device id, then a
 * Wi-Fi setup page. A broadcast receiver watches Wi-Fi state, scan results and connectivity, and
 * turns what it sees into NetworkChangeEvent posts on EventBus, which come back to onNetChange.
 * That method and the message handler decide whether to poll again, advance to step 3 or fall back
 * to the hotspot page. The hotspotFallback flag is shared by every path: once it is set, step 2
 * shows the hotspot page instead of starting monitoring. A pre-bind token fetched at start must be
 * present before step 3 is shown.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import app.common.ToastUtils;
import app.dialog.BottomCommonDialog;
import app.dialog.LoadingDialog;
import app.model.NetworkChangeEvent;

import crash.ClickThrottle;
import crash.Logger;

import wifi.GatewayAddressHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment.AddGConfigurationFragment;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment.AddGHotspotFragment;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment.AddGWifiSetFragment;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddGControlActivity extends BaseTittleActivity {
    /**
     * Last step passed to showStep; onBackPressed leaves the activity only when this is 1.
     */
    private int currentStep;
    /**
     * Filled asynchronously by preBindDevice; handler message 0 advances to step 3 only once it is
     * non-empty, and goToBindWait hands it on.
     */
    public String bindToken;
    private GatewayAddressHelper wifiHelper;
    BottomCommonDialog errorDialog;
    public String deviceId;
    public boolean isBind;
    public boolean isHotspotFallback() {
        return hotspotFallback;
    }
    /**
     * When true, showStep(2) shows the hotspot page; when false it shows the wait dialog and
     * starts monitoring.
     */
    private boolean hotspotFallback = false;
    /**
     * Counts polls in checkWifiJoined; it is reset to 0 only when returning from Wi-Fi settings.
     */
    private int retryCount = 0;

    private final int requestLocationSettings = 111;
    private final int requestWifiSettings = 112;

    private WifiStateReceiver wifiReceiver;

    private boolean wifiConnected = false;
    /**
     * Set just before step 3 is shown; a later join to a different SSID is reported as failure
     * (event -11) only after this.
     */
    private boolean wifiConnectRequested = false;
    /**
     * Set to deviceId in initData when one is given, otherwise it keeps its initial value.
     */
    private String wifiName = "";            //wifi名字
    private boolean locationSettingsOpened = false;
    /**
     * Set by the receiver on any scan-result broadcast; onWaitDialogCancel falls back only while
     * this is still false.
     */
    private boolean scanResultsReceived = false;

    /**
     * The extra keys written here are the ones initData reads back.
     */
    public static void start(Context context, String deviceId, boolean isBind) {
        Intent intent = new Intent(context, AddGControlActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    /**
     * Exact SSID equality, stricter than the contains checks the receiver uses.
     */
    public boolean isWifiJoined() {
        return wifiHelper.getCurrentSsid().equals(wifiName);
    }

    //通过添加向导引导：
    //1配置模式界面---》2热点模式设置页面---》3Wi-Fi模式设置页面
    //用户直接选择了某个设备后进行添加
    //1 提示用户进行热点链接---》引导用户手动连接hotspot后，我们自动返回APP---》进入3 Wi-Fi的配网设置页面
    //2 直接自动连接wifi---》返回下一阶段---》进入3 Wi-Fi的配网设置页面

    /**
     * fragment切换
     *
     * @param step
     */
    public void showStep(int step) {
        // Recorded before the switch so that onBackPressed sees step 2 even when step 2 only opens
        // a dialog.
        currentStep = step;
        switch (step) {
            case 1:   //1入口分配为配置模式
                if (isBind) {
                    getToolbar().setTittle(R.string.add_wifi_config_mode);
                } else {
                    getToolbar().setTittle(getString(R.string.add_network_reconnect));
                }
                AddGConfigurationFragment addGConfigurationFragment = AddGConfigurationFragment.newInstance();
                // The fragment receives isBind as an argument, not through the activity.
                Bundle b = new Bundle();
                b.putBoolean("isBind", isBind);
                addGConfigurationFragment.setArguments(b);
                replaceFragment(addGConfigurationFragment);
                break;
            case 2:  //热点设置
                // Binding with no device id, or any earlier fallback, goes to the hotspot page;
                // otherwise a cancellable wait dialog appears and automatic joining begins.
                if ((TextUtils.isEmpty(deviceId) && isBind) || hotspotFallback) {
                    getToolbar().setTittle(R.string.add_connect_hotspot);
                    replaceFragment(AddGHotspotFragment.newInstance());
                    // Hotspot mode needs no automatic joining, so the receiver is dropped; nulling
                    // it lets startWifiMonitoring register a new one later.
                    if (wifiReceiver != null) {
                        unregisterReceiver(wifiReceiver);
                        wifiReceiver = null;
                    }
                } else {
                    // Every later dismiss uses the same "WAIT_WIFI" tag to close this dialog.
                    progressDialogManager.showWithCallback("WAIT_WIFI", AddGControlActivity.this, "", (dialog, which) -> onWaitDialogCancel(dialog, which));
                    startWifiMonitoring();
                }
                break;
            case 3:  //wifi设置
                getToolbar().setTittle(R.string.add_wifi_setting);
                replaceFragment(AddGWifiSetFragment.newInstance());
                break;
        }
        Logger.error(TAG, "replaceFragment:" + step);
    }

    /**
     * 启动WiFi监控及连接流程。
     */
    private void startWifiMonitoring() {
        // With Wi-Fi off there is nothing to scan or join, so the flow goes straight to the
        // hotspot page.
        if (wifiHelper.isWifiEnabled()) {
            // The null check keeps repeated step 2 calls from registering a second receiver.
            if (wifiReceiver == null) {
                wifiReceiver = new WifiStateReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                registerReceiver(wifiReceiver, intentFilter);
            }
            // The scan started after permission is granted returns as a SCAN_RESULTS_AVAILABLE
            // broadcast, which leads to checkScanResults.
            requestLocationPermission();
        } else {
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            hotspotFallback = true;
            showStep(2);
        }
    }

    /**
     * 检查是否已加入目标WiFi;
     */
    private void checkWifiJoined() {
        // Example: with the counter reset to 0, checks run at 0, 3, 6 and 9 s. The fourth call
        // finds 3 > 2, stops polling and dismisses the dialog.
        if (retryCount > 2) {
            messageHandler.removeMessages(1);
            progressDialogManager.dismiss("WAIT_WIFI", 0);
        } else {
            // Creates the helper lazily in case it is not set yet.
            wifiHelper = wifiHelper == null ? new GatewayAddressHelper(this) : wifiHelper;
            // With location off, message 0 is posted after 2 s; it dismisses the dialog and moves
            // on only if a token exists.
            if (GatewayAddressHelper.isLocationEnabled(this)) {
                // With no target name, a current SSID starting with the fixed prefix counts as
                // joined and schedules message 0 in 3 s.
                if (TextUtils.isEmpty(wifiName) && wifiHelper.getCurrentSsid().startsWith("HGD")) {
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                     // Joined to the target: stop polling and advance via message 0. Joined
                     // elsewhere: show a toast naming the target, or a placeholder when the name
                     // is empty, and stop.
                     if (wifiHelper.isWifiConnected()) {
                        if (wifiHelper.isConnectedTo(wifiName)) {
                            messageHandler.removeMessages(1);
                            messageHandler.sendEmptyMessageDelayed(0, 3000);
                        } else {
                            ToastUtils.show(String.format(getResources().getString(R.string.add_fail_to_join_wansview_net), TextUtils.isEmpty(wifiName)?"Wansview_xxx":wifiName));
                            progressDialogManager.dismiss("WAIT_WIFI", 0);
                            messageHandler.removeMessages(1);
                        }
                    } else {
                        // No Wi-Fi connection yet, so poll again in 3 s via message 1 and count
                        // the attempt.
                        messageHandler.sendEmptyMessageDelayed(1, 3000);
                        retryCount++;
                    }
                }
            } else {
                messageHandler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    }

    /**
     * 检测 Wi-Fi 连接失败
     */
    private void recheckWifiConnection() {
        // Runs from message 3, two seconds after the receiver reported reaching the target, to
        // confirm the connection held. If it held, any pending message 0 is replaced by one in 1
        // s.
        if (wifiHelper.isConnectedTo(wifiName)) {
            messageHandler.removeMessages(0);
            messageHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            // hotspotFallback is set so showStep(2) shows the hotspot page instead of
            // restarting monitoring with a new receiver.
            hotspotFallback = true;
            showStep(2);
        }
    }

    /**
     * 连接目标WiFi。
     */
    private void connectToWifi() {
        // Success only sets a flag here; step 3 comes later from the CONNECTIVITY_ACTION broadcast
        // → postWifiConnected → event 1 → message 3.
        if (!wifiHelper.isConnectedTo(wifiName)) {
            boolean connected = wifiHelper.connectTo(wifiName);
            Logger.infoTagged(TAG, "connectWifi---" + connected);
            if (connected) {
                wifiConnected = true;
                Logger.infoTagged(TAG, "sendEmptyMessageDelayed-----WIFI_CONNECTED");
            } else {
                progressDialogManager.dismiss("WAIT_WIFI", -1);
                hotspotFallback = true;
                showStep(2);
            }
        }
    }

    /**
     * 检查扫描结果是否包含目标Wi-Fi
     */

    private void checkScanResults() {
        // Every SSID examined overwrites hotspotFallback, and the first exact match breaks with it
        // false. Example: target "X", scan [A, X, B]: A sets true, X sets false and breaks, so
        // connectToWifi runs. With scan [A, B] the flag ends true and the hotspot page is shown.
        List<ScanResult> scanResults = wifiHelper.getScanResults();
        if (scanResults != null && scanResults.size() != 0) {
            for (ScanResult s : scanResults) {
                Logger.error(TAG, "wifi_name:" + s.SSID);
                hotspotFallback = !s.SSID.equals(wifiName);
                if (!hotspotFallback) {
                    break;
                }
            }
            if (hotspotFallback) {
                progressDialogManager.dismiss("WAIT_WIFI", -1);
                showStep(2);
            } else {
                connectToWifi();
            }
        } else {
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            hotspotFallback = true;
            showStep(2);
        }
    }

    /**
     * 请求位置权限。
     */
    private void requestLocationPermission() {
        // On API 23 and later the scan waits for the runtime location grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // 6.0及以上需要注意的
            checkPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionBaseActivity.PermissionCallback() {
                @Override
                public void onGranted() {
                    if (wifiHelper == null) wifiHelper = new GatewayAddressHelper(AddGControlActivity.this);
                    wifiHelper.startScan();
                }

                @Override
                public void onDenied(boolean permanentlyDenied) {
                    Toast.makeText(AddGControlActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    // A denial that is not permanent only shows a toast and leaves the wait dialog
                    // open.
                    if (permanentlyDenied) {
                        progressDialogManager.dismiss("WAIT_WIFI", -1);
                        hotspotFallback = true;
                        showStep(2);
                    }
                }
            });
        } else {
            // Below API 23 the scan starts without a runtime permission check.
            wifiHelper.startScan();

        }
    }

    /**
     * Cancelling the wait dialog falls back only if the target is not joined and no scan result
     * has arrived. The hotspot page is shown only when the receiver was still registered.
     */
    private void onWaitDialogCancel(LoadingDialog dialog, int id) {
        if (!wifiHelper.isConnectedTo(wifiName)) {
            if (!scanResultsReceived) {
                hotspotFallback = true;
                if (wifiReceiver != null) {
                    unregisterReceiver(wifiReceiver);
                    wifiReceiver = null;
                    showStep(2);
                }
            }
        }

    }

    /**
     * 显示位置权限提示
     */
    public void showLocationDialog() {
        // Cancel falls back to the hotspot page; OK opens location settings, and the return is
        // handled in onActivityResult under requestLocationSettings.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.set_open_local_tips))
                .setMessage(getResources().getString(R.string.set_open_local_message))
                .setNegativeButton(getResources().getString(R.string.common_cancel), (dialog, which) -> {
                    onLocationDialogCancel(dialog, which);
                })
                .setPositiveButton(getResources().getString(R.string.common_ok), (dialog, which) -> {
                    onLocationDialogConfirm(dialog, which);
                })
                .show();
    }

    private void onLocationDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        hotspotFallback = true;
        showStep(2);
    }

    private void onLocationDialogConfirm(DialogInterface dialog, int which) {
        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestLocationSettings);
        dialog.dismiss();
        locationSettingsOpened = true;
    }

    /**
     * 打开wifi设置界面。
     */
    public void openWifiSettings() {
        // On return, onActivityResult resets retryCount and starts polling with checkWifiJoined.
        startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), requestWifiSettings);
    }

    /**
     * Both branches set the fallback flag; the saved network is removed only while the device is
     * on it. Nothing happens if the helper is null.
     */
    public void disconnectWifi() {
        if (wifiHelper != null) {
            if (wifiHelper.getCurrentSsid().equals(wifiName)) {
                wifiHelper.removeNetwork(wifiName);
                hotspotFallback = true;
            } else {
                hotspotFallback = true;
            }
        }
    }

    /**
     * 显示配置步骤。
     */
    private void showConfigurationStep() {
        showStep(1);
    }

    /**
     * 获取token
     */
    private void preBindDevice() {
        // Called after showStep(1), so the token arrives asynchronously while the first page is
        // already shown.
        DeviceApi api = new DeviceApi(this);
        api.preBind(null, new ResultCallback<PreBindBean>() {
            @Override
            public void onSuccess(PreBindBean bean) {
                if (bean != null && !TextUtils.isEmpty(bean.token)) {
                    bindToken = bean.token;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Snackbar.make(getContentView(), msg, Snackbar.LENGTH_SHORT).show();
                // On this code the app opens HomeActivity after the snackbar.
                if (code == 1201) {
                    startActivity(new Intent(AddGControlActivity.this, HomeActivity.class));
                }
            }
        });
    }

    /**
     * Animations are given in the order enter, exit, popEnter, popExit. The transaction is
     * committed synchronously even after state is saved; if the commit throws, the error is logged
     * and the old fragment stays.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        transaction.replace(R.id.fl_root_fragment, fragment);
        try {
            transaction.commitNowAllowingStateLoss();
        } catch (Exception ex) {
            Logger.errorArgs(ex.getMessage());
        }
        Logger.error(TAG, "replaceFragment---:" + currentStep);
    }

    private void showConnectFailDialog(String content) {
        // The dialog is built once, so its hint and listener come from the first call. Later calls
        // only show it again, and confirming returns to step 1.
        if (errorDialog == null) {
            errorDialog = new BottomCommonDialog(this);
            errorDialog.setTitle(getResources().getString(R.string.common_error));
            errorDialog.setHint(content);
            errorDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            errorDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
            errorDialog.setListener(this::showConfigurationStep);
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_g_control;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        // Registered before showStep so that events posted by the receiver reach onNetChange.
        EventBus.getDefault().register(this);
        super.initData();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind", false);
            // With no device id, fallback starts true, so step 2 goes straight to the hotspot
            // page.
            hotspotFallback = TextUtils.isEmpty(deviceId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            wifiName = deviceId;
            Logger.infoTagged(TAG, "wifiName ==-=-=-=-=-=" + wifiName);
        }
        // The helper must exist before showStep, because step 2 calls it directly.
        wifiHelper = new GatewayAddressHelper(this);
        showStep(1);
        preBindDevice();
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    /**
     * The receiver is dropped before handing deviceId and bindToken to the bind-wait screen.
     */
    public void goToBindWait(){
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        AddBWaitConnectionActivity.startWithToken(this, deviceId, bindToken, 14, isBind);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked first for either request. RESULT_OK forces the hotspot page
        // with deviceId "-1"; the request-specific branch below still runs after that.
        if (resultCode == Activity.RESULT_CANCELED) {
            currentStep = 1;//用户点击了返回
        }else if (resultCode == Activity.RESULT_OK){
            hotspotFallback = true;
            deviceId = "-1";
            showStep(2);
        }
        if (requestCode == requestLocationSettings) {
            // Returning with location enabled shows step 2 again; otherwise the prompt reappears.
            if (GatewayAddressHelper.isLocationEnabled(this)) {
                showStep(2);//进入下一步
            } else {
                showLocationDialog();//弹出提示
            }
        } else if (requestCode == requestWifiSettings) {
            // Polling starts fresh, giving four checks as described in checkWifiJoined.
            retryCount = 0;
            progressDialogManager.show("WAIT_WIFI", AddGControlActivity.this);
            checkWifiJoined();
        }
    }

    @Override
    public void onBackPressed() {
        // Step 1 exits the activity; any later step returns to step 1.
        if (currentStep == 1) {
            super.onBackPressed();
        } else {
            showStep(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver only if it is still held, because the other paths null it after
        // unregistering.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetworkChangeEvent event) {
        if (event != null && event.index == 1) {
            Logger.error(TAG, "onNetChange:" + event.index);
            messageHandler.removeMessages(3);
            messageHandler.sendEmptyMessageDelayed(3, 2000);
        } else if (event != null && event.index == -11) {
            Logger.error(TAG, "onNetChange:" + event.index);
            // Event -11 is ignored after any fallback and before step 3 has been requested.
            if (hotspotFallback) return;
            if (!wifiConnectRequested) return;
            hotspotFallback = true;
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
            showConnectFailDialog("Your wifi connection has failed, you can try to connect manually");
        } else if (event != null && event.index == -2) {
            hotspotFallback = true;
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
            showConnectFailDialog("Your wifi is off");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wifiConnected = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Bound to the main looper, so the showStep and dialog calls made from messages run on the UI
     * thread. what 0 tries to advance, 1 polls, 3 rechecks.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:  //链接上了wifi
                    // Without a token, the dialog is still dismissed but the current page stays.
                    if (!TextUtils.isEmpty(bindToken)) {
                        wifiConnectRequested = true;
                        showStep(3);
                        Logger.error(TAG, "WIFI_CONNECTED--这里执行了--跳转到3");
                    }
                    progressDialogManager.dismiss("WAIT_WIFI", 0);
                    break;
                case 1:  //检查wifi加入中
                    checkWifiJoined();
                    break;
                case 3:
                    recheckWifiConnection();  //重新校验wifi连接
                    break;
            }
        }
    };

    /**
     * 注释：网络变化事件接收类
     */
    class WifiStateReceiver extends BroadcastReceiver {
        ConnectivityManager connectivityManager;
        NetworkInfo wifiNetworkInfo;
        private ClickThrottle rateLimiter;
        boolean scanHandled = false;
        boolean connectedNotified = false;
        boolean failureNotified = false;

        public WifiStateReceiver(Context context) {

            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Captured once at construction and read again on every CONNECTED broadcast.
            wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            rateLimiter = new ClickThrottle();
        }

        /**
         * Posts event 1 at most once, and only while the current SSID contains the target name.
         */
        private synchronized void postWifiConnected() {
            if (!connectedNotified && wifiHelper.getCurrentSsid().contains(wifiName)) {
                connectedNotified = true;
                Logger.error(TAG, "post wifi连接成功的event");
                EventBus.getDefault().post(new NetworkChangeEvent(1));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {  //接收网络状态
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Only the disabled state acts; it posts event -2.
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        Logger.infoTagged(TAG, "已经关闭");
                        EventBus.getDefault().post(new NetworkChangeEvent(-2));
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        Logger.infoTagged(TAG, "正在关闭");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Logger.infoTagged(TAG, "已经打开");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        Logger.infoTagged(TAG, "正在打开");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        Logger.infoTagged(TAG, "未知状态");
                        break;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Logger.infoTagged(TAG, "--NetworkInfo--" + info.toString());
                if (NetworkInfo.State.DISCONNECTED == info.getState()) {//wifi没连接上
                    Logger.infoTagged(TAG, "wifi没连接上");

                } else if (NetworkInfo.State.CONNECTED == info.getState()) {//wifi连接上了
                    Logger.infoTagged(TAG, "wifi连接上了");
                    // CONNECTED broadcasts arriving within the throttle's interval are ignored,
                    // and accepted ones reset the timer.
                    if (rateLimiter.isWithinInterval()) return;
                    rateLimiter.markTime();
                    if (wifiNetworkInfo.isConnected()) {//wifi连接上与否
                        // After step 3 was requested, being on some other SSID posts event -11
                        // once.
                        if(wifiConnectRequested && !failureNotified) {
                            if (!wifiHelper.getCurrentSsid().equals(wifiName)) {
                                failureNotified = true;
                                Logger.error(TAG, "post wifi连接失败的event");
                                EventBus.getDefault().post(new NetworkChangeEvent(-11));
                            }
                        }
                    }
                } else if (NetworkInfo.State.CONNECTING == info.getState()) {//wifi正在连接
                    Logger.infoTagged(TAG, "wifi正在连接");
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                Logger.infoTagged(TAG, "网络列表变化了");
                scanResultsReceived = true;
                // Only the first scan result is handled, and only while not already on the target.
                if (!wifiHelper.getCurrentSsid().contains(wifiName)) {
                    if (!scanHandled) {
                        scanHandled = true;
                        checkScanResults();
                    }
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // Reads the network info from the "networkInfo" extra; a connected network with
                // the target joined reports success.
                NetworkInfo info = (NetworkInfo) bundle.get("networkInfo");
                if (info != null) {
                    if (info.isConnected()) {
                        if (wifiHelper.isConnectedTo(wifiName)) {
                            postWifiConnected();   //链接成功
                        }
                    }
                }

            }
        }
    }

}
