/*
 * Lets the user pick recording groups from one day of a camera's history and then download or
 * delete them. initData reads the device id, day and source type from the intent. Type 0 loads the
 * day's groups straight from cloud storage. Type 1 first asks the camera record API for its
 * calendar dates and then loads the same day. Loaded groups are sorted and handed to
 * BatteryCloudEditAdapter, whose selection drives the download and delete buttons. A successful
 * local delete sets refresh, which onBackPressed returns to the caller along with the selected
 * day.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import app.common.DateTimeUtils;
import app.common.DensityUtils;
import app.common.ToastUtils;
import app.dialog.BottomCommonDialog;
import app.download.TaskDownloadManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.adapter.BatteryCloudEditAdapter;
import net.jalvinex.wansviewplus.support.core.api.CameraRecordApi;
import net.jalvinex.wansviewplus.support.core.api.CloudApi;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.RecordApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class BatteryEditActivity extends BaseTittleActivity {
    private RecyclerView recordList;
    private FrameLayout loadingView;
    private FrameLayout endView;
    private BatteryCloudEditAdapter adapter;
    private boolean isFirstLoad = true;
    private ImageView deleteView;
    private ImageView downloadView;
    private boolean isVisible = true;
    private TextView selectAllView;
    private RecordApi recordApi;
    private String deviceId;
    private String createDate;
    /**
     * Day to show, as an 8-character string: the first four digits are the year, the next two the
     * month and the last two the day of the month.
     */
    private String selectedTime;
    /**
     * Chooses the data source. 0 uses cloud storage and the cloud delete. 1 uses the camera record
     * API. Any value other than 0 takes the local delete path when a delete is confirmed.
     */
    private int type;
    /**
     * Filled lazily from the application's device cache; it supplies the access key, storage URL
     * and time zone for every request.
     */
    private Camera camera;
    private BottomCommonDialog deleteDialog;
    /**
     * Created only for type 0, which is the only type whose delete uses it.
     */
    private CloudApi deleteApi;
    private CloudStorageApi cloudRecordApi;
    private CameraRecordApi localRecordApi;
    /**
     * Set only after a local delete succeeds, so the caller knows to reload its list.
     */
    private boolean refresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_edit;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        // Relies on adapter already existing, so this must run after initView; otherwise
        // setSelectedTime below would hit a null adapter.
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            createDate = getIntent().getStringExtra("cdate");
            selectedTime = getIntent().getStringExtra("selectedTime");
            type = getIntent().getIntExtra("type", 0);
            String formatDate = DateTimeUtils.formatMonthDay(createDate);
            getToolbar().setTittle(formatDate);
            adapter.setSelectedTime(selectedTime);
            // A type other than 0 or 1 sets no API and loads nothing.
            if (type == 0) {
                recordApi = new CloudStorageApi(BatteryEditActivity.this);
                deleteApi = new CloudApi(BatteryEditActivity.this);
                loadRecordsForDate();
            } else if (type == 1) {
                recordApi = new CameraRecordApi(BatteryEditActivity.this);
                fetchCloudStorage();
            }
        }
    }

    @Override
    protected void initListener() {
        selectAllView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightText(R.string.common_cancel);
        getToolbar().setRightTextColor(getResources().getColor(R.color.colorPrimary));
        recordList = findViewById(R.id.rv_alarm_list);
        selectAllView = findViewById(R.id.tv_selectAll);
        downloadView = findViewById(R.id.iv_download);
        deleteView = findViewById(R.id.iv_delete);
        loadingView = findViewById(R.id.fl_load);
        endView = findViewById(R.id.fl_end);
        adapter = new BatteryCloudEditAdapter(this);
        recordList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recordList.setLayoutManager(layoutManager);
        // Gives the first row 24dp above and below it and every other row 24dp below, so the list
        // opens with a gap and rows are spaced evenly.
        recordList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = recordList.getChildAdapterPosition(view);
                if (index == 0) {
                    outRect.set(0, DensityUtils.dpToPx(BatteryEditActivity.this, 24), 0, DensityUtils.dpToPx(BatteryEditActivity.this, 24));
                } else {
                    outRect.set(0, 0, 0, DensityUtils.dpToPx(BatteryEditActivity.this, 24));
                }
            }
        });
    }

    /**
     * Both the system back key and the toolbar's right-hand cancel text end here. The caller
     * receives result code 0 with the refresh flag and the day that was being edited.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("refresh", refresh);
        data.putExtra("date", selectedTime);
        setResult(0, data);
        finish();
    }

    @Override
    public void onClickView(View view) {
        switch (view.getId()) {
            // The toolbar's right-hand text, set to cancel in initView.
            case R.id.rl_right:
                onBackPressed();
                break;
            case R.id.tv_selectAll:
                adapter.selectAll();
                break;
            case R.id.iv_download:
                // The adapter returns null when it has no groups at all, and this exits silently.
                // An empty list means groups exist but none is selected, and that case shows a
                // hint instead.
                if (adapter == null) {
                    return;
                }
                List<GroupListBean.GroupInfo> groups = adapter.getSelectedGroups();
                if (groups == null) {
                    return;
                }
                if (groups.size() == 0) {
                    ToastUtils.show(R.string.me_download_choose_download);
                    return;
                }
                // Every selected group gets its own download task with a one-element list, so
                // start and end both come from that same group.
                for (GroupListBean.GroupInfo groupInfo : groups) {
                    List<GroupListBean.GroupInfo> selectedGroups = new ArrayList<>();
                    selectedGroups.add(groupInfo);
                    long tsStart = selectedGroups.get(0).tsStart;
                    long tsEnd = selectedGroups.get(selectedGroups.size() - 1).tsEnd;
                    // Concatenates the two timestamps as text, so a tsStart of 1000 and a tsEnd of
                    // 2000 give the name "10002000".
                    String fileName = tsStart + "" + tsEnd;
                    TaskDownloadManager.getInstance().downloadGroup(selectedGroups, fileName, 0, 0);
                }
                break;
            case R.id.iv_delete:
                if (adapter == null) {
                    return;
                }
                List<String> selectedStarts = adapter.getSelectedStarts();
                if (selectedStarts == null) {
                    return;
                }
                // Same null-versus-empty rule as the download branch: only an empty selection
                // shows the hint.
                if (selectedStarts.size() == 0) {
                    ToastUtils.show(R.string.me_download_choose_delete);
                    return;
                }
                showDeleteDialog();
                break;
        }
    }

    /**
     * The dialog is built once and reused. Its listener checks type when the user confirms, not
     * when the dialog is built.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new BottomCommonDialog(this);
            deleteDialog.setTitle(getResources().getString(R.string.me_download_delete_tip));
            deleteDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            deleteDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
            deleteDialog.setListener(new BottomCommonDialog.BottomDialogListener() {
                @Override
                public void onConfirm() {
                    if (type == 0) {
                        deleteCloudItems();
                    } else {
                        deleteLocalItems();
                    }
                }
            });
        }
        deleteDialog.show();
    }

    private void deleteCloudItems() {
        progressDialogManager.show("LOADING", this);
        // The day sent with the request comes from the first selected group's createLocalDate. The
        // same day is applied to every selected start.
        GroupListBean.GroupInfo deleteGroup = adapter.getSelectedGroups().get(0);
        String calendarDate = deleteGroup.createLocalDate;
        List<String> selectedStarts = adapter.getSelectedStarts();
        // Selected items are identified to the server by their start timestamps as decimal
        // strings, taken from getSelectedStarts.
        deleteApi.postTimeSlots(deviceId, calendarDate, selectedStarts, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int rc, String rm) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(rm);
            }
        });
    }

    private void deleteLocalItems() {
        if (localRecordApi == null) {
            localRecordApi = new CameraRecordApi(BatteryEditActivity.this);
        }
        List<GroupListBean.GroupInfo> selectedGroups = adapter.getSelectedGroups();
        // With nothing selected, it only redraws the list and sends no request.
        if (selectedGroups == null || selectedGroups.size() <= 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        progressDialogManager.show("LOADING", this);
        // The time-zone name and value of the first selected group are used for the whole batch.
        localRecordApi.deleteRecordGroups(deviceId, camera.accessKey, selectedGroups.get(0).tzName, selectedGroups.get(0).tzValue, selectedGroups, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(R.string.common_success);
                refresh = true;
                // Drops the groups that were just deleted, because they are the ones still marked
                // selected.
                adapter.removeUnselected();
            }

            @Override
            public void onFail(int rc, String rm) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(rm);
            }
        });
    }

    private void fetchCloudStorage() {
        // Opens the loading dialog only if no visible one exists, so loadRecordsForDate can reuse
        // it later without stacking a second one.
        if (!progressDialogManager.isShowing("LOADING") || !progressDialogManager.getDialog("LOADING").isShowing()) {
            progressDialogManager.showWithTimeout("LOADING", BatteryEditActivity.this, 250000);
        }
        if (camera == null) {
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        // On success it moves on to load groups for selectedTime. On failure it only closes the
        // dialog.
        recordApi.getCalendarDates(camera.getCloudStorUrl(), deviceId, camera.accessKey, camera.getTimeConfig().getTzValue(), new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> dates) {
                loadRecordsForDate();
            }

            @Override
            public void onFail(int rc, String rm) {
                progressDialogManager.dismiss("LOADING", 0);
            }
        });
    }

    /**
     * Queries the groups recorded between the start and end of the selected day in the camera's
     * time zone. It then shows them newest first.
     */
    public void loadRecordsForDate() {
        if (camera == null) {
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        Calendar calendar = Calendar.getInstance();
        // A missing day, or one not exactly 8 characters long, ends the load without any request.
        if (TextUtils.isEmpty(selectedTime) || selectedTime.length() != 8) {
            return;
        }
        int year = Integer.parseInt(selectedTime.substring(0, 4));
        // Calendar months start at 0, so month digits "03" become 2.
        int month = Integer.parseInt(selectedTime.substring(4, 6)) - 1;
        int day = Integer.parseInt(selectedTime.substring(6, 8));
        calendar.set(year, month, day);
        // The camera's time-zone name is applied before the time fields are zeroed. The day's
        // boundaries below use that same name.
        calendar.setTimeZone(TimeZone.getTimeZone(camera.getTimeConfig().getTzName()));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long dateTs = calendar.getTimeInMillis();
        // Reuses a dialog already opened by fetchCloudStorage instead of opening another.
        if (!progressDialogManager.isShowing("LOADING") || !progressDialogManager.getDialog("LOADING").isShowing()) {
            progressDialogManager.showWithTimeout("LOADING", BatteryEditActivity.this, 250000);
        }
        if (cloudRecordApi == null) {
            cloudRecordApi = new CloudStorageApi(BatteryEditActivity.this);
        }
        // DateTimeUtils turns dateTs into the first and last instants of that day, which bound the
        // query.
        recordApi.getRecordGroups(camera.getCloudStorUrl(), deviceId, camera.accessKey, camera.getTimeConfig().getTzValue(), DateTimeUtils.startOfDay(dateTs, camera.getTimeConfig().getTzName()), DateTimeUtils.endOfDay(dateTs, camera.getTimeConfig().getTzName()), new ResultCallback<GroupListBean>() {
            @Override
            public void onSuccess(GroupListBean groupList) {
                progressDialogManager.dismiss("LOADING", 0);
                // An empty or missing result leaves whatever the adapter already shows.
                if (groupList == null || groupList.groups == null || groupList.groups.size() <= 0) {
                } else {
                    // Sorting a copy leaves the response's list in its original order. The adapter
                    // keeps this copy.
                    List<GroupListBean.GroupInfo> records = new ArrayList<>(groupList.groups);
                    // Newest recordings first
                    Collections.sort(records, (group1, group2) -> {
                        // A larger tsStart sorts earlier, so groups starting at 200 and 100 come
                        // out as 200, then 100.
                        if (group1.tsStart < group2.tsStart) {
                            return 1;
                        } else if (group1.tsStart > group2.tsStart) {
                            return -1;
                        } else return 0;
                    });
                    adapter.setGroups(records);
                }
            }

            @Override
            public void onFail(int rc, String rm) {
                progressDialogManager.dismiss("LOADING", 0);
            }
        });
    }
}
