/*
 * Walks the user onto the gateway's own Wi-Fi hotspot, whose name is "Wansview_" plus the device
 * id, and then hands off to AddGWifiSettingActivity. initData registers a connectivity receiver
 * and requests a pre-bind token. A successful token turns Wi-Fi on if needed and starts connection
 * attempts. A main-looper handler runs the delayed steps: message 2 retries the connection,
 * message 1 polls the current network, and message 0 launches the next screen. The shared flag
 * waitingForWifi decides whether connectivity broadcasts may post message 0, and onRestart
 * restarts polling whenever the user comes back from the system settings or from the next screen.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.android.material.snackbar.Snackbar;

import app.common.ToastUtils;

import app.model.NetworkChangeEvent;

import crash.Logger;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.bean.PreBindBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wifi.GatewayAddressHelper;

public class AddGHotspotActivity extends BaseTittleActivity {
    private final String tag = "AddGHotspotActivity";

    private Button hotspotButton;

    /**
     * Set only by a successful preBind; until then checkWifiByGateway just dismisses the dialog.
     */
    private String token;
    private String deviceId;
    private boolean isBind;
    /**
     * Counts launches of AddGWifiSettingActivity; capped at 2 and reset to 0 whenever checkWifi
     * finds Wi-Fi on a different network.
     */
    private int retryCount = 0;
    /**
     * Set to null after the hand-off in checkWifiByGateway, so onDestroy never unregisters it a
     * second time.
     */
    private WifiStateReceiver wifiReceiver;

    private GatewayAddressHelper wifiHelper;

    /**
     * initData appends the device id, e.g. "Wansview_" with "A1B2" gives "Wansview_A1B2"; every
     * SSID check in this class compares against this value.
     */
    String wifiName = "Wansview_";

    private boolean paused = false;

    /**
     * The extra keys must match the ones initData reads back.
     */
    public static void start(Context context, String deviceId, boolean isBind){
        Intent intent = new Intent(context,AddGHotspotActivity.class);
        intent.putExtra("deviceId",deviceId);
        intent.putExtra("isBind",isBind);
        context.startActivity(intent);
    }


    // 0: joined the gateway hotspot, 1: check the Wi-Fi again, 2: retry connecting to it
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Because the handler is bound to the main looper, every step runs on the UI thread
            // and can touch views and fields without locking.
            switch (msg.what){
                case 0:
                    checkWifiByGateway();
                    break;
                case 1:
                    checkWifi();
                    break;
                case 2:
                    connectWifi();
                    break;

            }
        }
    };
    /**
     * Only feeds the log line in checkWifi; onRestart resets it to 0.
     */
    private int checkCount = 0;
    /**
     * Counts attempts in connectWifi and is never reset, so once it reaches 3, later calls give up
     * at once.
     */
    int connectCount = 0;

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        wifiHelper = new GatewayAddressHelper(this);
        if (getIntent() != null){
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind",false);
        }
        // With no device id, the name stays the bare prefix.
        if(deviceId != null){
            wifiName+=deviceId;
            Logger.infoTagged(tag,"wifiName ==-=-=-=-=-="+wifiName);
        }
        wifiReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        // The receiver is registered before the pre-bind request, so it can see the connection
        // that request eventually triggers.
        registerReceiver(wifiReceiver,filter);
        requestPreBind();
    }


    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(R.string.add_connect_hotspot);
        getToolbar().setLeftImg(R.mipmap.ic_back);

        hotspotButton = (Button) findViewById(R.id.btn_into_wifi_set);
        hotspotButton.setOnClickListener(view -> onHotspotButtonClick(view));
    }

    private void onHotspotButtonClick(View view){
        openWifiSettings();
    }

    private void openWifiSettings(){
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ghotspot;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetworkChangeEvent event){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Android throws IllegalArgumentException for a receiver that is not registered, so the
        // null check keeps the already-released receiver out of this call.
        if(wifiReceiver != null){
            unregisterReceiver(wifiReceiver);
        }
        // Drops every queued step, so no delayed check or retry fires after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onRestart() {
        // Runs when the user returns from system Wi-Fi settings or from AddGWifiSettingActivity;
        // it shows the wait dialog and starts a fresh poll.
        super.onRestart();
        paused = false;
        progressDialogManager.show("WAIT_WIFI", this);
        checkCount = 0;
        checkWifi();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Polls until the phone sits on the hotspot: on another network it re-checks every 1 s, and
     * with no Wi-Fi every 3 s.
     */
    private void checkWifi() {
        if (wifiHelper.isWifiConnected()) {
            if (wifiHelper.isConnectedTo(wifiName)) {
                // Drops any other queued poll, so polling ends once the hotspot is reached and
                // only message 0 follows.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(0, 2000);
            } else {
                // A wrong network resets retryCount, so the next arrival on the hotspot may launch
                // the settings screen again.
                retryCount = 0;
                ToastUtils.show(String.format(getResources().getString(R.string.add_fail_to_join_wansview_net), wifiName));
                progressDialogManager.dismiss("WAIT_WIFI", 0);
                handler.sendEmptyMessageDelayed(1, 1000);
                checkCount++;
            }
        } else {
            handler.sendEmptyMessageDelayed(1, 3000);
            checkCount++;
        }

        Logger.infoTagged(tag, "checkWifiSetting" + checkCount);
    }

    /**
     * Trace: the first call launches the settings screen and retryCount goes 0 to 1. Returning
     * still on the hotspot calls it again, 1 to 2. A third return only dismisses the dialog.
     */
    private void checkWifiByGateway(){
        if(token != null && retryCount < 2){
            // Clearing the flag and dropping the receiver stops broadcasts from posting message 0
            // again while the next screen is open.
            waitingForWifi = false;
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
            }
            wifiReceiver = null;
            AddGWifiSettingActivity.start(this,deviceId,token,14, isBind );
            retryCount++;
        }
        progressDialogManager.dismiss("WAIT_WIFI",0);
    }

    private boolean waitingForWifi = false;


    /**
     * Trace: attempts run at connectCount 0, 1 and 2; each failed connectTo retries 1 s later, and
     * the call at count 3 gives up.
     */
    private void connectWifi(){
        if (!wifiHelper.isConnectedTo(wifiName)) {
            if(connectCount < 3){
                if (!wifiHelper.connectTo(wifiName)){
                    handler.sendEmptyMessageDelayed(2, 1000);
                }else {
                    // After a successful connectTo no retry is queued; the next step arrives from
                    // the receiver once the connection broadcast comes in.
                    wifiHelper.reconnect();
                }
            }else {
                // Giving up clears the flag and hides the dialog; the user can still join by hand
                // through the settings button.
                waitingForWifi = false;
                progressDialogManager.dismiss("WAIT_WIFI",0);
            }
            connectCount++;
        } else {
            // Already on the hotspot: any pending message 0 is replaced, so only one hand-off is
            // queued.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 2000);
        }

        Logger.infoTagged(tag, "connectWifi"+connectCount);
    }

    /**
     * Logs the current SSID. When Wi-Fi is connected to the gateway hotspot while waitingForWifi is
     * true, it schedules a single check, 2 s later.
     */
    class WifiStateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Logger.infoTagged(tag, "onReceive---" + wifiHelper.getCurrentSsid());


            // Broadcasts are ignored unless Wi-Fi is connected.
            if (wifiNetInfo.isConnected()) {
                if(waitingForWifi){
                    Logger.infoTagged(tag, "wifiNetInfo.isConnected wifi name :" + wifiHelper.getCurrentSsid());
                    if (wifiHelper.isConnectedTo(wifiName)) {
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
            }
        }
    }

    /**
     * Both branches set waitingForWifi before connectWifi, so the receiver reacts to the
     * connection that results.
     */
    private void startWifiConnect(){
        if(!wifiHelper.isWifiEnabled()){
            wifiHelper.enableWifi();
            waitingForWifi = true;
            connectWifi();
        }else {
            waitingForWifi = true;
            connectWifi();
        }
    }

    /**
     * Starts the flow: the wait dialog stays up while the token is fetched and during the
     * connection steps that follow.
     */
    private void requestPreBind(){
        if(progressDialogManager!=null) progressDialogManager.show("WAIT_WIFI",this);

        DeviceApi deviceApi  = new DeviceApi(this);
        deviceApi.preBind(null, new ResultCallback<PreBindBean>(){
            @Override
            public void onSuccess(PreBindBean preBind) {
                // A null bean or an empty token starts nothing and leaves the dialog as it is.
                if(preBind!=null && !TextUtils.isEmpty(preBind.token)){
                    token = preBind.token;
                    // runOnUiThread makes sure the connection steps start on the main thread,
                    // whatever thread delivered the callback.
                    runOnUiThread(()->startConnect());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                progressDialogManager.dismiss("WAIT_WIFI",0);
                Snackbar.make(getContentView(),errorMsg,Snackbar.LENGTH_SHORT).show();
                // Error code 1201 also opens HomeActivity; other codes only show the message.
                if (errorCode == 1201) {
                    startActivity(new Intent(AddGHotspotActivity.this, HomeActivity.class));
                }
            }

            private void startConnect(){
                startWifiConnect();
            }
        });
    }
}
