/*
 * Lets a signed-in user delete their account after re-entering the account name and password. The
 * button stays disabled until both fields have text. A tap opens a confirmation dialog, and
 * confirming sends the account and password to UserApiUnit's logout challenge behind a progress
 * dialog. On success it stores the account as the last one used; on failure it shows the server's
 * message.
 */
package net.jalvinex.wansviewplus.main.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

import account.AccountManager;
import app.dialog.DialogManager;
import app.dialog.LogoffConfirmDialog;
import prefs.PreferenceStore;

import java.util.List;

public class LogoffActivity extends BaseTittleActivity implements TextWatcher {
    /**
     * Key under which the progress dialog is shown and dismissed through DialogManager.
     */
    private static String TAG = "LOGOFF";

    private MaterialEditText accountEdit;
    private MaterialEditText passwordEdit;
    private Button logoffButton;
    private LogoffConfirmDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logoff;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * Needs initView to have run first, since every field used here is assigned there. The
     * activity is the TextWatcher for both fields and the click listener for the button.
     */
    @Override
    protected void initListener() {
        accountEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);

        logoffButton.setOnClickListener(this);

        confirmDialog.setListener(new LogoffConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                logoff();
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_log_off_account));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        accountEdit = findViewById(R.id.et_email);
        passwordEdit = findViewById(R.id.et_pwd);
        logoffButton = findViewById(R.id.btn_logoff);
        confirmDialog = new LogoffConfirmDialog(this);
        confirmDialog.setTitleText((getResources().getString(R.string.me_log_off_confirmation)));

        // Phone logins label the account field as a phone number; logoff() later puts the country
        // code in front of it.
        if (AccountManager.getInstance().isPhoneLogin()) {
            accountEdit.setHint(R.string.login_phone_number);
            accountEdit.setMet_floatingLabelText(getResources().getString(R.string.login_phone_number));
        } else {
            accountEdit.setHint(R.string.login_email);
        }
        // Focus passes through the account field and ends on the password field, with the keyboard
        // forced open. The account field is prefilled with the current account name.
        accountEdit.requestFocus();
        accountEdit.setText(AccountManager.getInstance().getAccountName());
        passwordEdit.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_logoff:
                showConfirmDialog();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateLogoffButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void logoff() {
        DialogManager.getInstance().show(TAG, this);

        String accountName = accountEdit.getText().toString();
        // Phone accounts are sent with the recent account's country code in front, e.g. code "44"
        // and typed "12345" give "4412345".
        if (AccountManager.getInstance().isPhoneLogin()) {
            accountName = AccountManager.getInstance().getRecentAccount().getCountryCode() + accountEdit.getText().toString();
        }

        // An effectively final copy is needed because accountName was reassigned, so the anonymous
        // callback can capture it. This full name, country code included, is what gets saved as
        // the last account.
        String finalAccount = accountName;
        new UserApiUnit(this).requestLogoutChallenge(accountName, passwordEdit.getText().toString(), new ResultCallback<Object>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The progress dialog is dismissed on both outcomes.
                DialogManager.getInstance().dismiss(TAG, 0);
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(Object object) {
                DialogManager.getInstance().dismiss(TAG, 0);
                // Sends one "remove" registration request per cached device once the account is
                // deleted. Their results are not waited for.
                removeAllDevices();
                // The local session is cleared here. After a failed answer the user sees the
                // server's message, and UserApiUnit's logout step signs out locally as well.
                MainApplication.getInstance().logout(false, null);
                PreferenceStore.saveLastAccount(LogoffActivity.this, finalAccount);
            }
        });
    }

    /**
     * Null entries in the device cache are skipped. Each camera gets its own UserApiUnit and
     * request, and both of its callbacks do nothing.
     */
    private void removeAllDevices() {
        List<Camera> allDevices = MainApplication.getInstance().getDeviceCache().getAllDevices();
        for (Camera camera : allDevices) {
            if (camera == null) {
                continue;
            }
            new UserApiUnit(this).updateDeviceRegistration("remove", camera.deviceId, new ResultCallback<Object>() {
                @Override
                public void onFail(int errorCode, String errorMsg) {

                }

                @Override
                public void onSuccess(Object object) {

                }
            });
        }
    }

    /**
     * Repeated taps cannot show the dialog a second time while it is open.
     */
    private void showConfirmDialog() {
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Runs on every text change in either field; the button is enabled only when both fields are
     * non-empty.
     */
    private void updateLogoffButton() {
        if (accountEdit.getText().length() == 0 || passwordEdit.getText().length() == 0) {
            logoffButton.setEnabled(false);
        } else {
            logoffButton.setEnabled(true);
        }
    }
}
