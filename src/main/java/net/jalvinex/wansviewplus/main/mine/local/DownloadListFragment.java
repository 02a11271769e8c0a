/*
 * Shows the stored download tasks in a list, with a footer holding the task count and a start-all
 * or pause-all control, plus an edit mode for selecting and deleting tasks. onResume reloads tasks
 * from DownloadDao and registers the main-thread handler with TaskDownloadManager, whose messages
 * redraw, remove or retry single rows and refresh the footer. Retrying a task of type 1 first
 * finds or opens a local channel to its device, then rewrites the task's playlist, segment and
 * picture URLs to that loopback port before saving. For battery cameras this step is finished
 * later, when a matching DeviceIdEvent arrives. The downloading flag, set in loadTasks and toggled
 * by the control, decides the control's icon and text.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.common.DensityUtils;
import app.common.ToastUtils;
import app.connect.DeviceChannelManager;
import app.dialog.BottomCommonDialog;
import app.download.DownloadDao;
import app.download.TaskDownloadManager;
import app.model.DeviceIdEvent;

import java.net.URL;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.mine.local.adapter.VideoDownloadAdapter;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadListFragment extends LocalBaseFragment implements VideoDownloadAdapter.RetryListener {

    protected final String tag = getClass().getSimpleName();
    private RecyclerView listView;
    private LinearLayout emptyLayout;
    private LinearLayout bottomLayout;
    private ImageView controlIcon;
    private TextView controlText;
    private TextView numText;
    private View rootView;
    private BottomCommonDialog dialog;
    private VideoDownloadAdapter adapter;
    private boolean downloading;
    private TaskModel pendingTask;

    /**
     * Runs on the main looper, so the download manager may send messages from any thread while
     * views are touched only here. The footer is refreshed on every message, including ones whose
     * task is null or marked invalid, which are otherwise dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            updateFooter();
            TaskModel task = (TaskModel) msg.obj;
            if (task == null || task.getIsValid() == 0) return;
            // Codes 0, 1 and 2 redraw the task's row and 3 removes it. Code 4 asks the manager to
            // retry and redraws the row only when retry returns false.
            switch (msg.what) {
                case 0:
                case 1:
                case 2:
                    adapter.updateTask(task);
                    break;
                case 3:
                    adapter.deleteTask(task);
                    break;
                case 4:
                    if (!TaskDownloadManager.getInstance().retry(task)) {
                        adapter.updateTask(task);
                    }
                    break;
            }
        }
    };

    // 更新任务的端口
    private void updateTaskPort(int channel, TaskModel task) {
        // Loads the stored copy of the task and rewrites every segment and playlist URL on it. The
        // picture URL is rewritten on the passed task and copied over, and only the stored copy is
        // saved. Any failure, such as a malformed URL or a missing stored task, is printed and
        // nothing is saved.
        try {
            TaskModel taskModel = DownloadDao.getInstance().getTask(task.getTaskId());
            List<M3U8Model> m3u8Model = taskModel.getM3u8Infos();
            for (M3U8Model model : m3u8Model) {
                List<TsModel> tsModels = model.getTsInfos();
                for (TsModel tsModel : tsModels) {
                    URL url = new URL(tsModel.getLocationUrl());
                    if (url.getPort() == -1) {
                        String newHostAddress = tsModel.getLocationUrl().replace(url.getHost(), "127.0.0.1" + ":" + channel);
                        tsModel.setLocationUrl(newHostAddress);
                    } else {
                        String newHostAddress = tsModel.getLocationUrl().replace(url.getHost(), "127.0.0.1");
                        newHostAddress = newHostAddress.replace(String.valueOf(url.getPort()), String.valueOf(channel));
                        tsModel.setLocationUrl(newHostAddress);
                    }
                }
                // The playlist's own URL is rewritten after its segments, by the same rule.
                URL url = new URL(model.getLocationUrl());
                if (url.getPort() == -1) {
                    String newHostAddress = model.getLocationUrl().replace(url.getHost(), "127.0.0.1" + ":" + channel);
                    model.setLocationUrl(newHostAddress);
                } else {
                    String newHostAddress = model.getLocationUrl().replace(url.getHost(), "127.0.0.1");
                    newHostAddress = newHostAddress.replace(String.valueOf(url.getPort()), String.valueOf(channel));
                    model.setLocationUrl(newHostAddress);
                }
            }
            URL url = new URL(task.getPictureUrl());
            if (url.getPort() == -1) {
                String newHostAddress = task.getPictureUrl().replace(url.getHost(), "127.0.0.1" + ":" + channel);
                task.setPictureUrl(newHostAddress);
            } else {
                String newHostAddress = task.getPictureUrl().replace(url.getHost(), "127.0.0.1");
                newHostAddress = newHostAddress.replace(String.valueOf(url.getPort()), String.valueOf(channel));
                task.setPictureUrl(newHostAddress);
            }
            // The port is recorded on both objects so a later retry can compare it with the
            // channel that onRetry finds.
            task.setPort(channel);
            taskModel.setPictureUrl(task.getPictureUrl());
            taskModel.setPort(channel);
            TaskDownloadManager.getInstance().saveTask(taskModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化View
    private void initViews(View view) {
        listView = view.findViewById(R.id.video_download_listview);

        emptyLayout = view.findViewById(R.id.image_ly);
        bottomLayout = view.findViewById(R.id.ly_bottom);
        controlIcon = view.findViewById(R.id.iv_control);
        controlText = view.findViewById(R.id.tv_control);
        numText = view.findViewById(R.id.tv_num);
        controlIcon.setOnClickListener(v -> {
            onControlClick(v);
        });

        listView.setLayoutManager(new LinearLayoutManager(this.activity));
        listView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 24 dp of space below every row.
                outRect.set(0, 0, 0,  DensityUtils.dpToPx(activity, 24));
            }
        });
        adapter = new VideoDownloadAdapter(this.activity);
        adapter.setRetryListener(this);
        listView.setAdapter(adapter);
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

        // 配置动画
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // 配置alpha动画的属性
        alphaAnimation.setDuration(200);
        // Rows fade in over 200 ms, and each row starts half a duration after the one before it.
        LayoutAnimationController alphaAnimationController = new LayoutAnimationController(
                alphaAnimation, 0.5f);
        // 配置alpha动画出现方式
        alphaAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // 将item的alpha动画添加到RecyclerView
        listView.setLayoutAnimation(alphaAnimationController);
    }

    /**
     * Both markers invert downloading instead of setting a value. toggleAllDownloads posts one of
     * them per click, through the handler, so the flag changes on the main thread.
     */
    private void markDownloading() {
        downloading = !downloading;
    }

    private void markPaused() {
        downloading = !downloading;
    }

    // 开始/暂停设备的所有任务
    private void toggleAllDownloads() {
        // Runs on the worker thread started by onControlClick, so pauseAll and
        // resumeUnfinishedTasks stay off the main thread. When downloading, the flag is flipped to
        // false and all tasks are paused; otherwise it is flipped to true and unfinished tasks
        // resume. The control's icon changes only the next time updateFooter runs, for example on
        // the next manager message.
        if (adapter.getItemCount() == 0) return;
        if (downloading) {
            handler.post(this::markDownloading);
            TaskDownloadManager.getInstance().pauseAll();
        } else {
            handler.post(this::markPaused);
            TaskDownloadManager.getInstance().resumeUnfinishedTasks();
        }
    }

    private void onControlClick(View view) {
        new Thread(this::toggleAllDownloads).start();
    }

    // 刷新下方的taskbar
    private void updateFooter() {
        // With no tasks, only the empty view shows. Otherwise the footer is shown unless the
        // adapter is in select mode, and the count comes from the adapter.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (!adapter.isSelectMode()) bottomLayout.setVisibility(View.VISIBLE);
            if (downloading) {
                controlIcon.setImageResource(R.mipmap.ic_stop_dark);
                controlText.setText(R.string.me_download_all_suspended);
            } else {
                controlIcon.setImageResource(R.mipmap.ic_play_dar);
                controlText.setText(R.string.me_download_all_start);
            }
            numText.setText("" + adapter.getItemCount());
        }
    }

    private void showDeleteDialog() {
        // The dialog and its listener are built once and reused, so each confirm reads the
        // adapter's selection at that moment.
        if (dialog == null) {
            dialog = new BottomCommonDialog(this.activity);
            dialog.setTitle(getResources().getString(R.string.me_download_delete_tip));
            dialog.setConfirmBackgroundRes(R.drawable.shape_red_fill);
            dialog.setCancelBackgroundRes(R.drawable.shape_blue_stroke);
            dialog.setListener(new BottomCommonDialog.BottomDialogListener() {
                @Override
                public void onConfirm() {
                    List<TaskModel> selections = adapter.getSelectedTasks();
                    if (selections.size() > 5) {
                        // Tasks more than 5; clear UI first, asynchronously perform deletion.
                        adapter.removeSelectedFromList();
                        new Thread(() -> deleteInBackground(selections)).start();
                    } else {
                        // Synchronously perform deletion.
                        adapter.deleteSelected();
                    }
                    // The footer is refreshed at once, so the count and empty view reflect the
                    // removal before any background deletion finishes.
                    updateFooter();
                }

                private void deleteInBackground(List<TaskModel> selections) {
                    TaskDownloadManager.getInstance().deleteTasks(selections);
                }
            });
        }
        dialog.show();
    }

    // 加载可下载任务列表
    public void loadTasks() {
        // downloading is read from the DAO here, so the control matches the stored state after
        // each resume.
        downloading = DownloadDao.getInstance().isAllRunning();
        List<TaskModel> taskList = DownloadDao.getInstance().getAllTasks();
        adapter.setTasks(taskList);
        updateFooter();
    }

    // 重新下载任务
    @Override
    public void onRetry(TaskModel task) {
        // Only tasks of type 1 go through the channel lookup; tasks of any other type are saved
        // again as they are.
        if (task.getType() == 1) {
            DeviceChannelManager manager = DeviceChannelManager.instance;
            int port = manager.getChannel(task.getDeviceId());
            // If an open channel's port equals the port the task recorded, the task is saved
            // unchanged; a different port first has the task's URLs rewritten.
            if (port > 0) {
                if (port == task.getPort()) {
                    TaskDownloadManager.getInstance().saveTask(task);
                } else {
                    updateTaskPort(port, task);
                }
            } else {
                // A status of 1 is handled as a live link.
                LinkInfo info = (LinkInfo) MainApplication.getInstance().getSdkManager().getLinkInfos().get(task.getDeviceId());
                Camera camera = MainApplication.getInstance().getDeviceCache().get(task.getDeviceId());
                // A linked battery camera is handled at once through batteryCameraHttpReady, with
                // an event built from the task's device id. Other linked devices open a channel
                // directly, and the task is saved with rewritten URLs when a port comes back or as
                // it is otherwise.
                if (info != null && info.getStatus() == 1) {
                    if (camera != null && camera.isBatteryCamera()) {
                        pendingTask = task;
                        batteryCameraHttpReady(new DeviceIdEvent(task.getDeviceId()));
                    } else {
                        manager.openChannel(task.getDeviceId());
                        int localPort = manager.getChannel(task.getDeviceId());
                        if (localPort > 0) updateTaskPort(localPort, task);
                        else TaskDownloadManager.getInstance().saveTask(task);
                    }
                } else {
                    // When the device is neither linked nor in the device cache, the task is left
                    // as it is. Cameras that are not battery cameras are connected first, and a
                    // channel is opened on success.
                    if (camera != null) {
                        if (camera.isBatteryCamera()) {
                            // retried once the camera reports its http service ready
                            pendingTask = task;
                            MainApplication.getInstance().getSdkManager().connectBatteryCamera(task.getDeviceId());
                        } else {
                            MainApplication.getInstance().getSdkManager().connect(camera.deviceId,
                                    new LinkInfo.MessageCallback() {
                                        @Override
                                        public void onConnectFail(String message, int errorCode) {
                                            // A failed connect still saves the task, with its old
                                            // URLs.
                                            TaskDownloadManager.getInstance().saveTask(task);
                                        }

                                        @Override
                                        public void onConnectSuccess(LinkInfo item) {
                                            manager.openChannel(task.getDeviceId());
                                            int port = manager.getChannel(task.getDeviceId());
                                            if (port > 0) {
                                                updateTaskPort(port, task);
                                            } else {
                                                TaskDownloadManager.getInstance().saveTask(task);
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        } else {
            TaskDownloadManager.getInstance().saveTask(task);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryCameraHttpReady(DeviceIdEvent event) {
        // Ignores events with no id and events for any device other than the pending task's;
        // event.url carries the device id compared here. pendingTask holds only one task, so a
        // second battery retry before the event replaces the first.
        if (TextUtils.isEmpty(event.url)) return;
        if (pendingTask == null || !TextUtils.equals(event.url, pendingTask.getDeviceId())) return;

        DeviceChannelManager manager = DeviceChannelManager.instance;
        manager.openChannel(pendingTask.getDeviceId());
        int port = manager.getChannel(pendingTask.getDeviceId());
        if (port > 0) updateTaskPort(port, pendingTask);
        else TaskDownloadManager.getInstance().saveTask(pendingTask);
    }


    @Override
    void exitEditMode() {
        // Leaving edit mode shows the footer and redraws every row to drop the selection UI.
        // updateFooter then hides the footer again if the list is empty.
        adapter.setSelectMode(false);
        bottomLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        updateFooter();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    void confirmDelete() {
        // With nothing selected, a toast on the root view replaces the dialog.
        if (adapter.getSelectedTasks().isEmpty()) {
            ToastUtils.show(rootView, R.string.me_download_choose_delete);
            return;
        }
        showDeleteDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tasks are reloaded on each resume, and the handler is registered again so manager
        // messages reach this fragment's current views.
        loadTasks();
        TaskDownloadManager.getInstance().setHandler(handler);
    }

    @Override
    void clearSelection() {
        adapter.selectAllTasks();
    }

    @Override
    void enterEditMode() {
        // Entering edit mode hides the footer, and updateFooter keeps it hidden while isSelectMode
        // is true.
        adapter.setSelectMode(true);
        bottomLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
}
