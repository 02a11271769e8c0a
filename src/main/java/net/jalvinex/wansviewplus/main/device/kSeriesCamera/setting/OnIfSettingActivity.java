/*
 * Shows one of two camera setting pages, chosen by the "from" extra: an ONVIF page with an on/off
 * switch, a port field and a verification switch, or a local account page with user name and
 * password fields. initData reads the extras, looks the camera up in the application's device
 * cache and fills the views from its cached config through updateUi. updateUi uses the bound
 * views, so ButterKnife.bind in initView must have run before it. Listeners then recolour fields
 * as the user types and show or hide the port and verification rows when the ONVIF switch flips.
 * The toolbar's right button runs saveSettings, which validates input, calls DeviceApi and, on
 * success, writes the new values back into the cached Camera and closes the page.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Objects;
import java.util.regex.Pattern;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class OnIfSettingActivity extends BaseTittleActivity {

    // Values of the "from" extra: which setting page is shown
    public static int onvifMode = 1;
    public static int localAccountMode = 0;

    @BindView(R.id.sc_on_if_status)
    SwitchCompat mOnIfStatus;
    @BindView(R.id.met_on_if_port)
    MaterialEditText mOnIfPort;
    @BindView(R.id.rl_port_item)
    RelativeLayout mPortItem;
    @BindView(R.id.sc_verification_status)
    SwitchCompat mVerificationStatus;
    @BindView(R.id.met_user_name)
    MaterialEditText mUserName;
    @BindView(R.id.met_user_password)
    MaterialEditText mUserPassword;
    @BindView(R.id.ll_user_item)
    LinearLayout mUserItem;
    @BindView(R.id.item_verification)
    RelativeLayout mVerificationItem;
    @BindView(R.id.item_on_if)
    LinearLayout mItemOnIf;
    @BindView(R.id.tv_verification_tips)
    TextView mVerificationTips;

    /**
     * Created in initData after updateUi, so it is only needed once the user saves.
     */
    DeviceApi cameraApi;

    private int fromMode;
    /**
     * Written by both the user name and the password watchers, each from its own field alone, so
     * it reflects whichever field was edited last.
     */
    private boolean inputValid = true;
    private String deviceId;
    private Camera camera;
    /**
     * The same tag is passed to show and to every dismiss, so each one refers to the same loading
     * dialog.
     */
    private final String loadingTag = "LOADING";

    /**
     * The extra keys "deviceId" and "from" must match the ones initData reads; mode should be
     * onvifMode or localAccountMode.
     */
    public static void start(Context context, String deviceId, int mode) {
        Intent i = new Intent(context, OnIfSettingActivity.class);
        i.putExtra("deviceId", deviceId);
        i.putExtra("from", mode);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            // A missing extra gives -1, which matches neither mode, so both updateUi and
            // saveSettings then do nothing.
            fromMode = getIntent().getIntExtra("from", -1);
            // May be null when the id is not in the cache; updateUi checks for that.
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            updateUi();
        }

        cameraApi = new DeviceApi(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mOnIfStatus.setOnCheckedChangeListener((compoundButton, checked) -> {
            onOnIfToggled(compoundButton, checked);
        });
        mVerificationStatus.setOnCheckedChangeListener((compoundButton, checked) -> {
            onVerificationToggled(compoundButton, checked);
        });
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setRightText(R.string.set_save);
        getToolbar().setLeftImg(R.mipmap.ic_back);
        mOnIfPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text keeps 0, which lies outside the 8000 to 9000 range, so an empty field
                // turns red; for example "8080" turns the field normal and "9001" turns it red.
                int result = 0;
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    try {
                        result = Integer.parseInt(charSequence.toString());
                    } catch (Exception e) {
                        // Text that does not parse, such as a number too large for an int, is
                        // coloured as if it were 0, that is red.
                        updatePortColor(0);
                        return;
                    }
                }
                updatePortColor(result);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 16 is the same limit submitLocalAccount checks before sending.
        mUserName.setMaxCharacters(16);
        mUserPassword.setMaxCharacters(16);
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field leaves both the colour and inputValid as they were after the
                // last non-empty text.
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Any character above 0x7F, such as an accented letter, turns the field red.
                    if (!isAscii(editable.toString())) {
                        mUserName.setTextColor(getResources().getColor(R.color.gesture_error_inner_red));
                        mUserName.setPrimaryColor(getResources().getColor(R.color.gesture_error_inner_red));
                        inputValid = false;
                    } else {
                        mUserName.setTextColor(getResources().getColor(R.color.gray_first));
                        mUserName.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                        inputValid = true;
                    }
                }
            }
        });
        mUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    if (!isAscii(editable.toString())) {
                        mUserPassword.setTextColor(getResources().getColor(R.color.gesture_error_inner_red));
                        mUserPassword.setPrimaryColor(getResources().getColor(R.color.gesture_error_inner_red));
                        inputValid = false;
                    } else {
                        mUserPassword.setTextColor(getResources().getColor(R.color.gray_first));
                        mUserPassword.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                        inputValid = true;
                    }
                }
            }
        });
    }

    @Override
    @OnClick({R.id.btn_right})
    public void onClickView(View view) {
        super.onClickView(view);
        // Only the toolbar's right button is bound to this method, so every other id falls
        // through.
        switch (view.getId()) {
            case R.id.btn_right:
                saveSettings();
                break;
            default:
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_if_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    private void onOnIfToggled(CompoundButton compoundButton, boolean checked) {
        updateOnIfVisibility(checked);
    }

    private void onVerificationToggled(CompoundButton compoundButton, boolean checked) {
        updateVerificationVisibility(checked);
    }

    private void updateVerificationVisibility(boolean checked) {
    }

    /**
     * Showing the rows also refills the port, the verification switch and the account fields from
     * the cached camera, so any unsaved edits to them are overwritten.
     */
    private void updateOnIfVisibility(boolean checked) {
        if (checked) {
            mPortItem.setVisibility(View.VISIBLE);
            mVerificationItem.setVisibility(View.VISIBLE);
            mVerificationTips.setVisibility(View.VISIBLE);
            // Without a cached camera the rows are shown but the fields stay as they are.
            if (camera == null) return;
            fillPort(String.valueOf(camera.onvifConfig.port));
            if (camera.onvifConfig.enableVerification()) {
                mVerificationStatus.setChecked(true);
                // The credentials come from localAccountConfig, not from onvifConfig.
                String userName = camera.localAccountConfig.username;
                if (userName != null) {
                    fillUserName(userName);
                    fillPassword(camera.localAccountConfig.password);
                }
            } else {
                mVerificationStatus.setChecked(false);
            }
        } else {
            mPortItem.setVisibility(View.GONE);
            mVerificationItem.setVisibility(View.GONE);
            mVerificationTips.setVisibility(View.GONE);
        }
    }

    private void saveSettings() {
        if (fromMode == onvifMode) {
            // The switches become 1 or 0 flags for the API call and for the cache.
            int isOpenOnIf = 0;
            int isOpenVerification = 0;
            if (mOnIfStatus.isChecked()) {
                isOpenOnIf = 1;
            }
            if (mVerificationStatus.isChecked()) {
                isOpenVerification = 1;
            }
            // The flags are reassigned above, so these unchanging copies are what the callback
            // below can capture.
            int finalIsOpenOnIf = isOpenOnIf;
            int finalIsOpenVerification = isOpenVerification;
            String port = mOnIfPort.getText().toString().trim();
            // With ONVIF off the port text is still sent, but it is neither required nor
            // range-checked.
            if (isOpenOnIf == 1) {
                if (TextUtils.isEmpty(port)) {
                    ToastUtils.show(R.string.set_port_cannot_empty);
                    return;
                }
                // Only ports from 8000 to 9000 are accepted
                int portValue = Integer.parseInt(port);
                // Both bounds are inclusive, the same range updatePortColor uses; an out-of-range
                // value returns with no toast, leaving the red field as the only cue.
                if (portValue > 9000) {
                    return;
                }
                if (portValue < 8000) {
                    return;
                }
            }
            // Shown only after validation passes, and dismissed in both callbacks below.
            progressDialogManager.show(loadingTag, this);
            cameraApi.setOnvif(deviceId, isOpenOnIf, port, isOpenVerification, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // The cache is updated only on success, so reopening the page shows what the
                    // device accepted; on failure the cache keeps its old values.
                    camera.onvifConfig.port = port;
                    camera.onvifConfig.enable = finalIsOpenOnIf;
                    camera.onvifConfig.verify = finalIsOpenVerification;
                    progressDialogManager.dismiss(loadingTag, -1);
                    OnIfSettingActivity.this.finish();
                }

                @Override
                public void onFail(int errorCode, String message) {
                    ToastUtils.show(R.string.me_save_fail);
                    progressDialogManager.dismiss(loadingTag, -1);
                }
            });
        } else if (fromMode == localAccountMode) {
            // This path shows no loading dialog of its own before the request.
            submitLocalAccount();
        }
    }

    /**
     * Checks run in order: empty user name, empty password, then the ASCII check, then length. The
     * last two return silently. Trimmed values are sent and cached.
     */
    private void submitLocalAccount() {
        String userName = mUserName.getText().toString().trim();
        String password = mUserPassword.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(R.string.set_username_cannot_empty);
            progressDialogManager.dismiss(loadingTag, -1);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.set_password_cannot_empty);
            progressDialogManager.dismiss(loadingTag, -1);
            return;
        }
        if (!isAscii(userName) || !isAscii(password)) return;
        if (userName.length() > 16 || password.length() > 16) return;

        cameraApi.setLocalAccount(deviceId, userName, password, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Trimmed values are cached, matching what was sent.
                camera.localAccountConfig.username = userName;
                camera.localAccountConfig.password = password;
                progressDialogManager.dismiss(loadingTag, -1);
                OnIfSettingActivity.this.finish();
            }

            @Override
            public void onFail(int errorCode, String message) {
                ToastUtils.show(R.string.me_save_fail);
                progressDialogManager.dismiss(loadingTag, -1);
            }
        });
    }

    private void fillPort(String port) {
        // Focus moves to each field as it is filled, so after updateUi fills both account fields
        // the password field ends up focused.
        mOnIfPort.requestFocus();
        mOnIfPort.setText(port);
    }

    private void fillUserName(String userName) {
        mUserName.requestFocus();
        mUserName.setText(userName);
    }

    private void fillPassword(String password) {
        mUserPassword.requestFocus();
        mUserPassword.setText(password);
    }

    /**
     * Chooses the page from fromMode: the title, which block is visible, and the initial switch
     * and field values from the cached camera.
     */
    private void updateUi() {
        if (fromMode == onvifMode) {
            getToolbar().setTittle(R.string.set_onvif);
            mItemOnIf.setVisibility(View.VISIBLE);
            mUserItem.setVisibility(View.GONE);
            if (camera != null) {
                if (camera.onvifConfig.enable()) {
                    mOnIfStatus.setChecked(true);
                    mPortItem.setVisibility(View.VISIBLE);
                    mVerificationItem.setVisibility(View.VISIBLE);
                    fillPort(String.valueOf(camera.onvifConfig.port));
                    // The verification switch is set here, but the account fields are filled only
                    // later, when its ONVIF switch handler runs.
                    if (camera.onvifConfig.enableVerification()) {
                        mVerificationStatus.setChecked(true);
                    } else {
                        mVerificationStatus.setChecked(false);
                    }
                } else {
                    mOnIfStatus.setChecked(false);
                    mPortItem.setVisibility(View.GONE);
                    mVerificationItem.setVisibility(View.GONE);
                }
            } else {
                // With no cached camera everything starts off and hidden, including the tips text.
                mOnIfStatus.setChecked(false);
                mPortItem.setVisibility(View.GONE);
                mVerificationItem.setVisibility(View.GONE);
                mVerificationTips.setVisibility(View.GONE);
            }
        } else if (fromMode == localAccountMode) {
            getToolbar().setTittle(R.string.set_local_account);
            mItemOnIf.setVisibility(View.GONE);
            mUserItem.setVisibility(View.VISIBLE);
            // Reads the user name only when the camera is cached; the password is filled only when
            // a user name exists.
            String userName = camera != null ? camera.localAccountConfig.username : null;
            if (userName != null) {
                fillUserName(userName);
                fillPassword(camera.localAccountConfig.password);
            }
        }
    }

    private void updatePortColor(int port) {
        // For example 8000 and 9000 both keep the normal colours, while 7999 and 9001 turn the
        // text and underline red.
        if (port >= 8000 && port <= 9000) {
            mOnIfPort.setTextColor(getResources().getColor(R.color.gray_first));
            mOnIfPort.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mOnIfPort.setTextColor(getResources().getColor(R.color.gesture_error_inner_red));
            mOnIfPort.setPrimaryColor(getResources().getColor(R.color.gesture_error_inner_red));
        }
    }

    private boolean isAscii(String str) {
        // The + needs at least one character and Pattern.matches tests the whole string, so an
        // empty string fails and any non-ASCII character anywhere fails.
        String reg = "^[\\x00-\\x7F]+$";
        return Pattern.matches(reg, str);
    }
}
