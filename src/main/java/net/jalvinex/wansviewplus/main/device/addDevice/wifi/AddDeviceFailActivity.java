/*
 * Failure page of the Wi-Fi binding flow. One button goes home and the other closes this page so
 * the user can retry.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.view.View;
import android.widget.Button;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;

/**
 * Shown when a device could not be bound (the bind status never turned successful in time, or
 * the device reported a wrong Wi-Fi password). The user goes home, or back to try again. Opened
 * with the extras "isBind", "deviceId" and "type" of the attempt.
 */
public class AddDeviceFailActivity extends BaseTittleActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_online_fail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_bind_fail_nav));
        Button knowButton = findViewById(R.id.btn_know);
        Button reconnectButton = findViewById(R.id.btn_reconnect);
        knowButton.setOnClickListener(this);
        reconnectButton.setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v.getId() == R.id.btn_know) {
            // Opens home with 0 and closes this page so it is not left on the back stack.
            HomeActivity.start(this, 0);
            finish();
        } else if (v.getId() == R.id.btn_reconnect) {
            // Back to the page the attempt started from, to pair again.
            finish();
        }
    }
}
