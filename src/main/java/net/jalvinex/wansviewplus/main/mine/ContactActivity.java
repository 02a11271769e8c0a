/*
 * Shows the support address and, when it is tapped, hands it to a mail app; if no app can take the
 * request, the address is shown in a toast instead.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

/**
 * Contact us: the support e-mail address; a tap writes to it with the phone's mail app.
 */
public class ContactActivity extends BaseTittleActivity {

    static final String SUPPORT_EMAIL = "support@service.example";

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initView() {
        TextView emailText = findViewById(R.id.tv_email);
        emailText.setText(SUPPORT_EMAIL);
        emailText.setOnClickListener(this::onEmailClick);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.me_contact_us);
    }

    private void onEmailClick(View view) {
        // ACTION_SENDTO with a mailto: address limits the choice to apps that handle e-mail, with
        // the recipient already filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(SUPPORT_EMAIL);
        }
    }
}
