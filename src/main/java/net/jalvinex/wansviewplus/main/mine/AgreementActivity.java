/*
 * Thin page over the shared web-page base: launch builds the intent, getUrl supplies the privacy
 * address from AppConfig, and initView sets the back icon and title; the base asks for the address
 * through getUrl.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.content.Context;
import android.content.Intent;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseH5Activity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

/**
 * Shows the privacy policy that the start-up config names.
 */
public class AgreementActivity extends BaseH5Activity {

    private static final String EXTRA_AGREE = "agree";

    /**
     * agree: opened from a screen that asks the user to agree to it (privacy consent, bind
     * e-mail); the page is the same.
     */
    public static void launch(Context context, boolean agree) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra(EXTRA_AGREE, agree);
        context.startActivity(intent);
    }

    @Override
    public String getUrl() {
        // Read from the static field each time it is asked for, so it reflects whatever the
        // start-up config has stored by then.
        return AppConfig.privacyUrl;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.me_about_privacy_policy);
    }
}
