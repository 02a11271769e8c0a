package net.jalvinex.wansviewplus.main.mine;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

/**
 * The About screen of the Mine tab: the app's name and version, and the way to the terms of
 * service (TermsActivity) and the privacy policy (AgreementActivity).
 */
public class AboutActivity extends BaseTittleActivity {

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected View setContentView(LayoutInflater inflater) {
        Context context = this;
        int pad = DensityUtils.dpToPx(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView nameText = new TextView(context);
        nameText.setId(R.id.tv_name);
        nameText.setGravity(Gravity.CENTER);
        nameText.setPadding(pad, pad * 2, pad, 0);
        nameText.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        root.addView(nameText);

        TextView versionText = new TextView(context);
        versionText.setGravity(Gravity.CENTER);
        versionText.setPadding(pad, 0, pad, pad * 2);
        versionText.setText("V" + AppConfig.getAppVersion());
        root.addView(versionText);

        root.addView(row(context, getString(R.string.login_agreement_tap_string), v -> TermsActivity.launch(this, false)));
        root.addView(row(context, getString(R.string.me_about_privacy_policy), v -> AgreementActivity.launch(this, false)));
        return root;
    }

    private View row(Context context, String title, View.OnClickListener listener) {
        TextView rowText = new TextView(context);
        int pad = DensityUtils.dpToPx(context, 16);
        rowText.setPadding(pad, pad, pad, pad);
        rowText.setText(title);
        rowText.setOnClickListener(listener);
        rowText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rowText;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle("About");
    }
}
