/*
 * Creates an e-mail account. After the same e-mail and password checks as the reset screen, signup
 * finds the region codes: it looks up the phone's two-letter country in the list from
 * CountryCodeLoader and takes that entry's locale and continent. It sends the codes with the
 * credentials through UserApiUnit.signUpWithEmail. On success it passes everything on to
 * SignupVerifyActivity with type 1 and closes. Errors go to the tvError line.
 */
package net.jalvinex.wansviewplus.main.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import country.CountryCodeLoader;
import crash.EmailChecker;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean;

/**
 * Sign-up with e-mail and password. The account is created in the region of the device's country;
 * the server mails a verify code, which SignupVerifyActivity (type 1) takes.
 */
public class SignupActivity extends BaseTittleActivity {
    private EditText etEmail;
    private EditText etPassword;
    private Button btnSignup;
    private TextView tvError;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signup;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getString(R.string.login_sign_up));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        tvError = findViewById(R.id.tv_error);
        btnSignup = findViewById(R.id.btn_signin);
    }

    @Override
    protected void initListener() {
        btnSignup.setOnClickListener(this);
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        if (v == btnSignup) {
            signup();
        }
    }

    private void signup() {
        // The e-mail is trimmed before it is validated, but the password is kept exactly as typed.
        final String email = etEmail.getText().toString().trim();
        final String password = etPassword.getText().toString();
        if (!EmailChecker.isValidEmail(email)) {
            tvError.setText(R.string.login_enter_correct_email);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            tvError.setText(R.string.set_password_cannot_empty);
            return;
        }
        tvError.setText("");
        // The region is the entry of the device's country, as on the phone sign-in screen.
        String locale = "";
        String continent = "";
        List<CountryCodesBean> countryCodes = CountryCodeLoader.loadCountryCodes(this);
        String country2 = MainApplication.getInstance().getCountry2();
        // If either the list or the country is missing, both codes stay as the empty strings set
        // above and are still sent.
        if (countryCodes != null && country2 != null) {
            // The loop does not stop at a match, so if several entries share a locale, the last of
            // them decides the codes.
            for (CountryCodesBean bean : countryCodes) {
                // The match ignores case, so a country of "us" finds an entry whose locale is
                // "US". The entry's own spelling is the one that is kept.
                if (bean.getLocale().equalsIgnoreCase(country2)) {
                    locale = bean.getLocale();
                    continent = bean.getContinent();
                }
            }
        }
        // These final copies are needed because the anonymous callback below captures them, and
        // the loop variables above are reassigned.
        final String crCode = locale;
        final String ctCode = continent;
        progressDialogManager.show("SIGNUP", this);
        new UserApiUnit(this).signUpWithEmail(crCode, ctCode, email, password, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismiss("SIGNUP", 0);
                // The region codes go along with the credentials so that the verify step uses the
                // same region that sign-up used. Type 1 marks this as sign-up, as opposed to the
                // reset screen's type 2.
                SignupVerifyActivity.startWithCodes(SignupActivity.this, email, password, crCode, ctCode, 1);
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                progressDialogManager.dismiss("SIGNUP", 0);
                tvError.setText(message);
            }
        });
    }
}
