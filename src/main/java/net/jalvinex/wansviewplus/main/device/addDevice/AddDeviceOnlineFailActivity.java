/*
 * Shown when a device failed to come online after network setup. The know button opens
 * HomeActivity with argument 0, and the reconnect button finishes this screen to go back to the
 * previous step.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;

public class AddDeviceOnlineFailActivity extends BaseTittleActivity {
    private Button knowButton;  //转到主页
    private Button reconnectButton;  //重新配网

    /**
     * Takes no extras; the screen looks the same for every device type.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddDeviceOnlineFailActivity.class);
        context.startActivity(intent);
    }

    private void goHome(View view) {
        HomeActivity.start(this, 0);
    }

    private void goBack(View view) {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getResources().getString(R.string.add_net_config_nav));

        knowButton = findViewById(R.id.btn_know);
        knowButton.setOnClickListener(v -> goHome(v));
        reconnectButton = findViewById(R.id.btn_reconnect);
        reconnectButton.setOnClickListener(v -> goBack(v));
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_online_fail;
    }

}
