/*
 * Runs a three-step flow for adding a device through its own Wi-Fi hotspot: step 1 shows an intro
 * page, step 2 either shows a manual "connect to the hotspot" page or waits for the phone to join
 * the hotspot automatically, and step 3 shows the Wi-Fi setting page. goToStep is the single
 * dispatcher, reached from initData, back presses, activity results, dialogs and a main-thread
 * Handler. While waiting, a registered WifiStateReceiver turns system Wi-Fi broadcasts into
 * NetworkChangeEvent posts (1 target joined, -1 wrong network, -2 Wi-Fi off), and onNetChange
 * reacts to them on the main thread. All paths share wifiName, wifiFailed, tokenReady,
 * preBindToken and the "WAIT_WIFI" progress dialog, and step 3 is reached only once a pre-bind
 * token is held.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import app.model.NetworkChangeEvent;

import crash.ClickThrottle;
import crash.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import wifi.GatewayAddressHelper;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment.AddSoftFirstFragment;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment.AddSoftSecondFragment;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment.AddSoftThirdWifiSetFragment;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceWifiWaitingActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

import device.request.AddRequestUtil;

import app.dialog.BottomCommonDialog;
import app.dialog.CheckPermissionDialog;
import app.dialog.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//步骤界面共用，这个界面用来控制步骤的顺序
public class AddDeviceControlActivity extends BaseTittleActivity {
    //设置状态，这个界面显示的是第几个步骤
    private int currentStep;
    /**
     * Product type from the "type" extra (-1 if absent); it selects the pre-bind product name and
     * is remapped in navigateToWifiWaiting.
     */
    private int deviceType;
    /**
     * Also the initial target SSID; when empty, initData sets wifiFailed so step 2 goes straight
     * to the manual page.
     */
    public String deviceId;
    //    设备热点的名称
    private String wifiName = "";
    /**
     * When true, goToStep(2) shows the manual hotspot page instead of the automatic wait.
     */
    private boolean wifiFailed = false;
    /**
     * Set on any scan-results broadcast; once set, onProgressCancel leaves the outcome to the scan
     * path.
     */
    private boolean scanResultsReceived;
    /**
     * Built once on first use, so its hint text is the message of that first call.
     */
    BottomCommonDialog errorDialog;
    /**
     * Picks the step-1 title and, with an empty deviceId, forces the manual hotspot page.
     */
    public boolean isBind;
    //    需要获取的token
    public String preBindToken;
    /**
     * Non-null exactly while registered; each unregister outside onDestroy resets it to null so it
     * is not unregistered twice and startWifiFlow can register a fresh one.
     */
    private WifiStateReceiver wifiReceiver;
    /**
     * Created in initData and re-created lazily where a path may run before it exists.
     */
    private GatewayAddressHelper wifiHelper;

    public boolean isWifiFailed() {
        return wifiFailed;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public AddDeviceControlActivity() {
        super();
    }

    private boolean wifiConnected = false;
    /**
     * Becomes true when step 3 is entered with a token; until then wrong-network broadcasts and -1
     * events are ignored.
     */
    private boolean tokenReady = false;

    /**
     * Main-looper Handler: what 0 tries to advance to step 3, what 1 polls the current Wi-Fi
     * again, what 3 rechecks after a "joined" event; senders choose the delays.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 需要获取到token才可以进入下一步
                    if (!TextUtils.isEmpty(preBindToken)) {
                        tokenReady = true;
                        goToStep(3);
                        Logger.error("AppLog", "这里执行了");
                    }
                    progressDialogManager.dismiss("WAIT_WIFI", 0);
                    break;
                case 1:
                    pollWifiConnection();
                    break;
                case 3:
                    checkWifiConnection();
                    break;
            }
        }
    };
    /**
     * Request code matched in onActivityResult after the system location settings page returns.
     */
    private final int REQUEST_LOCATION_SETTINGS = 111;
    private final int REQUEST_UNUSED = 112;
    /**
     * Number of rescheduled polls in pollWifiConnection; reset by onRestart before polling again.
     */
    private int retryCount = 0;

    /**
     * 开始等待连接设备热点：检查Wi-Fi开关并注册Wi-Fi状态广播。
     */
    private void startWifiFlow() {
        // 检查Wi-Fi是否开启
        if (wifiHelper.isWifiEnabled()) {
            // 初始化广播
            if (wifiReceiver == null) {
                // Scan results trigger handleScanResults, connectivity changes trigger
                // postConnectedEvent, and Wi-Fi being switched off posts event -2.
                wifiReceiver = new WifiStateReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                registerReceiver(wifiReceiver, intentFilter);
            }

            // The scan started through here is answered asynchronously by the
            // SCAN_RESULTS_AVAILABLE broadcast.
            startLocationCheck();
        } else {
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            wifiFailed = true;
            goToStep(2);
        }
    }


    /**
     * Reached from onRestart through checkLocationPermission(1); it polls the current SSID instead
     * of scanning, and a denial only closes the wait dialog.
     */
    private void requestLocationThenScan() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        checkPermissions(permissions, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                pollWifiConnection();
            }

            @Override
            public void onDenied(boolean shouldShowRationale) {
                progressDialogManager.dismiss("WAIT_WIFI", -1);
            }
        });
    }

    /**
     * Reached through startLocationCheck; granting starts a scan, while a denial falls back to the
     * manual page only when shouldShowRationale is true, otherwise it just shows a toast.
     */
    private void requestLocationThenStart() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        checkPermissions(permissions, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                if (wifiHelper == null) {
                    wifiHelper = new GatewayAddressHelper(AddDeviceControlActivity.this);
                }
                wifiHelper.startScan();
            }

            @Override
            public void onDenied(boolean shouldShowRationale) {
                Toast.makeText(AddDeviceControlActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                if (shouldShowRationale) {
                    progressDialogManager.dismiss("WAIT_WIFI", -1);
                    wifiFailed = true;
                    goToStep(2);
                }
            }
        });
    }

    /**
     * 轮询当前Wi-Fi。
     * 用来在规定次数内等待连接到设备热点
     */
    private void pollWifiConnection() {
        // Gives up on the fourth call: three 3-second retries raise retryCount 0→1→2→3, and the
        // next call sees 3 > 2, so roughly nine seconds of waiting.
        if (retryCount > 2) {
            handler.removeMessages(1);
            ToastUtils.show(String.format(getResources().getString(R.string.add_fail_to_join_wansview_net),
                    TextUtils.isEmpty(wifiName) ? "HGDXXX" : wifiName));
            progressDialogManager.dismiss("WAIT_WIFI", 0);
            return;
        }
        if (wifiHelper == null) {
            wifiHelper = new GatewayAddressHelper(this);
        }
        if (GatewayAddressHelper.isLocationEnabled(this)) {
            // With no known target, the current SSID is adopted; it needs at least 4 characters
            // because its first 3 are matched against AppConfig.lanDiscoVendorCodes, and a shorter
            // one returns without rescheduling.
            if (TextUtils.isEmpty(wifiName)) {
                String ssid = wifiHelper.getCurrentSsid();
                if (TextUtils.isEmpty(ssid) || ssid.length() < 4) {
                    ToastUtils.show(String.format(getResources().getString(R.string.add_fail_to_join_wansview_net),
                            TextUtils.isEmpty(wifiName) ? "HGDXXX" : wifiName));
                    return;
                } else {
                    wifiName = ssid;
                    // E.g. SSID "ABC1234" gives prefix "ABC"; if listed, the phone counts as
                    // joined and message 0 fires in 3 s to try step 3.
                    String preFix = wifiName.substring(0, 3);
                    if (AppConfig.lanDiscoVendorCodes.contains(preFix)) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(0, 3000); //连接成功
                        return;
                    }
                }
            }
            // When already on Wi-Fi, success needs both the target SSID and a listed prefix;
            // anything else ends polling with the failure toast.
            if (wifiHelper.isWifiConnected()) {
                String preFix = wifiName.substring(0, 3);
                if (!wifiHelper.isConnectedTo(wifiName) || !AppConfig.lanDiscoVendorCodes.contains(preFix)) {
                    ToastUtils.show(String.format(getResources().getString(R.string.add_fail_to_join_wansview_net),
                            TextUtils.isEmpty(wifiName) ? "HGDXXX" : wifiName));
                    progressDialogManager.dismiss("WAIT_WIFI", 0);
                    handler.removeMessages(1);
                } else {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(0, 3000); //连接成功
                }
            } else {
                // Wi-Fi not connected yet: poll again in 3 s and count the attempt toward the
                // limit.
                handler.sendEmptyMessageDelayed(1, 3000);
                retryCount++;
            }
        } else {
            // With location services off the SSID cannot be read here, so message 0 is sent, which
            // advances only if a token exists.
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * 收到Wi-Fi连接成功事件后调用。
     * 再次判断是否已连到目标SSID；未连接时回到连接热点的步骤。
     */
    private void checkWifiConnection() {
        // Runs 2 s after a "joined" event; clearing pending message 0 leaves a single step-3
        // attempt, 1 s later.
        if (wifiHelper.isConnectedTo(wifiName)) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000); //连接成功
        } else {
            // On a different network, goToStep(2) decides by wifiFailed and deviceId; with
            // wifiFailed still false and a deviceId set it restarts the automatic wait with a new
            // receiver.
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            goToStep(2);
        }
    }

    /**
     * Called only after the scan found the target; success just records it, and progress then
     * comes from broadcasts (CONNECTIVITY_ACTION → postConnectedEvent → event 1 → message 3). If
     * already on the target, nothing happens.
     */
    private void connectToWifi() {
        if (!wifiHelper.isConnectedTo(wifiName)) {
            boolean result = wifiHelper.connectTo(wifiName);
            Logger.infoTagged(TAG, "connectWifi---" + result);
            if (result) {
                wifiConnected = true;
                Logger.infoTagged(TAG, "sendEmptyMessageDelayed-----WIFI_CONNECTED");
            } else {
                progressDialogManager.dismiss("WAIT_WIFI", -1);
                wifiFailed = true;
                goToStep(2);
            }
        }
    }

    /**
     * existsWifi is true while the target is not found; the loop stops at the first exact SSID
     * match. E.g. results [Home, Cam01] with target Cam01 end with existsWifi false, so
     * connectToWifi runs.
     */
    private void handleScanResults() {
        // 在扫描结果中查找设备热点
        List<ScanResult> mWifiList = wifiHelper.getScanResults();
        boolean existsWifi = true;
        // An empty or missing scan list is treated as "hotspot not found".
        if (mWifiList == null || mWifiList.size() == 0) {
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            wifiFailed = true;
            goToStep(2);
            return;
        }
        for (ScanResult scanResult : mWifiList) {
            Logger.debug(TAG, "wifi_name:" + scanResult.SSID);
            existsWifi = !scanResult.SSID.equals(wifiName);
            if (!existsWifi) {
                break;
            }
        }
        wifiFailed = existsWifi;
        if (wifiFailed) {
            progressDialogManager.dismiss("WAIT_WIFI", -1);
            goToStep(2);
        } else {
            connectToWifi();
        }
    }

    /**
     * 根据当前SDK版本决定是否检测位置权限
     */
    private void startLocationCheck() {
        // Runtime permissions exist from API 23, so older systems scan directly; passing 2 routes
        // checkLocationPermission to requestLocationThenStart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission(2);
        } else {
            wifiHelper.startScan();
        }
    }

    /**
     * 连接Wi-Fi时显示的取消按钮回调
     *
     * @param dialog 当前进度弹窗
     * @param i      被点击按钮的索引
     */
    private void onProgressCancel(LoadingDialog dialog, int i) {
        // Nothing happens if already on the target; after scan results have arrived the scan path
        // decides, otherwise the flow falls back to the manual page, but only while the receiver
        // is still registered.
        if (!wifiHelper.isConnectedTo(wifiName)) {
            if (scanResultsReceived) {
                return;
            }
            wifiFailed = true;
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
                goToStep(2);
            }
        }
    }

    /**
     * 用户在定位提示弹窗点击“Not now”
     *
     * @param dialogInterface 提示弹窗
     * @param i               按钮索引
     */
    private void onLocationDeclined(DialogInterface dialogInterface, int i) {
        // Declining location falls back to the manual hotspot page, where no scan is needed.
        dialogInterface.dismiss();
        wifiFailed = true;
        goToStep(2);
    }

    /**
     * 用户在定位提示弹窗点击确定，打开定位设置
     *
     * @param dialogInterface 提示弹窗
     * @param i               按钮索引
     */
    private void onLocationAccepted(DialogInterface dialogInterface, int i) {
        // The return is handled in onActivityResult under REQUEST_LOCATION_SETTINGS.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
        dialogInterface.dismiss();
    }

    /**
     * 从任意步骤返回
     */
    private void goToFirstStep() {
        // Confirm action of the error dialog: restart the flow from the intro page.
        goToStep(1);
    }

    /**
     * 统一执行 Fragment 交易
     */
    private void replaceFragment(Fragment fragment) {
        // The four animations cover enter, exit, pop-enter and pop-exit.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        ft.replace(R.id.fl_root_fragment, fragment);
        try {
            // Commits synchronously even after state is saved; any exception is logged and the
            // previous page stays.
            ft.commitNowAllowingStateLoss();
        } catch (Exception ex) {
            Logger.error("AppLog", ex.getMessage());
        }
        Logger.debug(TAG, "replaceFragment---:" + currentStep);
    }


    /**
     * isShowing guards against stacking the same dialog when several failure events arrive.
     */
    private void showErrorDialog(String errorMsg) {
        if (errorDialog == null) {
            errorDialog = new BottomCommonDialog(this);
            errorDialog.setTitle(getResources().getString(R.string.common_error));
            errorDialog.setHint(errorMsg);
            errorDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            errorDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
            errorDialog.setListener(() -> goToFirstStep());
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }


    //检测位置信息权限
    private void checkLocationPermission(int step) {
        // The step argument chooses the action, not the page: 1 polls the current Wi-Fi, any other
        // value starts a scan. Without the permission an explanatory dialog comes first, and
        // cancelling it changes nothing.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            if (step == 1) {
                requestLocationThenScan();
            } else {
                requestLocationThenStart();
            }
        } else {
            String tittle = getResources().getString(R.string.add_device_use_location);
            String content = getResources().getString(R.string.add_device_use_location_ap_tips);
            CheckPermissionDialog permissionDialog = new CheckPermissionDialog(this, tittle, content);
            permissionDialog.setListener(new CheckPermissionDialog.PermissionListener() {
                @Override
                public void onFormatting() {
                    if (step == 1) {
                        requestLocationThenScan();
                    } else {
                        requestLocationThenStart();
                    }
                }

                @Override
                public void onCancel() {
                    //不做处理
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * The extra keys must match those read in initData.
     */
    public static void start(Context context, String deviceId, int type, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceControlActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public void initData() {
        // EventBus is registered first so NetworkChangeEvent posts during the flow reach
        // onNetChange; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.initData();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind", false);
            deviceType = getIntent().getIntExtra("type", -1);
            // No deviceId means no known hotspot name, so step 2 will show the manual page.
            wifiFailed = TextUtils.isEmpty(deviceId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            wifiName = deviceId;
            Logger.infoTagged(TAG, "wifiName ==-=-=-=-=-=" + wifiName);
        }
        wifiHelper = new GatewayAddressHelper(this);
        goToStep(1);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes apply to any request: CANCELED only resets currentStep to 1 without
        // changing the page, OK forces the manual page with deviceId "-1". The location-settings
        // check below runs independently of both.
        if (resultCode == Activity.RESULT_CANCELED) {
            currentStep = 1;
        } else if (resultCode == Activity.RESULT_OK) {
            wifiFailed = true;
            deviceId = "-1";
            goToStep(2);
        }
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // With location now on, step 2 is retried; otherwise the location prompt is shown
            // again.
            if (GatewayAddressHelper.isLocationEnabled(this)) {
                goToStep(2);
            } else {
                showLocationDialog();
            }
        }
    }

    /**
     * Exact match, unlike the substring match in postConnectedEvent and the scan handler.
     */
    public boolean isConnectedToTarget() {
        return wifiHelper.getCurrentSsid().equals(wifiName);
    }

    @Override
    public void onBackPressed() {
        // From steps 2 and 3, Back returns to the intro page instead of closing the screen.
        if (currentStep == 1) {
            super.onBackPressed();
        } else {
            goToStep(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_control;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver may still be registered if the flow never reached a path that unregisters
        // it.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetworkChangeEvent event) {
        if (event != null && event.index == 1) {
            Logger.debug(TAG, "onNetChange:" + event.index);
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 2000);
        } else if (event != null && event.index == -1) {
            Logger.debug(TAG, "onNetChange:" + event.index);
            if (!wifiFailed && tokenReady) {
                wifiFailed = true;
                if (wifiReceiver != null) {
                    unregisterReceiver(wifiReceiver);
                    wifiReceiver = null;
                }
                showErrorDialog(getString(R.string.add_ap_disconnect));
            }
        } else if (event != null && event.index == -2) {
            wifiFailed = true;
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
            showErrorDialog(getString(R.string.common_error));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wifiConnected = true;
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen while on step 2 restarts polling with a fresh retry budget
        // and the location check in poll mode.
        super.onRestart();
        if (currentStep == 2) {
            retryCount = 0;
            progressDialogManager.show("WAIT_WIFI", this);
            checkLocationPermission(1);
        }
    }

    /**
     * 监听Wi-Fi开关、连接状态和扫描结果的广播
     */
    class WifiStateReceiver extends BroadcastReceiver {
        // 扫描结果只处理一次
        boolean scanHandled = false;
        // 标记已连上目标 Wi-Fi，避免重复发送
        boolean connected = false;
        // 标记 Wi-Fi 已连接错误 SSID，避免反复提示
        boolean failureSent = false;
        // 创建时获取的 Wi-Fi 网络信息
        NetworkInfo networkInfo;
        // 系统 ConnectivityManager
        ConnectivityManager connectivityManager;
        // 防抖工具：减少频繁触发连接判断
        private ClickThrottle connectThrottle;

        /**
         * The Wi-Fi NetworkInfo is fetched once here and reused on each CONNECTED broadcast below.
         */
        public WifiStateReceiver(Context context) {
            connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            connectThrottle = new ClickThrottle();
        }

        // 已连接目标时发送一次事件
        private synchronized void postConnectedEvent() {
            // The connected flag limits the post to once per receiver; a substring match is used
            // for the SSID.
            if (!connected && wifiHelper.getCurrentSsid().contains(wifiName)) {
                connected = true;
                Logger.debug(TAG, "post wifi连接成功的event");
                EventBus.getDefault().post(new NetworkChangeEvent(1)); // 连接成功
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a fully disabled Wi-Fi posts an event (-2); the other states are logged only.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) { //系统wifi状态改变
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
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
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) { //wifi连接上与否
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Logger.infoTagged(TAG, "--NetworkInfo--" + info.toString());
                if (NetworkInfo.State.DISCONNECTED == info.getState()) {//wifi没连接上
                    Logger.infoTagged(TAG, "wifi没连接上");
                } else if (NetworkInfo.State.CONNECTED == info.getState()) {
                    Logger.infoTagged(TAG, "wifi连接上了");
                    // CONNECTED broadcasts arriving within the throttle interval are dropped.
                    if (connectThrottle.isWithinInterval()) {
                        return;
                    }
                    connectThrottle.markTime();
                    // A wrong network is reported once per receiver, and only after step 3 has
                    // been reached with a token.
                    if (networkInfo.isConnected() && tokenReady && !failureSent) {
                        if (!wifiHelper.getCurrentSsid().equals(wifiName)) {
                            failureSent = true;
                            Logger.debug(TAG, "post wifi连接失败的event");
                            EventBus.getDefault().post(new NetworkChangeEvent(-1)); // 连接的不是正确的wifi
                        }
                    }
                } else if (NetworkInfo.State.CONNECTING == info.getState()) {
                    Logger.infoTagged(TAG, "wifi正在连接");
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) { //网络列表变化了
                Logger.infoTagged(TAG, "网络列表变化了");
                scanResultsReceived = true;
                // Scan results are handled at most once per receiver, and not when already on the
                // target.
                if (!wifiHelper.getCurrentSsid().contains(wifiName) && !scanHandled) {
                    scanHandled = true;
                    handleScanResults();
                }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) { // 网络连接变化
                NetworkInfo activeInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Starts the success chain: event 1 → message 3 → checkWifiConnection → message 0
                // → step 3.
                if (activeInfo != null && activeInfo.isConnected() && wifiHelper.isConnectedTo(wifiName)) {
                    postConnectedEvent();
                }
            }
        }
    }

    /**
     * 根据 currentStep 显示对应 Fragment
     */
    public void goToStep(int step) {
        // currentStep is set before the page changes, so onBackPressed and onRestart see the new
        // step even if the commit fails.
        currentStep = step;
        if (step == 1) {
            if (isBind) {
                getToolbar().setTittle(R.string.add_wifi_config_mode);
            } else {
                getToolbar().setTittle(getString(R.string.add_network_reconnect));
            }
            Fragment fragment = AddSoftFirstFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBind", isBind);
            fragment.setArguments(bundle);
            replaceFragment(fragment);

        } else if (step == 2) {
            // Evaluates as (empty deviceId and binding) or wifiFailed; the manual page also drops
            // the receiver, since no automatic wait runs there.
            if (TextUtils.isEmpty(deviceId) && isBind || wifiFailed) {
                getToolbar().setTittle(R.string.add_connect_hotspot);
                replaceFragment(AddSoftSecondFragment.newInstance());
                if (wifiReceiver != null) {
                    unregisterReceiver(wifiReceiver);
                    wifiReceiver = null;
                }
            } else {
                // The cancel button routes to onProgressCancel; any other step value only logs.
                progressDialogManager.showWithCallback("WAIT_WIFI", this, "", (dialog, i) -> onProgressCancel(dialog, i));
                startWifiFlow();
            }
        } else if (step == 3) {
            getToolbar().setTittle(R.string.add_wifi_setting);
            replaceFragment(AddSoftThirdWifiSetFragment.newInstance());
        }
        Logger.debug(TAG, "replaceFragment:" + step);
    }

    /**
     * Shown when the token arrives with location off, and again if location is still off after
     * returning from settings.
     */
    public void showLocationDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.common_tips))
                .setMessage(getString(R.string.NSLocationWhenInUseUsageDescription))
                .setNegativeButton(getString(R.string.add_no_thanks), (DialogInterface dialog, int which) -> onLocationDeclined(dialog, which))
                .setPositiveButton(getString(R.string.common_ok), (DialogInterface dialog, int which) -> onLocationAccepted(dialog, which))
                .show();
    }

    /**
     * 发起 PreBind 请求并处理返回的 token，为后续进入 WiFi 配置页做准备。
     */
    public void fetchPreBindToken() {
        // Checks run in order: missing token → error toast; location off on the automatic path →
        // location prompt; location on, automatic path and on the target → step 3; anything else →
        // step 2. E.g. a token with wifiFailed true goes to step 2, which shows the manual page.
        progressDialogManager.show("WAIT_WIFI", this);
        new DeviceApi(this)
                .requestPreBind(DeviceInfoDictionary.getProdNameByAddType(deviceType), new ResultCallback<PreBindBean>() {
                    @Override
                    public void onSuccess(PreBindBean data) {
                        if (data == null || TextUtils.isEmpty(data.token)) {
                            progressDialogManager.dismiss("WAIT_WIFI", -1);
                            ToastUtils.show(getResources().getString(R.string.common_error));
                            return;
                        }
                        preBindToken = data.token;
                        if (!GatewayAddressHelper.isLocationEnabled(AddDeviceControlActivity.this) && !wifiFailed) {
                            progressDialogManager.dismiss("WAIT_WIFI", -1);
                            showLocationDialog();
                            return;
                        }
                        if (GatewayAddressHelper.isLocationEnabled(AddDeviceControlActivity.this) && !wifiFailed && isConnectedToTarget()) {
                            tokenReady = true;
                            progressDialogManager.dismiss("WAIT_WIFI", 0);
                            goToStep(3);
                            return;
                        }
                        progressDialogManager.dismiss("WAIT_WIFI", -1);
                        goToStep(2);
                    }

                    @Override
                    public void onFail(int error, String errorDesc) {
                        progressDialogManager.dismiss("WAIT_WIFI", -1);
                        Snackbar.make(getContentView(), errorDesc, Snackbar.LENGTH_SHORT).show();
                        // Error code 1201 additionally opens the home screen after the snackbar.
                        if (error == 1201) {
                            startActivity(new Intent(AddDeviceControlActivity.this, HomeActivity.class));
                        }
                    }
                });
    }

    /**
     * 调整设备类型后跳转到等待设备联网的界面。
     */
    public void navigateToWifiWaiting() {
        // Maps 41 to 4 and 43 or 44 to 42, leaving other types as they are; since 4 and 42 are not
        // remapped, a second call keeps the same type.
        int deviceType = this.deviceType;
        if (deviceType == 41) {
            this.deviceType = 4;
        } else if (deviceType == 43 || deviceType == 44) {
            this.deviceType = 42;
        }
        // The shared request helper is reset before the waiting screen starts, which receives the
        // token and the final type.
        AddRequestUtil.Companion.getInstance().reset();
        AddDeviceWifiWaitingActivity.start(this, deviceId, preBindToken, this.deviceType, isBind);
    }

    public void cleanupAndNavigate() {
        // 注销Wi-Fi状态广播
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }

        // 跳转到下一页面
        navigateToWifiWaiting();
    }


}
