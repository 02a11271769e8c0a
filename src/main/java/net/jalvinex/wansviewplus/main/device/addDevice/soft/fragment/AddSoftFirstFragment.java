/*
 * Shows the first screen of the soft add-device flow, which asks the user to power on the device
 * and check its indicator. onCreateView inflates the layout and binds the views with ButterKnife.
 * It then takes the host activity and the optional "isBind" argument and calls updateFlashGuide,
 * which picks the title, note and hint image from the activity's device type and the AppConfig
 * flavor checks. In four of those flavors a checkbox must be ticked before the main button moves
 * on. From there the button fetches a pre-bind token, moves the activity to step 2 or 3, or asks
 * it to show a location dialog.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.common.ClickableTextBuilder;
import wifi.GatewayAddressHelper;
import app.common.ImageLoader;
import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceNotFlashActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

/**
 * 通过APP的指引，开启网关
 */

public class AddSoftFirstFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView. The click handler uses it for the device type, the
     * pre-bind token, the Wi-Fi and location state, and step navigation.
     */
    public AddDeviceControlActivity activity;
    /**
     * Handle returned by ButterKnife.bind; its unbind nulls every bound view field and removes the
     * two click listeners.
     */
    Unbinder unbinder;
    private View rootView;
    @BindView(R.id.iv_image_gateway)
    ImageView mImage;
    @BindView(R.id.tv_no_vice_prompt)
    TextView mNoVicePrompt;

    @BindView(R.id.btn_wifi_mode_heard_voice)
    Button mHeardVoice;//去监听声音

    @BindView(R.id.textView4)
    TextView mTitle;
    @BindView(R.id.textView5)
    TextView mNote;

    @BindView(R.id.cb_check)
    AppCompatCheckBox cb_check;
    @BindView(R.id.ll_choose)
    LinearLayout ll_choose;

    /**
     * Read from the "isBind" argument and false when absent; only the type 14 branch of
     * updateFlashGuide looks at it.
     */
    private boolean isBind = false;

    public AddSoftFirstFragment() {
    }

    public static AddSoftFirstFragment newInstance() {
        AddSoftFirstFragment fragment = new AddSoftFirstFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_soft_first_fragment, container, false);
        // Binding must come before updateFlashGuide, which writes to the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (AddDeviceControlActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isBind = bundle.getBoolean("isBind", false);
        }
        // Runs only after the views are bound and activity is set, since it uses both.
        updateFlashGuide();
        return rootView;
    }

    /**
     * Sets the default title and note, then overrides them per flavor and device type. It also
     * chooses the hint image and whether the confirmation checkbox row is shown.
     */
    @SuppressLint("StringFormatInvalid")
    private void updateFlashGuide() {
        mTitle.setText(getString(R.string.add_check_gateway_LED));
        mNote.setText(getString(R.string.add_check_flash_other_tips));
        mNote.setGravity(Gravity.START);
        int type = activity.getDeviceType();
        PairModelManager manager = PairModelManager.getInstance(activity);
        // Selects the model for this type before powerOnHintView is read below.
        manager.selectModel(type);
        if (AppConfig.isJalvinex()) {
            mNote.setText(getString(R.string.add_check_flash_tips));
            ImageLoader.getInstance().loadFragmentResourceData(this, manager.powerOnHintView.getImageId(), mImage);
            if (type == 11) {
                mNote.setText(R.string.add_w_power_confirm);
            } else if (type == 12) {
                mNote.setText(R.string.add_w_power_confirm);
            } else if (type == 18) {
                mNote.setText(R.string.add_w_power_confirm);
            } else if (type == 26) {
                mNote.setText(R.string.add_device_power_on_double_flash);
            } else if (type == 14 && isBind) {
                mTitle.setText(getString(R.string.add_check_gateway_LED));
                mNote.setText(getString(R.string.add_gateway_power_confirm));
            } else if (type == 14 && !isBind) {
                mTitle.setText(String.format(getString(R.string.add_gateway_enter_pair), getString(R.string.Common_camera)));
                mNote.setText(ClickableTextBuilder.build(getResources().getString(R.string.add_long_press_tips), getResources().getString(R.string.add_red_blue_LEDs), ContextCompat.getColor(activity, R.color.gray_first)));
            }
        } else if (AppConfig.isFaleemi()) {
            ImageLoader.getInstance().loadFragmentResource(this, manager.powerOnHintView.getImageId(), mImage);
            if (type == 4) {
                mNote.setText(R.string.add_w_power_confirm);
            }
        }

        // For these flavors the checkbox row becomes visible and the button starts gray with the
        // "next" label. Other flavors never show the row and override the note only for types 4,
        // 42 and 71.
        if (AppConfig.isJalvinexCn() || AppConfig.isJalvinex() || AppConfig.isSeptekon() || AppConfig.isFaleemi()) {
            mImage.setImageResource(manager.powerOnHintView.getImageId());
            ll_choose.setVisibility(View.VISIBLE);
            mHeardVoice.setText(R.string.common_next);
            mHeardVoice.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_gray_fill));
        } else {
            mImage.setImageResource(manager.powerOnHintView.getImageId());
            if (type == 4) {
                mNote.setText(R.string.add_w_power_confirm);
            } else if (type == 42) {
                mNote.setText(R.string.add_w_power_confirm);
            } else if (type == 71) {
                mNote.setText(R.string.add_w_power_confirm);
            }
        }
        // The listener only recolors the button, blue when checked and gray when not; blocking the
        // click is left to onViewClicked.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mHeardVoice.setBackground(ContextCompat.getDrawable(activity, isChecked ? R.drawable.shape_blue_fill : R.drawable.shape_gray_fill));
            }
        });
    }

    @OnClick({R.id.btn_wifi_mode_heard_voice, R.id.tv_no_vice_prompt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wifi_mode_heard_voice:
                // In the checkbox flavors an unticked box shows a toast and stops here, so no
                // token fetch or navigation happens.
                if ((AppConfig.isJalvinex() || AppConfig.isJalvinexCn() || AppConfig.isSeptekon() || AppConfig.isFaleemi()) && !cb_check.isChecked()) {
                    ToastUtils.show(R.string.add_need_choose);
                    return;
                }
                // With an empty token the activity fetches one; navigation happens only on a click
                // made while the token is non-empty.
                if (TextUtils.isEmpty(activity.preBindToken)) {
                    activity.fetchPreBindToken();
                } else {
                    // Example cases: location on, Wi-Fi not failed and connected to the target
                    // gives step 3. Location on but not connected gives step 2. Location off with
                    // Wi-Fi failed also gives step 2. Location off and Wi-Fi not failed shows the
                    // location dialog.
                    if (GatewayAddressHelper.isLocationEnabled(activity) || activity.isWifiFailed()) {
                        if (GatewayAddressHelper.isLocationEnabled(activity) && !activity.isWifiFailed() && activity.isConnectedToTarget()) {
                            activity.goToStep(3);
                        } else {
                            activity.goToStep(2);
                        }
                    } else {
                        activity.showLocationDialog();
                    }
                }
                break;
            case R.id.tv_no_vice_prompt:
                //没有声音  需要去到快闪指导页面
                AddDeviceNotFlashActivity.start(getActivity(), activity.getDeviceType());
                break;
        }
    }
}
