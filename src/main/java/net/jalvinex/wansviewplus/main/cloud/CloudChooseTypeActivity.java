/*
 * Lets the user pick a camera kind before buying cloud storage. Each button opens
 * CloudPlanBuyActivity with a "type" extra: 1 for battery cameras, 0 for IPC cameras. This follows
 * the same convention as CloudBuyFragment's type.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

@Deprecated
public class CloudChooseTypeActivity extends BaseTittleActivity {

    private Button batteryButton;
    private Button ipcButton;

    @Override
    protected void initListener() {
        super.initListener();
        batteryButton.setOnClickListener(this);
        ipcButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.cloud_purchase_title);
        // The buttons are looked up here. initListener dereferences them, so it relies on initView
        // having run first.
        batteryButton = findViewById(R.id.btn_buy_battery);
        ipcButton = findViewById(R.id.btn_buy_ipc);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Matched by view identity against the stored buttons; any other view only gets the base
        // class handling.
        if (v == batteryButton) {
            Intent intent = new Intent(this, CloudPlanBuyActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (v == ipcButton) {
            Intent intent = new Intent(this, CloudPlanBuyActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_choose_type;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
