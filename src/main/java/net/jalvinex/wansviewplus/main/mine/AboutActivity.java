/*
 * Fills a fixed About screen once, in initView: the toolbar, the app label, the formatted version,
 * and two taps that open the terms and privacy pages to read only.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.widget.TextView;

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
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.me_about);
        TextView nameText = findViewById(R.id.tv_name);
        // The label comes from the package manager, so it is the same name the launcher shows for
        // the app.
        nameText.setText(getApplicationInfo().loadLabel(getPackageManager()));
        TextView versionText = findViewById(R.id.tv_version);
        versionText.setText(getString(R.string.me_about_version, AppConfig.getAppVersion()));
        // Passing false hides TermsActivity's OK button and starts it without asking for a result.
        findViewById(R.id.tv_terms).setOnClickListener(v -> TermsActivity.launch(this, false));
        findViewById(R.id.tv_privacy).setOnClickListener(v -> AgreementActivity.launch(this, false));
    }
}
