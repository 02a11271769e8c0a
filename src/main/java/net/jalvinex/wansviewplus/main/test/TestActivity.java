/*
 * A titled test screen that reads a per-user web store flag from the "APP" preference store to set
 * a switch. It registers a change listener on that switch and opens the guardian project settings
 * screen from a button. The switch is found in initView and used in initData, so this code needs
 * initView to run before initData.
 */
package net.jalvinex.wansviewplus.main.test;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import account.AccountManager;
import prefs.PreferenceStore;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.GuardianProjectSetActivity;

public class TestActivity extends BaseTittleActivity {
    SwitchCompat webStoreSwitch;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initData() {
        webStoreSwitch.setOnCheckedChangeListener(this::onWebStoreCheckedChanged);
        AppCompatButton enter = findViewById(R.id.btn_guardian_project);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TestActivity.this,GuardianProjectSetActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle("Test");
        getToolbar().setLeftImg(R.mipmap.ic_back);
        webStoreSwitch=findViewById(R.id.switch_web_store);
        // The key is "WEB_STORE_ENABLE" followed by the logged-in user name, so each account keeps
        // its own value; a user with no stored value sees the switch on.
        boolean enable = PreferenceStore.getInstance(this, "APP")
                .get(String.format("WEB_STORE_ENABLE%1$s", AccountManager.getInstance().getLoginUserName()), Boolean.TRUE);
        webStoreSwitch.setChecked(enable);
    }

    private void onWebStoreCheckedChanged(CompoundButton button, boolean isChecked) {

    }



}
