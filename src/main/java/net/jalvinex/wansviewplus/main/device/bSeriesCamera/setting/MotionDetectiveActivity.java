/*
 * Shows and edits a camera's motion-detection (PIR) settings: a sensitivity level, a detection
 * distance in three steps and, for some device types, a stay time. initView binds the widgets and
 * the level listener, initData fills them from the camera found in the application's device cache,
 * and initListener wires the two seek bars. Every listener writes into the shared pirConfig:
 * moving a slider switches the level to Custom, while picking a preset level overwrites both
 * sliders and the stored range and duration. Pressing back sends pirConfig to the device through
 * DeviceApi and closes the screen whether or not the call succeeds.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.PirConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class MotionDetectiveActivity extends BaseTittleActivity {

    private TextView stayTimeText;
    private SeekBar stayTimeSeekBar;
    /**
     * Switches between three distance pictures, one for each detection range step.
     */
    private ImageView distanceImage;
    private TextView metersText;
    private SeekBar distanceSeekBar;

    /**
     * Row holding the stay-time controls; initData hides it unless the camera's deviceType is 5 or
     * 6.
     */
    private ConstraintLayout stayTimeLayout;

    private RadioGroup sensitivityGroup; ////低、中、高
    private RadioButton lowButton, mediumButton, highButton, customButton;

    /**
     * Read from the launching intent under the key "deviceId", which start() writes.
     */
    private String deviceId;
    private Camera camera;
    /**
     * The settings being edited on this screen; camera.pirConfig is reassigned to this object only
     * after the device accepts the save. Null means no camera or no config was found, and every
     * listener and savePirConfig check for that.
     */
    private PirConfig pirConfig;
    /**
     * Metre labels for distance steps 0, 1 and 2, which match detection ranges "1", "2" and "3".
     * These defaults stay unless parseDistanceLabels finds exactly three entries in the camera's
     * capability.
     */
    private String[] distanceLabels = {"2.0", "3.5", "5.0"};

    @Override
    protected void initData() {
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            if (null != camera && camera.pirConfig != null) {
                if (camera.deviceType != 5 && camera.deviceType != 6) {
                    stayTimeLayout.setVisibility(View.GONE);
                } else {
                    stayTimeLayout.setVisibility(View.VISIBLE);
                }
                pirConfig = camera.pirConfig.copy(camera.pirConfig.getLingerDuration(), camera.pirConfig.getDetectionRange(), camera.pirConfig.getLevel());
                parseDistanceLabels(camera.capability.pirDetectionRanges);
                // The seek bar position is the linger duration minus one. A stored "5" becomes
                // progress 4 and the label reads 5. If parsing fails, the value stays 0 and the
                // label shows 1.
                int stayValue = 0;
                try {
                    stayValue = Integer.parseInt(pirConfig.getLingerDuration()) - 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stayTimeText.setText(String.format(getResources().getString(R.string.setting_stay_time), stayValue + 1));
                stayTimeSeekBar.setProgress(stayValue);

                // Range values other than "1", "2" or "3" leave the distance widgets as they are.
                if (pirConfig.getDetectionRange().equals("1")) {
                    distanceSeekBar.setProgress(0);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_1);
                    metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[0]));
                } else if (pirConfig.getDetectionRange().equals("2")) {
                    distanceSeekBar.setProgress(1);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_2);
                    metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[1]));
                } else if (pirConfig.getDetectionRange().equals("3")) {
                    distanceSeekBar.setProgress(2);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_3);
                    metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[2]));
                }

                // A preset level overrides the distance and stay time set above with the preset's
                // own values. Checking a radio button here also fires the group listener attached
                // in initView, which writes that preset's level, range and duration into
                // pirConfig.
                if (pirConfig.getLevel().equals("Custom")) {
                    customButton.setChecked(true);
                } else if (pirConfig.getLevel().equals("Low")) {
                    lowButton.setChecked(true);
                    distanceSeekBar.setProgress(0);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_1);
                    metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[0]));
                    distanceSeekBar.setProgress(0);

                    stayTimeText.setText(String.format(getResources().getString(R.string.setting_stay_time), 10));
                    stayTimeSeekBar.setProgress(10);
                } else if (pirConfig.getLevel().equals("Normal")) {
                    mediumButton.setChecked(true);
                    distanceSeekBar.setProgress(1);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_2);
                    metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[1]));
                    distanceSeekBar.setProgress(1);

                    stayTimeText.setText(String.format(getResources().getString(R.string.setting_stay_time), 5));
                    stayTimeSeekBar.setProgress(5);
                } else if (pirConfig.getLevel().equals("High")) {
                    highButton.setChecked(true);
                    distanceSeekBar.setProgress(2);
                    distanceImage.setImageResource(R.mipmap.ic_distance_pic_3);
                    metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[2]));
                    distanceSeekBar.setProgress(2);

                    stayTimeText.setText(String.format(getResources().getString(R.string.setting_stay_time), 3));
                    stayTimeSeekBar.setProgress(3);
                }
            }
        }
    }

    @Override
    protected void initListener() {
        // Calls to setProgress from code arrive with fromUser false and are ignored, so only a
        // user's drag changes pirConfig.
        stayTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || pirConfig == null) {
                    return;
                }
                // Any manual change turns the level into Custom. Checking rb_custom runs the group
                // listener, which only recolours the buttons and keeps the range and duration.
                pirConfig.setLevel("Custom");
                sensitivityGroup.check(R.id.rb_custom);
                // Stored as progress plus one, so seek position 0 is saved as "1".
                pirConfig.setLingerDuration(String.valueOf(progress + 1));
                stayTimeText.setText(String.format(getResources().getString(R.string.setting_stay_time), progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || pirConfig == null) {
                    return;
                }
                pirConfig.setLevel("Custom");
                sensitivityGroup.check(R.id.rb_custom);
                // Progress 0, 1 and 2 map to detection ranges "1", "2" and "3", with the matching
                // picture and label. Any other progress only changes the level to Custom.
                switch (progress) {
                    case 0:
                        distanceImage.setImageResource(R.mipmap.ic_distance_pic_1);
                        metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[0]));
                        pirConfig.setDetectionRange("1");
                        break;
                    case 1:
                        distanceImage.setImageResource(R.mipmap.ic_distance_pic_2);
                        metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[1]));
                        pirConfig.setDetectionRange("2");
                        break;
                    case 2:
                        distanceImage.setImageResource(R.mipmap.ic_distance_pic_3);
                        metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[2]));
                        pirConfig.setDetectionRange("3");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_movement_detection));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        stayTimeText = findViewById(R.id.tv_stay_time);
        stayTimeSeekBar = findViewById(R.id.sb_stay_time);
        distanceImage = findViewById(R.id.iv_image_distance);
        metersText = findViewById(R.id.tv_meters);
        distanceSeekBar = findViewById(R.id.sb_distance);
        stayTimeLayout = findViewById(R.id.cl_stay_time);

        sensitivityGroup = findViewById(R.id.rg_motion_sensitivity);
        lowButton = findViewById(R.id.rb_low);
        mediumButton = findViewById(R.id.rb_medium);
        highButton = findViewById(R.id.rb_high);
        customButton = findViewById(R.id.rb_custom);

        // Runs on user taps and also when code checks a button. Each branch acts only if its
        // button is really checked, so the event for a button being unchecked does nothing.
        sensitivityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (pirConfig == null) {
                    return;
                }
                // The Low preset: range "1", linger "10", nearest distance picture. The chosen
                // button is drawn in colorPrimary and the others in gray_second.
                if (checkedId == R.id.rb_low) {
                    if (lowButton.isChecked()) {
                        lowButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                        mediumButton.setTextColor(getResources().getColor(R.color.gray_second));
                        highButton.setTextColor(getResources().getColor(R.color.gray_second));
                        customButton.setTextColor(getResources().getColor(R.color.gray_second));
                        distanceImage.setImageResource(R.mipmap.ic_distance_pic_1);
                        metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[0]));
                        distanceSeekBar.setProgress(0);

                        stayTimeText.setText(String.format(getResources().getString(R.string.setting_stay_time), 10));
                        stayTimeSeekBar.setProgress(10);

                        pirConfig.setLevel("Low");
                        pirConfig.setDetectionRange("1");
                        pirConfig.setLingerDuration("10");
                    }
                } else if (checkedId == R.id.rb_medium) {
                    if (mediumButton.isChecked()) {
                        lowButton.setTextColor(getResources().getColor(R.color.gray_second));
                        mediumButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                        highButton.setTextColor(getResources().getColor(R.color.gray_second));
                        customButton.setTextColor(getResources().getColor(R.color.gray_second));
                        distanceImage.setImageResource(R.mipmap.ic_distance_pic_2);
                        metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[1]));
                        distanceSeekBar.setProgress(1);

                        stayTimeText.setText(String.format(getResources().getString(R.string.setting_stay_time), 5));
                        stayTimeSeekBar.setProgress(5);

                        pirConfig.setLevel("Normal");
                        pirConfig.setDetectionRange("2");
                        pirConfig.setLingerDuration("5");
                    }
                } else if (checkedId == R.id.rb_high) {
                    if (highButton.isChecked()) {
                        lowButton.setTextColor(getResources().getColor(R.color.gray_second));
                        mediumButton.setTextColor(getResources().getColor(R.color.gray_second));
                        highButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                        customButton.setTextColor(getResources().getColor(R.color.gray_second));
                        distanceImage.setImageResource(R.mipmap.ic_distance_pic_3);
                        metersText.setText(String.format(getString(R.string.set_meters), distanceLabels[2]));
                        distanceSeekBar.setProgress(2);

                        stayTimeText.setText(String.format(getResources().getString(R.string.setting_stay_time), 3));
                        stayTimeSeekBar.setProgress(2);

                        pirConfig.setLevel("High");
                        pirConfig.setDetectionRange("3");
                        pirConfig.setLingerDuration("3");
                    }
                } else {
                    if (customButton.isChecked()) {
                        pirConfig.setLevel("Custom");

                        lowButton.setTextColor(getResources().getColor(R.color.gray_second));
                        mediumButton.setTextColor(getResources().getColor(R.color.gray_second));
                        highButton.setTextColor(getResources().getColor(R.color.gray_second));
                        customButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            }
        });
    }

    /**
     * Reads the capability string as three comma-separated items and keeps the piece after the
     * first colon of each. For example "1:2.0,2:3.5,3:5.0" gives the labels 2.0, 3.5 and 5.0. An
     * empty string, or any count other than three, keeps the current labels.
     */
    private void parseDistanceLabels(String detectionRanges) {
        if (TextUtils.isEmpty(detectionRanges)) {
            return;
        }
        String[] splits = detectionRanges.split(",");
        if (splits.length != 3) {
            return;
        }
        distanceLabels[0] = splits[0].split(":")[1];
        distanceLabels[1] = splits[1].split(":")[1];
        distanceLabels[2] = splits[2].split(":")[1];
    }

    @Override
    public void onBackPressed() {
        savePirConfig();
    }

    /**
     * Sends the level, linger duration and detection range in that order. A loading dialog is
     * shown until the callback runs. With no config loaded, the screen just closes.
     */
    private void savePirConfig() {
        if (pirConfig == null) {
            finish();
            return;
        }
        progressDialogManager.show("LOADING", this);
        new DeviceApi(this).setPirConfig(deviceId,
                pirConfig.getLevel(), pirConfig.getLingerDuration(), pirConfig.getDetectionRange(),
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        progressDialogManager.dismiss("LOADING", 0);
                        // Only a successful save updates the cached camera. On failure the
                        // device's previous settings stay in the cache, and the reason is shown as
                        // a toast before closing.
                        camera.pirConfig = pirConfig;
                        finish();
                    }

                    @Override
                    public void onFail(int errorCode, String reason) {
                        progressDialogManager.dismiss("LOADING", 0);
                        ToastUtils.show(reason);
                        finish();
                    }
                });
    }

    /**
     * Launches this screen for one camera. The extra key must match the one read in initData.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, MotionDetectiveActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_motion_detective;
    }

}
