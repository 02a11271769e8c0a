/*
 * Each time the screen starts, it may send the user to the system Wi-Fi settings, depending on the
 * current Wi-Fi state reported by GatewayAddressHelper.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.content.Intent;
import android.provider.Settings;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

import wifi.GatewayAddressHelper;

public class AddGWifiSetActivity extends BaseTittleActivity {
    private GatewayAddressHelper wifiHelper;

    @Override
    protected void initData() {
        super.initData();
        wifiHelper = new GatewayAddressHelper(this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_g_wifi_set;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }


    /**
     * Settings open only when Wi-Fi is enabled and connected and the helper reports no match for
     * the name passed; otherwise the screen stays as it is.
     */
    private void checkWifiAndOpenSettings() {
        if (wifiHelper.isWifiEnabled()) {
            if (wifiHelper.isWifiConnected() && !wifiHelper.isConnectedTo("")) {
                openWifiSettings();
            }
        }
    }


    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkWifiAndOpenSettings();
    }

}
