/*
 * Edits the two numbered time windows of a camera floodlight schedule and sends them to the device
 * when the user presses back. initData deep-copies the cached camera's floodlight config, adds two
 * all-day default policies when it has none, and builds the weekday pickers from that copy.
 * Switches, time pickers and weekday pickers each write into the policy whose getNo matches their
 * period and then call updateViews, which redraws both periods from the copy. updateViews touches
 * the view fields, so initView's lookups must run before initData, and initListener depends on the
 * pickers initData creates. saveConfig posts the copy and, on success only, puts it into the
 * cached camera; the screen finishes on either outcome.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import util.DeepCopy;

import app.common.DateStrings;
import app.dialog.TimePickerDialog;
import app.dialog.WeekdayPickerDialog;
import crash.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightConfig;
import net.jalvinex.wansviewplus.support.core.bean.FloodLightTimePolicies;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Screen state is the edited copy in floodLightConfig; each view field belongs to period one or
 * period two, matched against policy numbers 1 and 2.
 */
public class TimingLightSettingActivity extends BaseTittleActivity {
    private SwitchCompat switchPeriodOne;
    private SwitchCompat switchPeriodTwo;
    private LinearLayout layoutPeriodOne;
    private LinearLayout layoutPeriodTwo;
    private RelativeLayout itemStartOne;
    private RelativeLayout itemEndOne;
    private RelativeLayout itemRepeatOne;
    private RelativeLayout itemStartTwo;
    private RelativeLayout itemEndTwo;
    private RelativeLayout itemRepeatTwo;

    private TextView tvStartTimeOne;
    private TextView tvEndTimeOne;
    private TextView tvRepeatTimeOne;

    private TextView tvStartTimeTwo;
    private TextView tvEndTimeTwo;
    private TextView tvRepeatTimeTwo;

    private TimePickerDialog startPickerOne;
    private TimePickerDialog startPickerTwo;
    private TimePickerDialog endPickerOne;
    private TimePickerDialog endPickerTwo;
    private WeekdayPickerDialog repeatPickerOne;
    private WeekdayPickerDialog repeatPickerTwo;

    private String deviceId;
    private Camera camera;
    private FloodLightConfig floodLightConfig;
    private DeviceApi floodLightApi;

    /**
     * The extra key "deviceId" is the one initData reads back to look up the camera in the device
     * cache.
     */
    public static void start(Context from, String deviceId) {
        Intent intent = new Intent(from, TimingLightSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        from.startActivity(intent);
    }

    @Override
    protected int setBackgroundColor() {
        return new ContextWrapper(this).getColor(R.color.blue_light);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timing_light_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        // The API object is created before the intent is read so saveConfig has it even when no
        // config is loaded.
        floodLightApi = new DeviceApi(this);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            FloodLightConfig config = camera.floodlightConfig;
            if (config != null) {
                // Edits go to a deep copy, so the cached camera keeps its old config until the
                // server accepts the new one in saveConfig's onSuccess. With a null config the
                // field stays null, nothing is drawn and no weekday pickers are built.
                floodLightConfig = (FloodLightConfig) DeepCopy.copy(config);
            }
        }
        if (floodLightConfig != null) {
            // A null or empty policy list is replaced by two default policies spanning 000000 to
            // 235959 on all seven weekdays 1 to 7, so both periods always have something to show
            // and edit.
            if (floodLightConfig.getTimePolicies() == null || floodLightConfig.getTimePolicies().size() == 0) {
                FloodLightTimePolicies policies_1 = new FloodLightTimePolicies(1, 0, "on",
                        "000000", "235959", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
                FloodLightTimePolicies policies_2 = new FloodLightTimePolicies(2, 1, "on",
                        "000000", "235959", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
                List<FloodLightTimePolicies> policies = new ArrayList<>();
                policies.add(policies_1);
                policies.add(policies_2);
                floodLightConfig.setTimePolicies(policies);
            }
            // Each weekday picker is built once here, seeded with the matching policy's day list;
            // policies numbered other than 1 or 2 get no picker, and a period with no matching
            // policy keeps a null picker, which the click handler and initListener skip.
            for (FloodLightTimePolicies timePolicy : floodLightConfig.getTimePolicies()) {
                if (timePolicy.getNo() == 1){
                    repeatPickerOne = new WeekdayPickerDialog(TimingLightSettingActivity.this, timePolicy.getWeekDays());
                }
                if (timePolicy.getNo() == 2){
                    repeatPickerTwo = new WeekdayPickerDialog(TimingLightSettingActivity.this, timePolicy.getWeekDays());
                }
            }
            // First draw of both periods; it reads the view fields, so they must already be found.
            updateViews(floodLightConfig);
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(TimingLightSettingActivity.this.getResources().getString(R.string.set_timing_light));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        switchPeriodOne = findViewById(R.id.sc_time_period_one);
        switchPeriodTwo = findViewById(R.id.sc_time_period_two);
        layoutPeriodOne = findViewById(R.id.layout_time_period_one);
        layoutPeriodTwo = findViewById(R.id.layout_time_period_two);

        itemStartOne = findViewById(R.id.item_start_one);
        itemEndOne = findViewById(R.id.item_end_one);
        itemRepeatOne = findViewById(R.id.item_repeat_one);

        itemStartTwo = findViewById(R.id.item_start_two);
        itemEndTwo = findViewById(R.id.item_end_two);
        itemRepeatTwo = findViewById(R.id.item_repeat_two);

        tvStartTimeOne = findViewById(R.id.tv_start_time_one);
        tvEndTimeOne = findViewById(R.id.tv_end_time_one);
        tvRepeatTimeOne = findViewById(R.id.tv_repeat_time_one);

        tvStartTimeTwo = findViewById(R.id.tv_start_time_two);
        tvEndTimeTwo = findViewById(R.id.tv_end_time_two);
        tvRepeatTimeTwo = findViewById(R.id.tv_repeat_time_two);
    }

    @Override
    protected void initListener() {
        itemStartOne.setOnClickListener(this);
        itemEndOne.setOnClickListener(this);
        itemRepeatOne.setOnClickListener(this);
        itemStartTwo.setOnClickListener(this);
        itemEndTwo.setOnClickListener(this);
        itemRepeatTwo.setOnClickListener(this);
        // updateViews later calls setChecked with the value the switch already holds, and
        // CompoundButton only notifies on an actual change, so redrawing from inside this listener
        // does not call it again.
        switchPeriodOne.setOnCheckedChangeListener((compoundButton, b) -> onPeriodOneEnableChanged(compoundButton, b));
        switchPeriodTwo.setOnCheckedChangeListener((compoundButton, b) -> onPeriodTwoEnableChanged(compoundButton, b));
        // The pickers exist only if initData loaded a config, hence the null checks before
        // attaching listeners.
        if (repeatPickerOne != null)
            repeatPickerOne.setListener(input -> setPeriodOneWeekDays(input));
        if (repeatPickerTwo != null)
            repeatPickerTwo.setListener(input -> setPeriodTwoWeekDays(input));
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; saveConfig calls finish once the request
        // returns.
        saveConfig();
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.item_start_one) {
            // The picker field and the period number are handed on; showStartTimePicker builds a
            // dialog when the one passed is null.
            showStartTimePicker(startPickerOne, 1);
        } else if (v.getId() == R.id.item_end_one) {
            showEndTimePicker(endPickerOne, 1);
        } else if (v.getId() == R.id.item_repeat_one) {
            if (repeatPickerOne != null && !repeatPickerOne.isShowing()) repeatPickerOne.show();
        } else if (v.getId() == R.id.item_start_two) {
            showStartTimePicker(startPickerTwo, 2);
        } else if (v.getId() == R.id.item_end_two) {
            showEndTimePicker(endPickerTwo, 2);
        } else if (v.getId() == R.id.item_repeat_two) {
            if (repeatPickerTwo != null && !repeatPickerTwo.isShowing()) repeatPickerTwo.show();
        }
    }

    private void saveConfig() {
        if (camera == null || floodLightConfig == null) {
            finish();
        }
        progressDialogManager.show("LOADING", TimingLightSettingActivity.this);
        // With no config there is nothing to send, so the progress dialog just shown is dismissed
        // before closing.
        if (floodLightConfig == null) {
            progressDialogManager.dismiss("LOADING", 0);
            finish();
            return;
        }
        Logger.debug(TAG, floodLightConfig.toString());
        // Both callbacks dismiss the progress dialog and finish. Only onSuccess puts the edited
        // copy into camera.floodlightConfig, so after a failure the cached camera still holds its
        // earlier config.
        floodLightApi.setFloodLightConfig(deviceId, floodLightConfig, new ResultCallback<Object>() {
            @Override
            public void onFail(int code, String message) {
                progressDialogManager.dismiss("LOADING", 0);
                finish();
            }

            @Override
            public void onSuccess(Object response) {
                progressDialogManager.dismiss("LOADING", 0);
                camera.floodlightConfig = floodLightConfig;
                finish();
            }
        });
    }

    /**
     * Redraws every period from the given config: switch state, visibility of the detail layout,
     * start and end time, and the weekday summary. Policies are matched by getNo, other numbers
     * are ignored, and a null or empty list leaves all views unchanged.
     */
    private void updateViews(FloodLightConfig config) {
        List<FloodLightTimePolicies> policies = config.getTimePolicies();
        if (policies != null && policies.size() > 0) {
            for (int i = 0; i < policies.size(); i++) {
                FloodLightTimePolicies pc = policies.get(i);
                if (pc.getNo() == 1) {
                    switchPeriodOne.setChecked(pc.getEnable() == 1);
                    // Only an enable value of exactly 1 checks the switch and shows the details;
                    // any other value hides them.
                    layoutPeriodOne.setVisibility(pc.getEnable() == 1 ? View.VISIBLE : View.GONE);

                    // times are stored as HHmmss and shown as HH:mm
                    if (!TextUtils.isEmpty(pc.getStartTime()) && pc.getStartTime().length() == 6 && !pc.getStartTime().contains(":")) {
                        // Drops the last two characters (seconds) and inserts a colon after the
                        // hour, for example "183000" becomes "1830" and then "18:30". A time that
                        // is empty, not exactly six characters, or already holds a colon shows
                        // "00:00" instead.
                        StringBuilder startBuilder = new StringBuilder(pc.getStartTime().substring(0, pc.getStartTime().length() - 2));
                        startBuilder.insert(2, ":");
                        tvStartTimeOne.setText(startBuilder);
                    } else {
                        tvStartTimeOne.setText("00:00");
                    }

                    if (!TextUtils.isEmpty(pc.getEndTime()) && pc.getEndTime().length() == 6 && !pc.getEndTime().contains(":")) {
                        StringBuilder endBuilder = new StringBuilder(pc.getEndTime().substring(0, pc.getEndTime().length() - 2));
                        endBuilder.insert(2, ":");
                        tvEndTimeOne.setText(endBuilder);
                    } else {
                        tvEndTimeOne.setText("00:00");
                    }

                    StringBuilder weekBuilder;
                    if (pc.getWeekDays() != null) {
                        // Exactly seven entries show the everyday label. Otherwise the list
                        // returned by getWeekDays is sorted in place and each day d is named by
                        // weekdaysFromMonday[d - 1], so [3, 1] becomes [1, 3] and shows the names
                        // at index 0 and 2, each followed by a space. A null list leaves the
                        // previous text.
                        if (pc.getWeekDays().size() == 7) {
                            tvRepeatTimeOne.setText(R.string.set_everyday);
                        } else {
                            Collections.sort(pc.getWeekDays());
                            weekBuilder = new StringBuilder();
                            for (Integer weekDay : pc.getWeekDays()) {
                                weekBuilder.append(DateStrings.weekdaysFromMonday[weekDay - 1]).append(" ");
                            }

                            tvRepeatTimeOne.setText(weekBuilder.toString());
                        }
                    }
                }

                // Period two is drawn the same way into its own set of views.
                if (pc.getNo() == 2) {
                    switchPeriodTwo.setChecked(pc.getEnable() == 1);
                    layoutPeriodTwo.setVisibility(pc.getEnable() == 1 ? View.VISIBLE : View.GONE);

                    if (!TextUtils.isEmpty(pc.getStartTime()) && pc.getStartTime().length() == 6 && !pc.getStartTime().contains(":")) {
                        StringBuilder startBuilder = new StringBuilder(pc.getStartTime().substring(0, pc.getStartTime().length() - 2));
                        startBuilder.insert(2, ":");
                        tvStartTimeTwo.setText(startBuilder);
                    } else {
                        tvStartTimeTwo.setText("00:00");
                    }

                    if (!TextUtils.isEmpty(pc.getEndTime()) && pc.getEndTime().length() == 6 && !pc.getEndTime().contains(":")) {
                        StringBuilder endBuilder = new StringBuilder(pc.getEndTime().substring(0, pc.getEndTime().length() - 2));
                        endBuilder.insert(2, ":");
                        tvEndTimeTwo.setText(endBuilder);
                    } else {
                        tvEndTimeTwo.setText("00:00");
                    }

                    StringBuilder weekBuilder;
                    if (pc.getWeekDays() != null) {
                        if (pc.getWeekDays().size() == 7) {
                            tvRepeatTimeTwo.setText(R.string.set_everyday);
                        } else {
                            Collections.sort(pc.getWeekDays());
                            weekBuilder = new StringBuilder();
                            for (Integer weekDay : pc.getWeekDays()) {
                                weekBuilder.append(DateStrings.weekdaysFromMonday[weekDay - 1]).append(" ");
                            }

                            tvRepeatTimeTwo.setText(weekBuilder.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores 1 or 0 in the first policy numbered 1, then redraws, which shows or hides the
     * period's detail layout. floodLightConfig is read without a null check, so this relies on
     * initData having loaded a config.
     */
    private void onPeriodOneEnableChanged(CompoundButton compoundButton, boolean b) {
        if (floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicies : floodLightConfig.getTimePolicies()) {
                if (timePolicies.getNo() == 1) {
                    timePolicies.setEnable(b ? 1 : 0);
                    break;
                }
            }
        }
        updateViews(floodLightConfig);
    }

    /**
     * Same as period one, for the policy numbered 2.
     */
    private void onPeriodTwoEnableChanged(CompoundButton compoundButton, boolean b) {
        if (floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicies : floodLightConfig.getTimePolicies()) {
                if (timePolicies.getNo() == 2) {
                    timePolicies.setEnable(b ? 1 : 0);
                    break;
                }
            }
        }
        updateViews(floodLightConfig);
    }

    /**
     * The list the picker returns replaces the policy's weekday list as a whole; the redraw then
     * sorts and names it.
     */
    private void setPeriodOneWeekDays(List<Integer> weekDays) {
        if (floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicies : floodLightConfig.getTimePolicies()) {
                if (timePolicies.getNo()==1) {
                    timePolicies.setWeekDays(weekDays);
                    break;
                }
            }
        }
        updateViews(floodLightConfig);
    }

    /**
     * Same as period one, for the policy numbered 2.
     */
    private void setPeriodTwoWeekDays(List<Integer> weekDays) {
        if (floodLightConfig.getTimePolicies() != null) {
            for (FloodLightTimePolicies timePolicies : floodLightConfig.getTimePolicies()) {
                if (timePolicies.getNo()==2) {
                    timePolicies.setWeekDays(weekDays);
                    break;
                }
            }
        }
        updateViews(floodLightConfig);
    }

    /**
     * index is the policy number, 1 or 2; the lambda captures it, so a freshly built dialog writes
     * its result back to that period only.
     */
    private void showEndTimePicker(TimePickerDialog picker, int index) {
        if (floodLightConfig == null || floodLightConfig.getTimePolicies() == null) {
            return;
        }
        if (picker == null) {
            picker = new TimePickerDialog(this);
            picker.setListener(input -> setPeriodEndTime(index, input));
        }

        if (floodLightConfig != null && floodLightConfig.getTimePolicies() != null) {
            String time = "000000";
            for (FloodLightTimePolicies timePolicies : floodLightConfig.getTimePolicies()) {
                if (timePolicies.getNo() == index) {
                    time = !TextUtils.isEmpty(timePolicies.getEndTime()) ? timePolicies.getEndTime() : "000000";
                    break;
                }
            }
            // The picker is seeded from the stored HHmmss string: "235959" gives hour 23 and
            // minute 59. A missing policy or empty end time falls back to "000000", giving 0 and
            // 0.
            picker.setSelectedTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(2, 4)));
            if (!picker.isShowing()) {
                picker.show();
            }
        }
    }

    private void showStartTimePicker(TimePickerDialog picker, int index) {
        if (floodLightConfig == null || floodLightConfig.getTimePolicies() == null) {
            return;
        }
        // Mirrors showEndTimePicker, but seeds from and writes back to the start time.
        if (picker == null) {
            picker = new TimePickerDialog(this);
            picker.setListener(input -> setPeriodStartTime(index, input));
        }

        if (floodLightConfig != null && floodLightConfig.getTimePolicies() != null) {
            String time = "000000";
            for (FloodLightTimePolicies timePolicies : floodLightConfig.getTimePolicies()) {
                if (timePolicies.getNo() == index) {
                    time = !TextUtils.isEmpty(timePolicies.getStartTime()) ? timePolicies.getStartTime() : "000000";
                    break;
                }
            }
            picker.setSelectedTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(2, 4)));
            if (!picker.isShowing()) {
                picker.show();
            }
        }
    }

    /**
     * The picker's string is stored unchanged in the first policy with this number; updateViews
     * formats it only when it is six characters without a colon, otherwise it shows "00:00". The
     * policy list is read without a null check, which holds because the picker is only opened
     * after showEndTimePicker checked it.
     */
    private void setPeriodEndTime(int index, String input) {
        for (FloodLightTimePolicies timePolicies : floodLightConfig.getTimePolicies()) {
            if (timePolicies.getNo() == index) {
                timePolicies.setEndTime(input);
                break;
            }
        }
        updateViews(floodLightConfig);
    }

    /**
     * Start-time counterpart of setPeriodEndTime, with the same storage and display rules.
     */
    private void setPeriodStartTime(int index, String input) {
        for (FloodLightTimePolicies timePolicies : floodLightConfig.getTimePolicies()) {
            if (timePolicies.getNo() == index) {
                timePolicies.setStartTime(input);
                break;
            }
        }
        updateViews(floodLightConfig);
    }
}
