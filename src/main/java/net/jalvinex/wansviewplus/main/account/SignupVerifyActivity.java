/*
 * A screen where the user types a six-digit code sent to their email to finish either signup (type
 * 1) or a password reset (type 2). The launch helpers pack the mail, password, type and optional
 * region codes into the Intent, and initData reads them back into fields that later calls depend
 * on. Finishing the code in VerificationCodeInputView triggers submitVerifyCode, and the server
 * result is routed by type. A 60-second CountDownTimer drives updateResendText, which rebuilds the
 * open-mailbox/resend line so resending stays locked while it counts. Each resend path picks its
 * request by type: signUpWithEmail for 1, resetPasswordByEmail for 2.
 */
package net.jalvinex.wansviewplus.main.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.EmailChecker;

import app.common.ClickableTextBuilder;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.main.mine.CustomerServiceActivity;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.customview.MyToolbar;
import net.jalvinex.wansviewplus.support.customview.vciv.VerificationCodeInputView;

public class SignupVerifyActivity extends BaseTittleActivity implements
        VerificationCodeInputView.OnInputListener {
    /**
     * Holds the open-mailbox and resend links, rebuilt on every timer tick by updateResendText.
     */
    private TextView tvOpenMail;
    /**
     * Read from the Intent and used for verification, for resends and for picking a mailbox URL,
     * so it must be set before updateResendText runs.
     */
    private String email;
    /**
     * Sent again with each resend request; it is not used for verification itself.
     */
    private String password;
    /**
     * Created lazily on the first startResendCountdown call and reused after that.
     */
    private CountDownTimer countDownTimer;
    private Button btnSignin;
    private TextView tvEmail, tvErrorCode, tvSendAgain, tvPhoneSignUp;
    private VerificationCodeInputView codeInput;
    /**
     * Latest code from the input view, or "" after a clear; submitVerifyCode only sends it when it
     * is exactly six characters.
     */
    private String verifyCode;
    /**
     * 1 selects the signup flow and 2 the password-reset flow; a missing extra gives 0, which
     * matches neither branch, so resend and success handling do nothing.
     */
    private int type;
    /**
     * Only put in the Intent by startWithCodes; after start() they read back as null and are
     * passed that way to signUpWithEmail.
     */
    private String crCode, ctCode;
    private TextView tvNotFind;

    /**
     * Launches without region codes, so crCode and ctCode stay null on the new screen.
     */
    public static void start(Context context, String mail, String pwd, int type) {
        Intent intent = new Intent(context, SignupVerifyActivity.class);
        intent.putExtra("mail", mail);
        intent.putExtra("password", pwd);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Same as start but also carries the two codes that a type 1 resend needs for signUpWithEmail.
     */
    public static void startWithCodes(Context context, String mail, String pwd, String crCode, String ctCode, int type) {
        Intent intent = new Intent(context, SignupVerifyActivity.class);
        intent.putExtra("mail", mail);
        intent.putExtra("password", pwd);
        intent.putExtra("type", type);
        intent.putExtra("crCode", crCode);
        intent.putExtra("ctCode", ctCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signup_verify;
    }


    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }


    @Override
    protected void initData() {
        // The fields stay null (and type 0) when there is no Intent, which leaves the later
        // branches inert.
        if (getIntent() != null) {
            email = getIntent().getStringExtra("mail");
            password = getIntent().getStringExtra("password");
            type = getIntent().getIntExtra("type", 0);
            crCode = getIntent().getStringExtra("crCode");
            ctCode = getIntent().getStringExtra("ctCode");
        }
        // Draws the mail line in its idle form with a clickable resend link; this comes after the
        // extras are read because getMailLoginUrl checks email to choose which links exist.
        updateResendText(false, "");
        // With an empty email the layout's own text in tvEmail is left as it is.
        if (!TextUtils.isEmpty(email)) tvEmail.setText(email);
    }

    @Override
    protected void initListener() {
        tvSendAgain.setOnClickListener(this);
        btnSignin.setOnClickListener(this);
        tvPhoneSignUp.setOnClickListener(this);
        tvNotFind.setOnClickListener(this);
        codeInput.setOnInputListener(this);
    }

    @Override
    protected void initView() {
        MyToolbar myToolbar = getToolbar();
        if (myToolbar != null) {
            myToolbar.setTittle(getResources().getString(R.string.login_mail_verify));
            myToolbar.setLeftImg(R.mipmap.ic_back);
        }
        btnSignin = (Button) findViewById(R.id.btn_signin);
        // Stays disabled until a full code is entered; onInputComplete enables it and onInputClear
        // disables it again.
        btnSignin.setEnabled(false);
        tvPhoneSignUp = (TextView) findViewById(R.id.tv_phone_sign_up);
        tvOpenMail = (TextView) findViewById(R.id.tv_open_mail);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvErrorCode = (TextView) findViewById(R.id.tv_error_code);
        codeInput = (VerificationCodeInputView) findViewById(R.id.vc_email_code);
        tvNotFind = (TextView) findViewById(R.id.tv_not_find);
        tvSendAgain = (TextView) findViewById(R.id.tv_send_again);
        // Without LinkMovementMethod the ClickableSpans in this text would not receive taps.
        tvSendAgain.setMovementMethod(LinkMovementMethod.getInstance());
        // The three spans below are passed in the same order as the three link strings: help
        // guide, contact us, then resend.
        tvSendAgain.setText(ClickableTextBuilder.build(getResources().getString(R.string.login_no_email_tips),
                getResources().getString(R.string.login_help_guide),
                getResources().getString(R.string.login_contact_us),
                getResources().getString(R.string.login_resend_email),
                getResources().getColor(R.color.colorPrimary), new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 点击事件处理
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        }

                        // Only two guide keys are chosen here, while the tv_not_find handler in
                        // onClickView picks from several brands.
                        LoginHelpGuideActivity.launch(SignupVerifyActivity.this, AppConfig.isWansview() ? "w_sign" : "a_sign");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);  // 设置链接颜色
                        ds.setUnderlineText(false); // 是否显示下划线

                    }
                }, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 点击事件处理
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        }

                        // The contact link opens one of two screens depending on the brand check.
                        Intent intent = AppConfig.isWansview() ? new Intent(SignupVerifyActivity.this, CustomerServiceActivity.class)
                                : new Intent(SignupVerifyActivity.this, ContactActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);  // 设置链接颜色
                        ds.setUnderlineText(false); // 是否显示下划线

                    }
                }, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 点击事件处理
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        }

                        // Same type dispatch as the other resend paths; unlike the resend link in
                        // tvOpenMail, this one does not call startResendCountdown first.
                        if (type == 1) {
                            resendVerifyEmail();
                        } else if (type == 2) {
                            resendSignupEmail();
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);  // 设置链接颜色
                        ds.setUnderlineText(false); // 是否显示下划线


                    }
                }));
        // Starts the 60 s lock as soon as the screen is built, since an email has just been sent.
        startResendCountdown();

    }

    @Override
    public void onInputComplete(String content) {
        // Enabling the button lets the user send the same code again by hand after a failed
        // attempt.
        btnSignin.setEnabled(true);
        // Stores the code before submitting so a later tap on btn_signin can reuse it.
        verifyCode = content;
        submitVerifyCode();
    }

    private void submitVerifyCode() {
        // Guards against a cleared code, for example a tap on btn_signin after onInputClear set
        // verifyCode to "".
        if (TextUtils.isEmpty(verifyCode)) return;
        // Any length other than six returns silently, so "12345" sends no request and shows no
        // error.
        if (verifyCode.length() != 6) return;
        // The "LOADING" tag must match the dismiss calls in both callbacks or the dialog stays on
        // screen.
        progressDialogManager.show("LOADING", this);
        new UserApiUnit(this).verifyAccountCode(email, verifyCode, new ResultCallback<Object>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                progressDialogManager.dismiss("LOADING", -1);
                // The server message is shown under the input; onInputClear hides it again once
                // the user erases the code.
                tvErrorCode.setVisibility(View.VISIBLE);
                tvErrorCode.setText(errMsg);
            }

            @Override
            public void onSuccess(Object request) {
                progressDialogManager.dismiss("LOADING", -1);
                // For signup, the success screen gets the email and from="sign", and this screen
                // is not finished here.
                if (type == 1) {
                    Intent intent = new Intent(SignupVerifyActivity.this, ActiveSuccessActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("from", "sign");
                    startActivity(intent);
                } else if (type == 2) {
                    // For a reset, the user sees a toast, finishActivities runs, and only then is
                    // sign-in started with the email prefilled.
                    ToastUtils.show(getString(R.string.login_reset_success));
                    MainApplication.getInstance().finishActivities();
                    SigninActivity.Companion.start(SignupVerifyActivity.this, email, false);
                }
            }
        });
    }

    private void resendSignupEmail() {
        // The timeout comes from the http_timeout resource, and the "SIGNUP" tag pairs with the
        // dismiss calls below.
        progressDialogManager.showWithTimeout("SIGNUP", this, getResources().getInteger(R.integer.http_timeout));
        // Used for the type 2 flow; it sends the reset request again with the stored email and
        // password.
        new UserApiUnit(this).resetPasswordByEmail(email,
                password, new ResultCallback<Object>() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        progressDialogManager.dismiss("SIGNUP", 0);
                        ToastUtils.show(getContentView(), errMsg);
                    }

                    @Override
                    public void onSuccess(Object authorizedUsers) {
                        progressDialogManager.dismiss("SIGNUP", 0);
                        ToastUtils.show(getContentView(), R.string.login_send_email_again_success);
                    }
                });
    }

    private String getMailLoginUrl() {
        if (email == null) return null;
        if (email.contains("@hotmail.com")) return "http://www.hotmail.com";
        if (email.contains("@gmail.com")) return "http://mail.google.com";
        if (email.contains("@qq.com") || email.contains("@vip.qq.com")) return "http://mail.qq.com";
        if (email.contains("@163.com")) return "http://mail.163.com";
        if (email.contains("@sina.com.cn") || email.contains("@sina.com"))
            return "http://mail.sina.com.cn";
        return null;
    }

    private void resendVerifyEmail() {
        // Checks the format before any network call; an invalid address only shows a toast.
        if (!EmailChecker.isValidEmail(email)) {
            ToastUtils.show(getContentView(), R.string.login_enter_correct_email);
            return;
        }
        progressDialogManager.showWithTimeout("SIGNUP", this, getResources().getInteger(R.integer.http_timeout));
        // Runs the signup request again to trigger a new email; crCode and ctCode are null when
        // the screen came from start().
        new UserApiUnit(this).signUpWithEmail(crCode, ctCode, email, password, new ResultCallback<Object>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                progressDialogManager.dismiss("SIGNUP", 0);
                ToastUtils.show(getContentView(), errMsg);
            }

            @Override
            public void onSuccess(Object request) {
                progressDialogManager.dismiss("SIGNUP", 0);
                ToastUtils.show(getContentView(), R.string.login_send_email_again_success);
            }
        });
    }

    private void startResendCountdown() {
        if (countDownTimer == null) {
            // 60 000 ms in total with a tick every 1000 ms.
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59 430 ms remaining shows as 59.
                    int second = (int) (millisUntilFinished / 1000);
                    // Passes true while counting, which puts the resend part into its locked,
                    // numbered form.
                    updateResendText(true, second + "");
                }

                @Override
                public void onFinish() {
                    // Switches back to the idle form, where resend is clickable again.
                    updateResendText(false, "");
                }
            };

        }
        countDownTimer.start();
    }

    /**
     * isFinish is true while the timer is running. The result is one of four layouts, depending on
     * whether it is counting and whether a mailbox URL is known.
     */
    private void updateResendText(boolean isFinish, String second) {
        // Builds the open-email text, two spaces and the resend label, adding "(59)"-style seconds
        // while counting; the resend substring passed to the builder carries the same suffix so it
        // matches text that really appears in fullText.
        String fullText = getResources().getString(R.string.login_open_email_verify)
                + "  "
                + (isFinish ? getResources().getString(R.string.login_resend_email)
                + "(" + second + ")" :
                getResources().getString(R.string.login_resend_email));
        tvOpenMail.setMovementMethod(LinkMovementMethod.getInstance());
        if (isFinish) {
            // While counting with no known mailbox, both parts are gray and neither gets a span,
            // so nothing on the line is tappable.
            if (TextUtils.isEmpty(getMailLoginUrl())) {
                tvOpenMail.setText(ClickableTextBuilder.build(fullText,
                        getResources().getString(R.string.login_open_email_action),
                        getResources().getString(R.string.login_resend_email)
                                + "(" + second + ")",
                        getResources().getColor(R.color.gray_first),
                        getResources().getColor(R.color.gray_third),
                        null, null));


            } else {
                // While counting with a known mailbox, only the open-mailbox part is a
                // primary-colored link; resend stays gray with a null span.
                tvOpenMail.setText(ClickableTextBuilder.build(fullText,
                        getResources().getString(R.string.login_open_email_action),
                        getResources().getString(R.string.login_resend_email)
                                + "(" + second + ")",
                        getResources().getColor(R.color.colorPrimary),
                        getResources().getColor(R.color.gray_third),
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // 点击事件处理
                                if (widget instanceof TextView) {
                                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                                }
                                // Looks up the URL again when tapped rather than capturing it, and
                                // opens it with a plain ACTION_VIEW intent.
                                String  url = getMailLoginUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(i);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(ds.linkColor);  // 设置链接颜色
                                ds.setUnderlineText(false); // 是否显示下划线
                            }
                        }, null));
            }
        } else {
            // When idle with no known mailbox, open-mailbox is gray and inert, and only resend is
            // a clickable link.
            if (TextUtils.isEmpty(getMailLoginUrl())) {
                tvOpenMail.setText(ClickableTextBuilder.build(fullText,
                        getResources().getString(R.string.login_open_email_action),
                        getResources().getString(R.string.login_resend_email),
                        getResources().getColor(R.color.gray_first),
                        getResources().getColor(R.color.colorPrimary),
                        null, new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // 点击事件处理
                                startResendCountdown();
                                if (type == 1) {
                                    resendVerifyEmail();
                                } else if (type == 2) {
                                    resendSignupEmail();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(ds.linkColor);  // 设置链接颜色
                                ds.setUnderlineText(false); // 是否显示下划线
                            }
                        }));


            } else {
                // When idle with a known mailbox, both parts are primary-colored links.
                tvOpenMail.setText(ClickableTextBuilder.build(fullText, getResources().getString(R.string.login_open_email_action),
                        getResources().getString(R.string.login_resend_email),
                        getResources().getColor(R.color.colorPrimary),
                        getResources().getColor(R.color.colorPrimary),
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // 点击事件处理
                                if (widget instanceof TextView) {
                                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                                }
                                String  url = getMailLoginUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(i);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(ds.linkColor);  // 设置链接颜色
                                ds.setUnderlineText(false); // 是否显示下划线

                            }
                        }

                        , new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // 点击事件处理
                                if (widget instanceof TextView) {
                                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                                }
                                // Same order as the other idle resend link: lock the link, then
                                // send by type.
                                startResendCountdown();
                                if (type == 1) {
                                    resendVerifyEmail();
                                } else if (type == 2) {
                                    resendSignupEmail();
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(ds.linkColor);  // 设置链接颜色
                                ds.setUnderlineText(false); // 是否显示下划线
                            }
                        }));
            }
        }
    }

    @Override
    public void onInputClear() {
        // Clearing the stored code makes a later tap on btn_signin return early from
        // submitVerifyCode.
        verifyCode = "";
        tvErrorCode.setVisibility(View.INVISIBLE);
        btnSignin.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 1 with method="re_send"; it empties the code boxes and sends
        // a new email without starting the countdown.
        if (requestCode==1){
            if (data!=null&&"re_send".equals(data.getStringExtra("method"))) {
                codeInput.clear();
                if (type == 1) {
                    resendVerifyEmail();
                } else if (type == 2) {
                    resendSignupEmail();
                }
            }
        }
    }

    @Override
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_phone_sign_up:
                AccountPhoneOneActivity.Companion.launch(this, "TYPE_LOGIN");
                break;
            case R.id.tv_not_find:
                // "a_sign" is the default, and the Jalvinex branches keep it; each other brand
                // check picks its own guide key.
                String key = "a_sign";
                if (AppConfig.isWansview()) {
                    key = "w_sign";

                } else if (AppConfig.isJalvinex()
                        || AppConfig.isJalvinexCn()) {
                    key = "a_sign";

                } else if (AppConfig.isSeptekon()) {
                    key = "s_sign";

                } else if (AppConfig.isHomeguardLive()) {
                    key = "h_sign";

                } else if (AppConfig.isHugolog()) {
                    key = "hugolog_sign";

                } else if (AppConfig.isFaleemi()) {
                    key = "f_sign";

                }
                LoginHelpGuideActivity.launch(SignupVerifyActivity.this,key);
                break;
            case R.id.btn_signin:
                // Sends the code stored by onInputComplete again, under the same six-character
                // guard.
                submitVerifyCode();
                break;
        }
    }
}
