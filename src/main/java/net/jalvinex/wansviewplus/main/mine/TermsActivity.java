package net.jalvinex.wansviewplus.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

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
        if (agree && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
    }

    private int type() {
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
    protected View setContentView(LayoutInflater inflater) {
        View webView = super.setContentView(inflater);
        if (!getIntent().getBooleanExtra(EXTRA_AGREE, false)) {
            return webView;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button okButton = new Button(this);
        okButton.setId(R.id.btn_ok);
        okButton.setText(R.string.common_ok);
        okButton.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        root.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(type() == TYPE_CLOUD ? R.string.cloud_service_agreement_tap : R.string.login_agreement_tap_string);
    }
}
