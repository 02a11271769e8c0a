/*
 * One screen serves two agreements, chosen by the type extra: type() reads it, and both getUrl and
 * the title follow it. start decides between a plain start and a start for result, and initView
 * shows the OK button only when the agree extra is true.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

/**
 * Shows the terms of service (type 0) or the cloud service agreement (type 2), as the start-up
 * config names them. Opened to be agreed to, it has an OK button that closes it with RESULT_OK
 * (request code 0 for the activity that opened it).
 */
public class TermsActivity extends BaseH5Activity {

    public static final int TYPE_TERMS = 0;
    public static final int TYPE_CLOUD = 2;
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_AGREE = "agree";

    public static void launch(Context context, boolean agree) {
        start(context, TYPE_TERMS, agree);
    }

    public static void start(Context context, int type, boolean agree) {
        Intent intent = new Intent(context, TermsActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_AGREE, agree);
        // A result can only be asked for from an Activity; from any other context the page opens
        // plainly, and the RESULT_OK that the OK button sets reaches nobody.
        if (agree && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
    }

    private int type() {
        // A missing extra falls back to the terms; any type other than TYPE_CLOUD, say 1, is also
        // treated as the terms by getUrl and the title.
        return getIntent().getIntExtra(EXTRA_TYPE, TYPE_TERMS);
    }

    @Override
    public String getUrl() {
        return type() == TYPE_CLOUD ? AppConfig.cloudStorAgreementUrl : AppConfig.agreementUrl;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_terms;
    }

    @Override
    protected void initView() {
        View okButton = findViewById(R.id.btn_ok);
        okButton.setVisibility(getIntent().getBooleanExtra(EXTRA_AGREE, false) ? View.VISIBLE : View.GONE);
        okButton.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(type() == TYPE_CLOUD ? R.string.cloud_service_agreement_tap : R.string.login_agreement_tap_string);
    }
}
