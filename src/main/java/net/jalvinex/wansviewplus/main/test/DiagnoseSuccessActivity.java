/*
 * Shows a titled result screen for device diagnosis whose only action is the OK button, which
 * closes the screen.
 */
package net.jalvinex.wansviewplus.main.test;

import android.view.View;
import android.widget.Button;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

// 设备诊断结果
public class DiagnoseSuccessActivity extends BaseTittleActivity {
    private Button okButton;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnose_success;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getString(R.string.login_diagnose));
        // The activity itself is the click listener, so taps go through the base class and reach
        // onClickView below.
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        int vId = v.getId();
        if (vId == R.id.btn_ok) {
            finish();
        }
    }
}
