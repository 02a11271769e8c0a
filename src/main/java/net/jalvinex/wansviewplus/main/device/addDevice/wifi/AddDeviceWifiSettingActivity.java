/*
 * Collects the Wi-Fi name and password a camera should join during setup, then either sends them
 * straight to a known device or fetches a pre-bind token and moves on to a QR-code screen.
 * initData uses tipImage, which initView assigns, so initView must run before initData; initData
 * then reads the launch extras, selects the pairing model and starts the location-permission
 * check. fillCurrentWifi runs once permission is granted and again on every onRestart: it fills
 * the SSID from the system, warns about 5 GHz networks and restores a remembered password.
 * Pressing join saves the remember choice to the "APP" preference store before either network
 * request starts.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import java.util.List;

import app.common.ToastUtils;

import app.dialog.CheckPermissionDialog;
import app.dialog.CustomDialog;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

import prefs.PreferenceStore;

/**
 * Implements TextWatcher itself so one listener serves both edit fields; only onTextChanged does
 * any work.
 */
public class AddDeviceWifiSettingActivity extends BaseTittleActivity implements TextWatcher {
    private static final String ARG_DEVICE_ID = "deviceId";
    private static final String ARG_TYPE = "type";
    private static final String ARG_IS_BIND = "isBind";
    /**
     * Key for the checkbox state in the "APP" preference store; it is read with a default of
     * false.
     */
    public static final String IS_REMEMBER_WIFI = "IS_REMEMBER_WIFI";
    /**
     * Format for the per-network password key, filled with the SSID, so a network named Home is
     * stored under "WIFI_INFO_Home".
     */
    public static final String WIFI_INFO = "WIFI_INFO_%1$s";
    /**
     * Tag shared by the progress dialog of both join requests, so each show is paired with a
     * dismiss under the same tag.
     */
    public static final String PRE_BIND = "PRE_BIND";

    private int deviceType;
    private boolean isBind;
    private String deviceId;
    private MaterialEditText wifiNameEdit;
    private MaterialEditText passwordEdit;
    private Button joinButton;
    private ImageView tipImage;
    private WifiManager wifiManager;
    private TextView hintText;
    private AppCompatCheckBox rememberWifiCheckBox;
    private CustomDialog dialog;
    /**
     * Chooses what join does: true sends the credentials to the device, false requests a pre-bind
     * token.
     */
    private boolean isWifiSet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_wifi_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra(ARG_DEVICE_ID);
            isBind = getIntent().getBooleanExtra(ARG_IS_BIND, false);
            // Falls back to type 6 when the intent carries no type extra.
            deviceType = getIntent().getIntExtra(ARG_TYPE, 6);
            // This literal extra is only put by startWithWifiSet, so screens opened through start
            // always take the token path.
            isWifiSet = getIntent().getBooleanExtra("isWifiSet", false);
        }
        PairModelManager pairModelManager = PairModelManager.getInstance(this);
        pairModelManager.selectModel(deviceType);
        // A model the manager does not know (the battery camera, type 5) keeps the layout's picture.
        if (pairModelManager.wifiWayView != null) tipImage.setImageResource(pairModelManager.wifiWayView.getImageId());
        // Reading the SSID depends on location permission, so filling the fields is deferred to
        // the permission flow.
        checkLocationPermission();
    }

    @Override
    protected void initListener() {
        joinButton.setOnClickListener(this);
        wifiNameEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        // Opens the system Wi-Fi settings; when the user comes back, onRestart refills the SSID
        // from the newly joined network.
        wifiNameEdit.setRightArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWifiSettings();
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_wifi_set_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        wifiNameEdit = (MaterialEditText) findViewById(R.id.et_wifi_name);
        passwordEdit = (MaterialEditText) findViewById(R.id.et_password);
        joinButton = (Button) findViewById(R.id.btn_join);
        tipImage = (ImageView) findViewById(R.id.iv_tip);
        hintText = (TextView) findViewById(R.id.tv_hint);
        rememberWifiCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_remember_wifi);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the name, 5 GHz warning and remembered password after returning from system
        // settings or any other screen.
        fillCurrentWifi();
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_join:
                // Runs before either request, so the remember choice and password persist even
                // when the request then fails.
                saveRememberedWifi();
                if (isWifiSet){
                    bindWithWifiSettings();
                }else {
                    requestPreBindToken();
                }
                break;
            case R.id.rl_left:
                finish();
                break;
        }
    }


    private void requestLocationPermission() {
        // On grant the fields are filled; a denial does nothing, so the name stays empty and join
        // stays disabled until the user types one.
        checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                fillCurrentWifi();
            }

            @Override
            public void onDenied(boolean isAlway) {

            }
        });
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change to either field, including text set from code in fillCurrentWifi
        // and loadRememberedPassword.
        updateJoinButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    private void bindWithWifiSettings(){
        progressDialogManager.show(PRE_BIND, this);
        // Name and password are trimmed here, while requestPreBindToken passes the field text as
        // typed.
        String wifiName = wifiNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        DeviceApi deviceApi = new DeviceApi(this);
        deviceApi.setDeviceWifi(deviceId,wifiName,password,new ResultCallback<Object>() {
            @Override
            public void onFail(int retCode, String msg) {
                progressDialogManager.dismiss(PRE_BIND, -1);
                // A failure dismisses the progress dialog and goes to HomeActivity with 0, without
                // showing the error message.
                HomeActivity.start(AddDeviceWifiSettingActivity.this,0);
            }

            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismiss(PRE_BIND, -1);
                // On success the waiting screen receives the SSID so it can track the device
                // joining that network.
                AddDeviceWifiWaitingActivity.startWithSsid(AddDeviceWifiSettingActivity.this,deviceId,wifiName,deviceType,isBind);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void fillCurrentWifi() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Stored in the field because isConnectedTo5GHz reads wifiManager, not the local variable.
        wifiManager = wifi;
        // On API 27 the SSID comes from the active NetworkInfo, and only when that network is a
        // connected Wi-Fi one; other versions ask WifiManager, and only while Wi-Fi is enabled.
        if (Build.VERSION.SDK_INT == 27){
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (!TextUtils.isEmpty(networkInfo.getExtraInfo())){
                        String wifiName = networkInfo.getExtraInfo();
                        // SSIDs may arrive wrapped in quotes; "\"Home\"" becomes "Home".
                        if (wifiName.startsWith("\"") && wifiName.endsWith("\"")){
                            wifiName = wifiName.substring(1,wifiName.length() - 1);
                        }
                        wifiNameEdit.setText(wifiName);
                    }

                }
            }
        }else {
            if (wifi != null && wifi.isWifiEnabled()) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null && !TextUtils.isEmpty(info.getSSID())) {
                    String wifiName = info.getSSID();
                    if (wifiName.startsWith("\"") && wifiName.endsWith("\"")){
                        wifiName = wifiName.substring(1,wifiName.length() - 1);
                    }
                    wifiNameEdit.setText(wifiName.trim());
                }
            }
        }
        // The 5 GHz check runs even when no SSID was found; on a 5 GHz network the hint turns red
        // and a fresh dialog opens on each call.
        if (isConnectedTo5GHz()) {
            hintText.setTextColor(getResources().getColor(R.color.red_dot));
            showNot5GDialog();
        } else {
            hintText.setTextColor(getResources().getColor(R.color.gray_third));
        }

        // Must follow setting the SSID, because the password is looked up by the name now in the
        // field.
        loadRememberedPassword();

        // With no name, join is disabled and the name gets focus; with a name but no password,
        // join is enabled and the password gets focus; when both are filled, focus and button are
        // left unchanged.
        if (wifiNameEdit.getText() == null || TextUtils.isEmpty(wifiNameEdit.getText().toString())) {
            joinButton.setEnabled(false);
            wifiNameEdit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (passwordEdit.getText() == null || TextUtils.isEmpty(passwordEdit.getText().toString())) {
            joinButton.setEnabled(true);
            passwordEdit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void loadRememberedPassword() {
        boolean isRemeberWifi = PreferenceStore.getInstance(this, "APP").get(IS_REMEMBER_WIFI, false);
        rememberWifiCheckBox.setChecked(isRemeberWifi);
        if (isRemeberWifi && wifiNameEdit.getText() != null && !TextUtils.isEmpty(wifiNameEdit.getText().toString())) {
            String wifiName = wifiNameEdit.getText().toString();
            // Looks up the password stored for exactly this SSID; an empty or missing value leaves
            // the password field untouched.
            String pwd = (String) PreferenceStore.getInstance(this, "APP").get(String.format(WIFI_INFO, wifiName), null);
            if (!TextUtils.isEmpty(pwd)) {
                passwordEdit.setText(pwd);
            }
        }
    }



    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }


    /**
     * Works in MHz and treats anything strictly between 4900 and 5900 as 5 GHz, so 5180 gives true
     * and 2437 gives false. Above API 21 the frequency comes from WifiInfo; otherwise the first
     * scan result with the same unquoted SSID supplies it, and no match leaves 0, which gives
     * false. Any exception also gives false.
     */
    private boolean isConnectedTo5GHz() {
        WifiInfo w;
        int frequency;
        try {
            w = wifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT > 21) {
                frequency = w.getFrequency();
            } else {
                String ssid = w.getSSID();
                // An SSID of two characters or fewer has nothing between its quotes, so there is
                // no name to match.
                if (ssid == null || ssid.length() <= 2) {
                    return false;
                }

                // Drops the first and last characters, taken to be the surrounding quotes, so the
                // name can be compared with ScanResult.SSID.
                ssid = ssid.substring(1, ssid.length() - 1);
                frequency = 0;
                List<ScanResult> scanResultList = wifiManager.getScanResults();

                for (ScanResult result : scanResultList) {
                    if (result.SSID.equals(ssid)) {
                        frequency = result.frequency;
                        break;
                    }
                }
            }

            return frequency > 4900 && frequency < 5900;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }

    }

    private void dismissDialog(View view){
        // Dismisses whichever dialog showNot5GDialog created last.
        dialog.dismiss();
    }



    private void requestPreBindToken() {
        progressDialogManager.show(PRE_BIND, this);
        DeviceApi deviceApi = new DeviceApi(this);
        // The token request names the product, derived from the numeric add type.
        String type = DeviceInfoDictionary.getProdNameByAddType(deviceType);
        deviceApi.getPreBindToken(type, new ResultCallback<PreBindBean>() {
            @Override
            public void onSuccess(PreBindBean result) {
                progressDialogManager.dismiss(PRE_BIND, 0);
                // A null result or empty token dismisses the progress dialog and does nothing
                // else, leaving the user on this screen.
                if (result != null && !TextUtils.isEmpty(result.token)) {
                    // All spaces are stripped from the token before it is handed to the QR-code
                    // screen.
                    String token = result.token.replaceAll(" ", "");
                    AddDeviceScanQRActivity.startWithToken(AddDeviceWifiSettingActivity.this, wifiNameEdit.getText().toString(), passwordEdit.getText().toString(), token, deviceId, deviceType, isBind);
                }
            }

            @Override
            public void onFail(int retCode, String msg) {
                progressDialogManager.dismiss(PRE_BIND, 0);
                // A failure shows the message returned with the error.
                ToastUtils.show(getContentView(), msg);
            }
        });
    }

    /**
     * Always stores the checkbox state; when it is checked and the name is non-empty, the
     * password, even an empty one, is stored under that SSID's key. Unchecking does not remove
     * passwords stored earlier, and any exception is only printed.
     */
    private void saveRememberedWifi() {
        try {
            boolean isRemeberWifi = rememberWifiCheckBox.isChecked();
            PreferenceStore.getInstance(this, "APP").put(IS_REMEMBER_WIFI, isRemeberWifi);
            if (isRemeberWifi) {
                String wifiName = wifiNameEdit.getText().toString();
                String pwd = passwordEdit.getText().toString();
                if (!TextUtils.isEmpty(wifiName)) {
                    PreferenceStore.getInstance(this, "APP").put(String.format(WIFI_INFO, wifiName), pwd);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void checkLocationPermission() {
        // If the permission is already granted, the explanation dialog is skipped; otherwise the
        // dialog is shown first and the request is made only when the user confirms through
        // onFormatting, while cancelling leaves it unrequested.
        boolean hasPermission = ContextCompat.checkSelfPermission(AddDeviceWifiSettingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (hasPermission) {
            requestLocationPermission();
        } else {
            String title = getResources().getString(R.string.add_device_use_location);
            String content = getResources().getString(R.string.add_device_use_location_wifi_tips);

            CheckPermissionDialog checkDialog = new CheckPermissionDialog(AddDeviceWifiSettingActivity.this, title, content);
            checkDialog.setListener(new CheckPermissionDialog.PermissionListener() {
                @Override
                public void onFormatting() {
                    requestLocationPermission();
                }

                @Override
                public void onCancel() {

                }

            });
            checkDialog.show();
        }
    }

    /**
     * One listener for both the close and OK buttons of the 5 GHz dialog, dismissing it through
     * the dialog field.
     */
    private View.OnClickListener dialogClickListener = (v) ->{
        dismissDialog(v);
    } ;

    private void showNot5GDialog(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentLayout(R.layout.dialog_not_support_5g);
        dialog = builder
                .setWidth(327)
                .setClickListener(R.id.dialog_close, dialogClickListener)
                .setClickListener(R.id.btn_ok, dialogClickListener)
                .build();
        dialog.show();
    }



    /**
     * Opens the screen without the isWifiSet extra, so join always requests a pre-bind token.
     */
    public static void start(Context context, String deviceId, int type, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceWifiSettingActivity.class);
        intent.putExtra(ARG_DEVICE_ID, deviceId);
        intent.putExtra(ARG_TYPE, type);
        intent.putExtra(ARG_IS_BIND, isBind);
        context.startActivity(intent);
    }

    /**
     * Lets the caller set isWifiSet; passing true makes join send the credentials straight to
     * deviceId.
     */
    public static void startWithWifiSet(Context context,String deviceId,int type,boolean isBind,boolean isWifiSet){
        Intent intent = new Intent(context,AddDeviceWifiSettingActivity.class);
        intent.putExtra(ARG_DEVICE_ID, deviceId);
        intent.putExtra(ARG_TYPE, type);
        intent.putExtra(ARG_IS_BIND, isBind);
        intent.putExtra("isWifiSet",isWifiSet);
        context.startActivity(intent);
    }

    /**
     * Join is enabled exactly when the name is non-empty, then forced off if the password exceeds
     * 128 characters, for example 129. The toast repeats on every change while the password stays
     * that long.
     */
    private void updateJoinButtonState(){
        if (TextUtils.isEmpty(wifiNameEdit.getText())){
            joinButton.setEnabled(false);
        }else {
            joinButton.setEnabled(true);
        }
        if (!TextUtils.isEmpty(passwordEdit.getText()) && passwordEdit.getText().length() > 128){
            ToastUtils.show(getString(R.string.add_wifi_password_too_long));
            joinButton.setEnabled(false);
        }
    }


}
