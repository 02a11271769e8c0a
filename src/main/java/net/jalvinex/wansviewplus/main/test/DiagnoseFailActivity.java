/*
 * Shows the diagnosis failure screen under a titled toolbar, with an OK button that closes it.
 */
package net.jalvinex.wansviewplus.main.test;

import android.view.View;
import android.widget.Button;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class DiagnoseFailActivity extends BaseTittleActivity {


    private Button reUploadButton;
    private Button okButton;

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(getString(R.string.login_diagnose));
        reUploadButton = findViewById(R.id.btn_re_up);
        okButton = findViewById(R.id.btn_ok);

        reUploadButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        // Only the OK button is handled here; other clicks, the re-upload button included, get
        // only what the base onClickView does.
        if(v == okButton){
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnose_fail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }
}
