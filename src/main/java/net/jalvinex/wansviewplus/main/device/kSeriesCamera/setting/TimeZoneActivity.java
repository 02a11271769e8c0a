/*
 * Lists time zones for a cached camera, lets the user search them, and sends the chosen zone to
 * the device. initData picks one of two sources. Cameras with isSupportNewtz load districts from
 * TimeZoneUtil on a background task that adds each row to the adapter as it is built. Other
 * cameras load a list from the asset loader synchronously and sort it. Edits to the search box
 * start a filter task over the timezones field. A tapped row opens a confirmation dialog;
 * confirming writes the zone into editCamera and sends it, and success copies it back to the
 * cached camera and returns its name.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import account.TimeZoneUtil;

import app.common.DensityUtils;
import app.common.ToastUtils;

import app.dialog.CustomDialog;

import country.CountryCodeLoader;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneAdapter;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration;
import net.jalvinex.wansviewplus.support.core.api.DeviceApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.TimezonesBean;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TimeZoneInfoBean;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TzDistrictModel;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class TimeZoneActivity extends BaseTittleActivity {
    private RelativeLayout currentLayout;
    private EditText searchEdit;
    private TextView searchCancelView;
    private TextView currentNameView;
    private TextView currentValueView;
    private RecyclerView timezoneList;
    private LinearLayout emptyLayout;

    private TimezoneAdapter adapter;
    private List<TimeZoneInfoBean> timezones;
    private String deviceId;
    /**
     * Cached instance shown to the rest of the app; it receives the new time config only after the
     * device accepts it.
     */
    private Camera originalCamera;
    /**
     * Deep clone edited before saving, so a failed request leaves the cached camera untouched.
     */
    private Camera editCamera;

    private DeviceApi timeZoneApi;
    private CustomDialog dialog;

    public static void start(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, TimeZoneActivity.class);
        intent.putExtra("deviceId", deviceId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_zone;
    }

    @Override
    protected void initData() {
        timeZoneApi = new DeviceApi(this);

        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            originalCamera = MainApplication.getInstance().getDeviceCache().get(deviceId);
            // originalCamera is used without a null check, so the deviceId must be present in the
            // device cache.
            editCamera = (Camera) originalCamera.deepClone();
            // gateway device
            if (originalCamera.deviceType == 8) {
                getToolbar().setTittle(getString(R.string.set_time_gateway_zone));
            }
        }

        // Relies on initView having created the adapter, since both branches fill it here.
        if (originalCamera.isSupportNewtz()) {
            TimeZoneLoadTask timeZoneLoadTask = new TimeZoneLoadTask();
            timeZoneLoadTask.execute();
        } else {
            CountryCodeLoader loader = (CountryCodeLoader) MainApplication.assetsHelper;
            List<TimezonesBean.TimezoneInfo> list = loader.loadTimezones(this);
            List<TimeZoneInfoBean> listAll = new ArrayList<>();
            for (TimezonesBean.TimezoneInfo timezoneInfo : list) {
                TimeZoneInfoBean timeZoneInfoBean = new TimeZoneInfoBean(timezoneInfo);
                // Legacy rows are marked selected by matching tzName. The new-style task matches
                // the district's English name against tzDistrict instead.
                if (editCamera.getTimeConfig() != null && TextUtils.equals(timezoneInfo.tzName, editCamera.getTimeConfig().getTzName())) {
                    timeZoneInfoBean.setSelected(true);
                } else {
                    timeZoneInfoBean.setSelected(false);
                }
                listAll.add(timeZoneInfoBean);
            }
            // Sorted by compareByGmt, which gives descending order.
            Collections.sort(listAll, (left, right) -> compareByGmt(left, right));
            timezones = listAll;
            adapter.setTimezones(listAll);
        }
    }

    private static int compareByGmt(TimeZoneInfoBean left, TimeZoneInfoBean right) {
        // Arguments are swapped, so the order is descending. Comparison is on the GMT text,
        // case-insensitive and character by character, not by numeric offset.
        return right.getTzGmt().compareToIgnoreCase(left.getTzGmt());
    }

    @Override
    protected void initListener() {
        searchCancelView.setOnClickListener(this::clearSearch);
        adapter.setOnTimezoneClickListener(this::onItemClick);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the leading search icon is always set; the trailing slot depends on whether
                // the box holds text.
                if (TextUtils.isEmpty(editable.toString())) {
                    searchEdit.setCompoundDrawablesRelative(searchIcon, null, null, null);
                } else {
                    searchEdit.setCompoundDrawablesRelative(searchIcon, null, clearIcon, null);
                }

                // filter data
                if (timezones != null && timezones.size() > 0) {
                    if (filterTask != null) {
                        filterTask.setActive(false); //停止上一个线程的后续操作
                        filterTask.cancel(true);
                    }
                    // A fresh task per edit carries that keyword; the previous task was
                    // deactivated above so its result cannot overwrite this one.
                    filterTask = new TimeZoneFilterTask(editable.toString());
                    filterTask.execute(timezones);
                }
            }
        });
    }

    private Drawable searchIcon;
    private Drawable clearIcon;
    private TimeZoneFilterTask filterTask;

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_time_zone));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        currentLayout = findViewById(R.id.rl_current);
        searchEdit = findViewById(R.id.et_search);
        currentNameView = findViewById(R.id.tv_current_name);
        currentValueView = findViewById(R.id.tv_current_value);
        searchCancelView = findViewById(R.id.tv_search_cancel);
        emptyLayout = findViewById(R.id.ll_timezone_none);
        timezoneList = findViewById(R.id.rv_timezone);
        adapter = new TimezoneAdapter(this);
        timezoneList.setLayoutManager(new LinearLayoutManager(this));
        timezoneList.addItemDecoration(new TimezoneDecoration(this));
        timezoneList.setAdapter(adapter);

        searchIcon = ContextCompat.getDrawable(this, R.mipmap.icon_search);
        if (searchIcon != null) {
            // Drawables need explicit bounds for setCompoundDrawablesRelative; 24 dp square sizes
            // the search icon.
            searchIcon .setBounds(0, 0, DensityUtils.dpToPx(this, 24), DensityUtils.dpToPx(this, 24));
        }
        searchEdit.setCompoundDrawablesRelative(searchIcon, null, null, null);

    }

    private void clearSearch(View view) {
        searchEdit.setText("");
    }

    private void onItemClick(View v, int position, TimeZoneInfoBean data) {
        showTimeZoneDialog(data);
    }

    private void showTimeZoneDialog(TimeZoneInfoBean timezoneInfo) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentLayout(R.layout.dialog_time_zone);
        // One listener serves all three buttons and captures the tapped row, so onDialogClick
        // knows which zone to apply.
        View.OnClickListener listener = v -> onDialogClick(timezoneInfo, v);
        dialog = builder
                .setWidth(327)
                .setClickListener(R.id.dialog_close, listener)
                .setClickListener(R.id.btn_cancel, listener)
                .setClickListener(R.id.btn_formatting, listener)
                .build();
        dialog.show();
    }

    private void onDialogClick(TimeZoneInfoBean timezoneInfo, View v) {
        switch (v.getId()) {
            // Confirming applies the zone; cancel and the close icon only dismiss.
            case R.id.btn_formatting:
                dialog.dismiss();
                // A camera without a time config yet gets one with the chosen zone.
                if (editCamera.getTimeConfig() == null) {
                    editCamera.setTimeConfig(new Camera.TimeConfig());
                }
                editCamera.getTimeConfig().setTzName(timezoneInfo.getTzName());
                editCamera.getTimeConfig().setTzValue(timezoneInfo.getTzValue());
                // The district is stored as the row's English name, which the new-style loader
                // later matches to mark the current selection.
                editCamera.getTimeConfig().setTzDistrict(timezoneInfo.getEn());
                saveTimeZone();
                break;
            case R.id.btn_cancel:
            case R.id.dialog_close:
                dialog.dismiss();
                break;
        }
    }

    private void saveTimeZone() {
        progressDialogManager.show("LOADING", this);
        timeZoneApi.setTimeZone(editCamera.getGatewayUrl(),
                deviceId, editCamera.getTimeConfig().getTzName(), editCamera.getTimeConfig().getTzValue(),
                editCamera.getTimeConfig().getTzDistrict(),0, new ResultCallback<Object>() {
                    @Override
                    public void onFail(int i, String msg) {
                        // On failure the activity closes without a result, and the cached camera
                        // keeps its old time config.
                        progressDialogManager.dismiss("LOADING", 0);
                        ToastUtils.show(msg);
                        finish();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        progressDialogManager.dismiss("LOADING", 0);
                        // The edited config is copied to the cached camera only once the device
                        // has accepted it.
                        originalCamera.setTimeConfig(editCamera.getTimeConfig());
                        Intent intent = new Intent();
                        // Callers started with startActivityForResult receive the chosen tzName
                        // under "timezone".
                        intent.putExtra("timezone", editCamera.getTimeConfig().getTzName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Filters the list passed to execute by district name off the UI thread. The active flag lets
     * a newer search suppress an older task's work and result.
     */
    private class TimeZoneFilterTask extends AsyncTask<List<TimeZoneInfoBean>, Integer, List<TimeZoneInfoBean>> {
        private String keyword;
        private boolean active;

        public TimeZoneFilterTask(String keyword) {
            this.keyword = keyword;
            this.active = true;
        }

        @Override
        protected List<TimeZoneInfoBean> doInBackground(List<TimeZoneInfoBean>... lists) {
            // A task deactivated before it starts returns null; a null result is treated as empty
            // if it is ever delivered.
            if (!active) {
                return null;
            }
            if (TextUtils.isEmpty(keyword)) {
                // An empty keyword restores the full list from the field rather than from the
                // argument.
                return timezones;
            }
            // LinkedHashSet drops duplicate entries while keeping the list's sort order.
            Set<TimeZoneInfoBean> resultSet = new LinkedHashSet<>();
            // Both sides are lowercased with Locale.ROOT and trimmed. For example, " Tok" becomes
            // "tok" and matches a district named "Tokyo".
            String keywordFilter = keyword.toLowerCase(Locale.ROOT).trim();
            for (int i=0;i<lists[0].size();i++) {
                TimeZoneInfoBean timezoneInfo = lists[0].get(i);
                String districtName = timezoneInfo.getDistrictName().toLowerCase(Locale.ROOT).trim();
                // Rows with an empty district name never match, whatever the keyword.
                if (!TextUtils.isEmpty(districtName) && districtName.contains(keywordFilter)) {
                    resultSet.add(timezoneInfo);
                }
            }
            return new ArrayList<>(resultSet);
        }

        @Override
        protected void onPostExecute(List<TimeZoneInfoBean> result) {
            super.onPostExecute(result);
            if (active) {
                adapter.setTimezones(result);
                // An empty match hides the list and shows the empty-state layout; any match
                // restores the list.
                if (result == null || result.size() == 0) {
                    timezoneList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    timezoneList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Builds new-style time zone rows from all districts. Each row is pushed to the adapter as it
     * is made, and the full list is stored in timezones only at the end, which enables searching.
     */
    private class TimeZoneLoadTask extends AsyncTask<Void, TimeZoneInfoBean, List<TimeZoneInfoBean>> {

        @Override
        protected List<TimeZoneInfoBean> doInBackground(Void... voids) {
            List<TzDistrictModel> list = TimeZoneUtil.INSTANCE.getAllDistricts();
            List<TimeZoneInfoBean> result = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (int i=0;i<list.size();i++) {
                    TzDistrictModel item = list.get(i);
                    // Each district is paired with the zone found by its tzName.
                    TimeZoneInfoBean timeZoneInfoBean = new TimeZoneInfoBean(TimeZoneUtil.INSTANCE.findTimeZone(item.getTzName()), item);
                    // A row is selected only when the camera has a non-empty tzDistrict equal to
                    // this district's English name.
                    timeZoneInfoBean.setSelected(
                            editCamera.getTimeConfig() != null
                                    && !TextUtils.isEmpty(editCamera.getTimeConfig().getTzDistrict())
                                    && TextUtils.equals(item.getEn(), editCamera.getTimeConfig().getTzDistrict()));
                    result.add(timeZoneInfoBean);
                    publishProgress(timeZoneInfoBean);
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(TimeZoneInfoBean... values) {
            super.onProgressUpdate(values);
            // Rows are appended one at a time on the UI thread, so the list fills while loading
            // continues.
            adapter.addTimezone(values[0]);
        }

        @Override
        protected void onPostExecute(List<TimeZoneInfoBean> result) {
            super.onPostExecute(result);
            timezones = result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears any existing rows so the incremental adds start from an empty list.
            adapter.clear();
        }
    }
}
