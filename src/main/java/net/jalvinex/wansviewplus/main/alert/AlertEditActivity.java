/*
 * Shows one device's alarm events for a single day in an editable list, so the user can select
 * them and then download or delete them. The launch extras are read in initData, which builds an
 * AlarmLoader and loads the first batch with refresh. Scrolling near the end fetches further pages
 * of 10 through loadPage. The shared flags loading and hasMore keep requests from overlapping and
 * stop paging once a page comes back short. A delete sends the selected ct values through CloudApi
 * and, on success, closes the screen with a "refresh" result so the caller can reload.
 */
package net.jalvinex.wansviewplus.main.alert;

import android.app.Activity;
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

import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.common.DateTimeUtils;
import app.common.DensityUtils;
import app.common.ToastUtils;
import app.download.TaskDownloadManager;
import account.AccountManager;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.alert.adapter.AlertEditAdapter;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.CloudApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmEditBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.customview.EndlessRecyclerOnScrollListener;

import app.dialog.BottomCommonDialog;

import alarm.AlarmLoader;

public class AlertEditActivity extends BaseTittleActivity {
    private RecyclerView recyclerView;
    private TextView selectAllText;
    private ImageView delete;
    private ImageView download;
    private FrameLayout loadLayout, endLayout;

    private AlertEditAdapter adapter;

    /**
     * Starts true so the first scroll can page, and is then set from whether the last page came
     * back full.
     */
    private boolean hasMore = true;
    /**
     * Starts true so scroll callbacks that fire before the first response cannot start a second
     * request.
     */
    private boolean loading = true;
    private AlarmLoader alarmApi;
    private CloudApi deviceApi;

    private String deviceId;
    /**
     * Holds the selected day at first, and after each successful load the cdate of the last alarm
     * received.
     */
    private String cdate;
    private String filter;
    /**
     * Holds the selected day's end time at first, and then the ctime of the last alarm received,
     * updated together with cdate.
     */
    private String ctime;
    private String selectedTime;
    /**
     * Returned to the caller as the "refresh" extra, and set true only after a successful delete.
     */
    private boolean refreshResult = false;
    private boolean isVideo;
    /**
     * Appended to each photo file name so photos saved within the same second get distinct names;
     * it is never reset while the activity lives.
     */
    private int downloadCount = 0;


    /**
     * Starts the screen with request code 0, so the caller reads the "refresh" extra in its
     * activity result. selectedTime becomes the ct that the adapter marks as playing.
     */
    public static void start(Activity context, String dId, String selectCdate, String selectedTime, boolean isVideo, String filter) {
        Intent intent = new Intent(context, AlertEditActivity.class);
        intent.putExtra("deviceId", dId);
        intent.putExtra("cdate", selectCdate);
        intent.putExtra("selectedTime", selectedTime);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("filter", filter);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_selectAll:
                adapter.selectAll();
                break;
            case R.id.iv_download:
                try {
                    // A click can arrive before initView has created the adapter, so it is checked
                    // first.
                    if (adapter == null) return;
                    List<AlarmEditBean> alarms = adapter.getSelectedAlarms();
                    if (alarms == null) return;
                    if (alarms.size() == 0) {
                        ToastUtils.show(R.string.me_download_choose_download);
                    } else {
                        if (isVideo) {
                            ToastUtils.show(R.string.play_down_video_tip);
                        } else {
                            ToastUtils.show(R.string.play_down_photo_tip);
                        }
                        // Videos go to TaskDownloadManager as one batch, while each photo is
                        // fetched on its own from its first image URL.
                        if (isVideo) {
                            TaskDownloadManager.getInstance().downloadBatch(alarms);
                        } else {
                            for (AlarmEditBean bean : alarms) {
                                Date date = new Date(System.currentTimeMillis());
                                // The name is the formatted current time plus the counter, so
                                // three photos saved in one second end in 0, 1 and 2.
                                String name = dateFormat.format(date) + downloadCount++;
                                // The completion callback is empty, so a finished or failed photo
                                // download is not reported beyond the earlier toast.
                                OkGo.downloadFile(bean.images.get(0).url, MainApplication.assetsHelper.getDownloadDir(AccountManager.getInstance().getLoginUserName()), name + ".png",file -> {});
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the download branch is printed and then ignored, and the
                    // screen stays open.
                    e.printStackTrace();
                }
                break;
            case R.id.iv_delete:
                if (adapter == null) return;
                // Deletion works on the selected ct strings, not on the alarm beans used for
                // downloads.
                List<String> cts = adapter.getSelectedCts();
                if (cts == null) return;
                if (cts.size() == 0) {
                    ToastUtils.show(R.string.me_download_choose_delete);
                } else {
                    showDeleteConfirm();
                }
                break;
            // This is the toolbar's right text, set to "cancel" in initView, and it leaves through
            // onBackPressed so a result is still returned.
            case R.id.rl_right:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_edit;
    }

    @Override
    protected void initData() {
        if (null != getIntent()) {
            deviceId = getIntent().getStringExtra("deviceId");
            cdate = getIntent().getStringExtra("cdate");
            selectedTime = getIntent().getStringExtra("selectedTime");
            isVideo = getIntent().getBooleanExtra("isVideo", false);
            filter = getIntent().getStringExtra("filter");
            // Relies on initView having already created the adapter, because a null adapter would
            // throw here.
            adapter.setPlayingCts(selectedTime);
            adapter.setShowPlayIcon(isVideo);

            // The first query's time cursor is the end of the selected day.
            ctime = DateTimeUtils.getDayEndTime(cdate);

            String date = DateTimeUtils.formatMonthDay(cdate);
            getToolbar().setTittle(date);

            if (!TextUtils.isEmpty(deviceId)) {
                Camera device = MainApplication.getInstance().getDeviceCache().get(deviceId);
                if (null != device) {
                    // The delete icon is hidden for shared devices, and if the device is not in
                    // the cache the icon keeps its layout visibility.
                    delete.setVisibility(device.isShare() ? View.GONE : View.VISIBLE);
                }
            }
            deviceApi = new CloudApi(this);
            alarmApi = new AlarmLoader();
            alarmApi.setFilter(filter);
            loadAlarms(true);
        }
    }

    private void deleteSelected() {
        // Uses the same "LOADING" dialog key as loadAlarms, so only one spinner is tracked at a
        // time.
        progressDialogManager.show("LOADING", this);
        deviceApi.postTimeSlots(deviceId, cdate, adapter.getSelectedCts(), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(R.string.common_success);
                refreshResult = true;
                EventBus.getDefault().post(new RefreshEvent(0));
                // Goes through onBackPressed so the caller gets refresh=true together with
                // RESULT_OK.
                onBackPressed();
            }

            @Override
            public void onFail(int code, String message) {
                // On failure the selection stays as it was, so the user can confirm again to
                // retry.
                progressDialogManager.dismiss("LOADING", 0);
                ToastUtils.show(message);
            }
        });
    }

    private void loadAlarms(final boolean isInit) {
        loading = true;
        // The dialog is shown only when it is not already visible, so a repeated first load does
        // not stack spinners.
        if (isInit && (!progressDialogManager.isShowing("LOADING") || !progressDialogManager.getDialog("LOADING").isShowing())) {
            progressDialogManager.show("LOADING", this);
        }
        // Later pages show the footer loadLayout instead of the blocking dialog.
        if (!isInit) setLoadingState(1);
        if (isInit) {
            // "Today" is computed using the account's local time zone, and the result is passed to
            // refresh as the flag 1 or 0.
            String today = DateTimeUtils.getCurrentDate(this, String.valueOf(MainApplication.getInstance().getLocalInfo().timeZone));
            boolean isToday = TextUtils.equals(cdate, today);
            alarmApi.refresh(deviceId, cdate, ctime, isToday ? 1 : 0, 1, new ResultCallback<List<AlarmBean>>() {
                @Override
                public void onSuccess(List<AlarmBean> alarms) {
                    progressDialogManager.dismiss("LOADING", 0);
                    setLoadingState(0);
                    loading = false;
                    if (alarms != null && alarms.size() > 0) {
                        adapter.addAlarms(alarms);
                        // A full page of 10 means more may follow, while for example 7 items means
                        // the list is at its end and paging stops.
                        hasMore = alarms.size() == 10;
                        // The cursor moves to the last alarm received, and an empty or null result
                        // leaves both the cursor and hasMore unchanged.
                        cdate = alarms.get(alarms.size() - 1).cdate;
                        ctime = alarms.get(alarms.size() - 1).ctime;
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    progressDialogManager.dismiss("LOADING", 0);

                    loading = false;
                    setLoadingState(0);
                    // Only code 429 shows a message and keeps hasMore true, so the next scroll
                    // retries. Other failures are silent and leave hasMore as it was.
                    if (code == 429) {
                        hasMore = true;
                        ToastUtils.show(getContentView(), message);
                    }
                }
            });
        } else {
            // Asks only for a page size; the date and time position comes from state the
            // AlarmLoader kept from refresh.
            alarmApi.loadPage(10, new ResultCallback<List<AlarmBean>>() {
                @Override
                public void onSuccess(List<AlarmBean> alarms) {
                    progressDialogManager.dismiss("LOADING", 0);
                    setLoadingState(0);
                    loading = false;
                    if (alarms != null && alarms.size() > 0) {
                        adapter.addAlarms(alarms);
                        hasMore = alarms.size() == 10;
                        cdate = alarms.get(alarms.size() - 1).cdate;
                        ctime = alarms.get(alarms.size() - 1).ctime;
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    progressDialogManager.dismiss("LOADING", 0);

                    loading = false;
                    setLoadingState(0);
                    if (code == 429) {
                        hasMore = true;
                        ToastUtils.show(getContentView(), message);
                    }
                }
            });
        }
    }

    @Override
    protected void initListener() {
        selectAllText.setOnClickListener(this);
        download.setOnClickListener(this);
        delete.setOnClickListener(this);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Both flags gate the request: nothing is fetched while a load is running or after
                // a short page.
                if (!loading && hasMore) {
                    loadAlarms(false);
                } else if (!loading && !hasMore && adapter.getItemCount() > 10) {
                    setLoadingState(0);
                }
            }
        });
    }

    private BottomCommonDialog confirmDialog;

    private void showDeleteConfirm() {
        // The dialog and its listener are built once and reused for every later delete.
        if (null == confirmDialog) {
            confirmDialog = new BottomCommonDialog(this);
            confirmDialog.setTitle(getResources().getString(R.string.me_download_delete_tip));
            confirmDialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            confirmDialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
            confirmDialog.setListener(new BottomCommonDialog.BottomDialogListener() {
                @Override
                public void onConfirm() {
                    deleteSelected();
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightText(R.string.common_cancel);
        getToolbar().setRightTextColor(getResources().getColor(R.color.colorPrimary));
        recyclerView = findViewById(R.id.rv_alarm_list);
        selectAllText = findViewById(R.id.tv_selectAll);
        download = findViewById(R.id.iv_download);
        delete = findViewById(R.id.iv_delete);
        loadLayout = findViewById(R.id.fl_load);
        endLayout = findViewById(R.id.fl_end);
        adapter = new AlertEditAdapter(this);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Every item gets 24 dp below it, and only the first also gets 24 dp above it.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (recyclerView.getChildAdapterPosition(view) == 0) {
                    // the first item also gets spacing above it
                    outRect.set(0, DensityUtils.dpToPx(AlertEditActivity.this, 24), 0, DensityUtils.dpToPx(AlertEditActivity.this, 24));
                } else {
                    outRect.set(0, 0, 0, DensityUtils.dpToPx(AlertEditActivity.this, 24));
                }
            }
        });
    }

    /**
     * State 0 hides both footers, 1 shows the loading footer, 2 shows the end footer, and any
     * other value changes nothing.
     */
    protected void setLoadingState(int state) {
        switch (state) {
            case 0:
                loadLayout.setVisibility(View.GONE);
                endLayout.setVisibility(View.GONE);
                break;
            case 1:
                loadLayout.setVisibility(View.VISIBLE);
                endLayout.setVisibility(View.GONE);
                break;
            case 2:
                loadLayout.setVisibility(View.GONE);
                endLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("refresh", refreshResult);
        // Always reports RESULT_OK, so callers rely on the "refresh" extra to tell whether
        // anything was deleted.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // alarmApi stays null when initData skipped setup because there was no intent, hence the
        // check.
        if (null != alarmApi)
            alarmApi.dispose();
    }


    /**
     * Static and shared by every instance; the letters h, m and s are quoted literals, so names
     * contain no colons.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH'h'mm'm'ss's'");
}
