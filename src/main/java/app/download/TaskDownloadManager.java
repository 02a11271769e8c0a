/*
 * Queues video downloads of camera recordings, runs them one at a time, keeps their state in
 * DownloadDao and reports each change to an optional Handler. The public entry points build a
 * TaskModel from alarm, group or batch data. A background thread fetches and parses the HLS
 * playlist into M3U8Model and TsModel rows, then calls enqueue. enqueue wraps the model in a
 * DownloadTask, records it in the tasks map by task id and submits it to a single-thread executor,
 * where a TsDownloader does the transfer and calls back into DownloadTask. Enqueue, progress,
 * stop, success, failure and merge start write status 0, 1, 2, 3, 4 and 5, and each sends a
 * Message whose what equals that status.
 */
package app.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import crash.Logger;

import account.AccountManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.common.DomainUtils;
import app.common.ToastUtils;

import app.connect.DeviceChannelManager;

import app.dialog.NoWifiDialog;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmEditBean;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.utils.NetworkUtil;

import prefs.PreferenceStore;

public class TaskDownloadManager {
    private static TaskDownloadManager instance;
    /**
     * Receives one Message per state change, with what set to the status just written and obj set
     * to the TaskModel involved. obj is null when a callback's DAO lookup finds no row, and every
     * send is skipped while this field is null.
     */
    private Handler handler;
    /**
     * One core thread and one max thread over an unbounded queue, so queued DownloadTasks run
     * strictly one after another in submission order.
     */
    private ExecutorService executor;
    /**
     * Raw-typed work queue shared by the first executor and any executor that enqueue creates
     * after shutdown. shutdownNow drains it, so a recreated executor starts with it empty.
     */
    private LinkedBlockingQueue taskQueue;
    /**
     * Runnables keyed by TaskModel task id. enqueue overwrites an earlier entry for the same id,
     * and entries leave only through removeTask, deleteTasks or shutdown.
     */
    private Map<String, DownloadTask> tasks;

    private static final Object lock = new Object();
    /**
     * Counts each call to showMobileDataDialog that found a top activity, whether or not a dialog
     * was shown.
     */
    private int dialogCount = 0;

    private TaskDownloadManager() {
        taskQueue = new LinkedBlockingQueue();
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, taskQueue);
        tasks = new ConcurrentHashMap<String, DownloadTask>();
    }

    /**
     * Creates the instance lazily under the static lock on first use. The constructor needs no
     * Handler, so the manager can exist before setHandler is called.
     */
    public static TaskDownloadManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                instance = new TaskDownloadManager();
            }
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Ties one TaskModel to its TsDownloader. run starts the transfer on the executor thread, and
     * the listener callbacks turn downloader events into DAO updates, channel release and Handler
     * messages.
     */
    private class DownloadTask implements Runnable, TsDownloader.DownloadListener {
        TaskModel model;
        TsDownloader downloader;

        public DownloadTask(TaskModel model) {
            this.model = model;
            // A model without a numeric id gets the current time in milliseconds and is persisted
            // at once, so the id handed to TsDownloader matches the stored one. The downloader
            // receives its int value.
            if(model.getId() == null) {
                model.setId(System.currentTimeMillis());
                DownloadDao.getInstance().updateTask(model);
            }
            downloader = new TsDownloader(model.getId().intValue(), model, this);
        }

        @Override
        public void onProgress(String taskId, float progress, long speed) {
            // Rereads the row by task id instead of using the held model, so progress lands on the
            // stored copy. If the row is gone, nothing is written and the message carries null.
            TaskModel task = DownloadDao.getInstance().getTask(getTaskId());
            if(task != null) {
                task.setStatus(1);
                task.setProgress(progress);
                task.setSpeed(speed);
                DownloadDao.getInstance().updateTask(task);
            }

            if(handler != null) {
                Message message = new Message();
                message.what = 1;
                message.obj = task;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onMergeStart(String taskId) {
            // Status 5 and progress 1 are written on the held model, not a reread row, before the
            // message goes out.
            model.setStatus(5);
            model.setProgress(1.f);
            DownloadDao.getInstance().updateTask(model);
            if(handler != null) {
                Message message = new Message();
                message.what = 5;
                message.obj = model;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onSuccess(String taskId) {
            // The order matters. The status 3 row is written, the camera channel is released, and
            // then the row is deleted by task id, so the held model sent as obj is what carries
            // the final state.
            model.setStatus(3);
            model.setProgress(1.f);
            DownloadDao.getInstance().updateTask(model);
            releaseCameraChannel(model.getDeviceId());
            DownloadDao.getInstance().deleteTask(taskId);
            if(handler != null) {
                Message message = new Message();
                message.what = 3;
                message.obj = model;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onFailure(String taskId) {
            // Failure reads the stored row. When the row exists it is marked 4 and the camera
            // channel is released; when it does not, the message still goes out with a null obj.
            TaskModel task = DownloadDao.getInstance().getTask(getTaskId());
            if(task != null) {
                task.setStatus(4);
                DownloadDao.getInstance().updateTask(task);
                releaseCameraChannel(task.getDeviceId());
            }
            if(handler != null) {
                Message message = new Message();
                message.what = 4;
                message.obj = task;
                handler.sendMessage(message);
            }
        }

        public String getTaskId() {
            return model.getTaskId();
        }

        @Override
        public void run() {
            downloader.start();
        }

        /**
         * Pauses the transfer first, then marks the stored row with status 2 and releases the
         * channel. The runnable stays in the tasks map, so a later enqueue for the same id
         * replaces it.
         */
        public void stop() {
            downloader.pause();

            //修改数据库中任务的状态定义为停止
            TaskModel task = DownloadDao.getInstance().getTask(getTaskId());
            if(task != null) {
                task.setStatus(2);
                DownloadDao.getInstance().updateTask(task);
                releaseCameraChannel(task.getDeviceId());
            }
            if(handler != null) {
                Message message = new Message();
                message.what = 2;
                message.obj = task;
                handler.sendMessage(message);
            }
        }

        public void cancel() {
            // Unlike stop, cancel writes nothing to the DAO; deleteTasks deletes the rows itself.
            // The message reuses what = 2 and carries the held model.
            downloader.cancel();
            releaseCameraChannel(model.getDeviceId());
            if(handler != null) {
                Message message = new Message();
                message.what = 2;
                message.obj = model;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Accepts retry counts 0, 1 and 2 only. A task at 2 becomes 3 and is queued, and the next call
     * sees 3 and returns false, so each task gets at most three retries. A null task or a negative
     * count also returns false.
     */
    public boolean retry(TaskModel task) {
        if(task != null && task.getRetryTimes() >= 0 && task.getRetryTimes() < 3) {
            task.setRetryTimes(task.getRetryTimes() + 1);
            enqueue(task);
            return true;
        }
        return false;
    }

    public void startTask(TaskModel task) {
        enqueue(task);
    }

    /**
     * Stores the task with its playlists and segments (their addresses may have been rewritten
     * for a new local port) and queues it again.
     */
    public void saveTask(TaskModel task) {
        // enqueue then resets the status to 0 and writes the row again.
        DownloadDao.getInstance().saveTask(task);
        enqueue(task);
    }

    /**
     * Pending tasks are queued before running ones, so with the single worker thread they start
     * first. enqueue resets every one of them to status 0.
     */
    public void resumeUnfinishedTasks() {
        for (TaskModel task : DownloadDao.getInstance().getPendingTasks()) {
            startTask(task);
        }

        for (TaskModel task : DownloadDao.getInstance().getRunningTasks()) {
            startTask(task);
        }
    }

    /**
     * True only when a top activity exists, the device is not on Wi-Fi, and the per-account flag
     * is still set. The flag's key is built from the login user name and defaults to true. With no
     * top activity there is no prompt, and callers start the download directly.
     */
    private boolean shouldShowNoWifiTip() {
        Activity topAct = MainApplication.getInstance().getTopActivity();
        if(topAct == null) return false;

        PreferenceStore store = PreferenceStore.getInstance(topAct, "ACCOUNT");
        String key = String.format("IS_CLOSE_NO_WIFI_TIPS_%1$s", AccountManager.getInstance().getLoginUserName());
        boolean showTips = store.get(key, true);
        return NetworkUtil.getNetworkType(topAct) != NetworkUtil.NetworkType.NETWORK_WIFI && showTips;
    }

    interface CancelCallback {
        void onCancel();
    }

    /**
     * cb is handed to NoWifiDialog. The callers' cancel callbacks start the same download as cb,
     * so a missing or destroyed activity just skips the prompt.
     */
    private void showMobileDataDialog(View.OnClickListener cb, CancelCallback cancelCallback) {
        Activity topAct = MainApplication.getInstance().getTopActivity();
        if(topAct == null) {
            cancelCallback.onCancel();
            return;
        }
        if (!topAct.isDestroyed()) {
            NoWifiDialog tip = new NoWifiDialog(topAct, cb);
            tip.show();
        } else {
            cancelCallback.onCancel();
        }
        dialogCount++;
    }

    public void downloadGroup(List<GroupListBean.GroupInfo> groupList, String taskId, int type, int ch) {
        // An already stored task id means this download exists, so a toast is shown and nothing
        // starts. This check runs before the mobile-data prompt.
        if(DownloadDao.getInstance().getTask(taskId) != null) {
            ToastUtils.show(R.string.play_download_repeat);
            return;
        }

        if(shouldShowNoWifiTip()) {
            View.OnClickListener cb = v -> startGroupDownload(groupList, taskId, type, ch);
            showMobileDataDialog(cb, new CancelCallback() {
                @Override
                public void onCancel() {
                    startGroupDownload(groupList, taskId, type, ch);
                }
            });
        } else {
            startGroupDownload(groupList, taskId, type, ch);
        }
    }

    /**
     * The first group supplies the device id, cover picture, start time and fps for the whole
     * task, and ch is stored as the port. Each group then becomes one playlist, indexed by its
     * position in the list.
     */
    private void startGroupDownload(List<GroupListBean.GroupInfo> groupList, String taskId, int type, int ch) {
        ToastUtils.show(R.string.play_down_video_tip);
        TaskModel model = new TaskModel();
        model.setAccount(AccountManager.getInstance().getLoginUserName());
        model.setDeviceId(groupList.get(0).did);
        model.setTaskId(taskId);
        model.setProgress(0);
        if (DomainUtils.isInitialized()) {
            model.setPictureUrl(DomainUtils.replaceDomain(groupList.get(0).intraPicture));
        } else {
            model.setPictureUrl(groupList.get(0).intraPicture);
        }
        model.setTime(groupList.get(0).tsStart);
        model.setFps(Integer.valueOf(groupList.get(0).fps));
        model.setType(type);
        model.setPort(ch);
        model.setIsValid(1);
        // The row is inserted before any playlist is fetched, so downloadGroup rejects a repeat
        // request for the same task id while parsing is still under way.
        DownloadDao.getInstance().insertTask(model);

        // The cover is fetched from the unrewritten intraPicture address, not the value stored in
        // the model, and saved as taskId.jpg in the user's directory.
        OkGo.downloadFile(groupList.get(0).intraPicture, MainApplication.assetsHelper.getUserDir(AccountManager.getInstance().getLoginUserName()), taskId + ".jpg",
                file -> onGroupCoverSaved(file));

        new Thread(new Runnable() {
            @Override
            public void run() {
                int tsCount = 0;
                for (int i = 0; i < groupList.size(); i++) {
                    GroupListBean.GroupInfo groupInfo = groupList.get(i);
                    M3U8Model m3u8Model = null;
                    try {
                        // Each playlist's duration is its group's tsEnd minus tsStart, cast to
                        // int. The first group that fails to fetch or parse sends what = 4 and
                        // returns, so the task is never queued while earlier playlists stay
                        // stored.
                        m3u8Model = parseM3u8(taskId, i, groupInfo.m3u8Url);
                        m3u8Model.setDuration((int) (groupInfo.tsEnd - groupInfo.tsStart));
                        m3u8Model.setIndex(i);
                        DownloadDao.getInstance().insertM3u8(m3u8Model);

                        tsCount += m3u8Model.getTsInfos().size();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (handler != null) {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = model;
                            handler.sendMessage(message);
                        }
                        return;
                    }
                }

                // Adds every segment's rounded duration to the model's current duration. Segments
                // of 10, 10 and 5 seconds, starting from 0, give the task 25. tsCount is the sum
                // of segments over all playlists.
                List<TsModel> tsModels = model.getAllTsMode();

                for (TsModel tsModel : tsModels) {
                    model.setDuration(model.getDuration() + tsModel.getDuration());
                }
                model.setTsCount(tsCount);
                enqueue(model);
            }
        }).start();
    }

    public void downloadBatch(List<AlarmEditBean> editList) {
        // Parsing and the bulk inserts happen off the caller's thread. This path has no duplicate
        // check and no mobile-data prompt.
        new Thread(() -> startM3u8Downloads(editList)).start();
    }

    public void downloadAlarm(AlarmBean alarm, String taskId) {
        // When the first video URL lacks ".m3u8?", the clip is treated as a single segment and
        // handed to downloadAlarmTsOnly, which does its own duplicate check and prompt.
        if(alarm.avs.get(0)!=null &&
                !alarm.avs.get(0).url.contains(".m3u8?")){
            downloadAlarmTsOnly(alarm, taskId);
            return;
        }
        if(DownloadDao.getInstance().getTask(taskId) != null) {
            ToastUtils.show(R.string.play_download_repeat);
            return;
        }

        if(shouldShowNoWifiTip()) {
            View.OnClickListener cb = v -> startVideoDownload(alarm, taskId);
            showMobileDataDialog(cb, new CancelCallback() {
                @Override
                public void onCancel() {
                    startVideoDownload(alarm, taskId);
                }
            });
        } else {
            startVideoDownload(alarm, taskId);
        }
    }

    public void downloadAlarmTsOnly(AlarmBean alarm, String taskId) {
        if(DownloadDao.getInstance().getTask(taskId) != null) {
            ToastUtils.show(R.string.play_download_repeat);
            return;
        }

        if(shouldShowNoWifiTip()) {
            View.OnClickListener cb = v -> startSingleTsDownload(alarm, taskId);
            showMobileDataDialog(cb, new CancelCallback() {
                @Override
                public void onCancel() {
                    startSingleTsDownload(alarm, taskId);
                }
            });
        } else {
            startSingleTsDownload(alarm, taskId);
        }
    }

    private static void onAlarmCoverSaved(File f) {
    }

    /**
     * Rewrites the image and video URLs when DomainUtils is initialized, stores a type 1 task with
     * a fixed fps of 15, starts the cover download and fetches the playlist on a new thread. Any
     * exception on the calling thread, such as from an empty images or avs list, is reported as
     * what = 4 with whatever row the DAO holds for the task id.
     */
    private void startVideoDownload(AlarmBean alarm, String taskId) {
        try {
            ToastUtils.show(R.string.play_down_video_tip);
            AlarmBean.ItemInfoBean image = alarm.images.get(0);
            AlarmBean.ItemInfoBean video = alarm.avs.get(0);
            if (DomainUtils.isInitialized()) {
                image.url = DomainUtils.replaceDomain(video.url);
                // A URL that contains "m3u8" and a query string gets "&b2cdn=true" appended and
                // keeps its host. Any other URL has its domain replaced.
                if (video.url.contains("m3u8") && video.url.contains("?")) {
                    video.url = video.url + "&b2cdn=true";
                } else {
                    video.url = DomainUtils.replaceDomain(video.url);
                }
            }

            TaskModel model = new TaskModel();
            model.setAccount(AccountManager.getInstance().getLoginUserName());
            model.setDeviceId(alarm.did);
            model.setTaskId(taskId);
            model.setProgress(0);
            model.setPictureUrl(image.url);
            model.setTime(Long.valueOf(alarm.cts));
            model.setFps(15);
            model.setType(1);
            model.setIsValid(1);
            DownloadDao.getInstance().insertTask(model);

            OkGo.downloadFile(image.url, MainApplication.assetsHelper.getUserDir(AccountManager.getInstance().getLoginUserName()), taskId + ".jpg", file -> {
                onAlarmCoverSaved(file);
            });

            new Thread(() -> fetchSegmentsAndStart(taskId, video, alarm, model)).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                TaskModel task = DownloadDao.getInstance().getTask(taskId);
                Message message = new Message();
                message.what = 4;
                message.obj = task;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Follows the same flow as one pass of the group loop, with a single playlist at index 0 whose
     * duration is the alarm's tsEnd minus tsStart.
     */
    private void fetchSegmentsAndStart(String taskId, AlarmBean.ItemInfoBean video, AlarmBean alarm, TaskModel model) {
        int tsCount = 0;

        try {
            M3U8Model m3u8Model = parseM3u8(taskId, 0, video.url);
            m3u8Model.setDuration((int) (alarm.tsEnd - alarm.tsStart));
            m3u8Model.setIndex(0);
            DownloadDao.getInstance().insertM3u8(m3u8Model);

            tsCount += m3u8Model.getTsInfos().size();
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                Message message = new Message();
                message.what = 4;
                message.obj = model;
                handler.sendMessage(message);
            }
            return;
        }

        List<TsModel> tsModels = model.getAllTsMode();
        for (TsModel tsModel : tsModels) {
            model.setDuration(model.getDuration() + tsModel.getDuration());
        }
        model.setTsCount(tsCount);
        enqueue(model);
    }

    private static void onSingleCoverSaved(File f) {
    }

    /**
     * Skips playlist parsing. The stored task, one TsModel with id taskId_0 and one M3U8Model at
     * index 0 all point at the video URL itself and share the fixed duration 13, with tsCount 1.
     */
    private void startSingleTsDownload(AlarmBean alarm, String taskId) {
        try {
            ToastUtils.show(R.string.play_down_video_tip);
            AlarmBean.ItemInfoBean image = alarm.images.get(0);
            AlarmBean.ItemInfoBean video = alarm.avs.get(0);
            if (DomainUtils.isInitialized()) {
                image.url = DomainUtils.replaceDomain(video.url);
                if (video.url.contains("m3u8") && video.url.contains("?")) {
                    video.url = video.url + "&b2cdn=true";
                } else {
                    video.url = DomainUtils.replaceDomain(video.url);
                }
            }

            TaskModel model = new TaskModel();
            model.setAccount(AccountManager.getInstance().getLoginUserName());
            model.setDeviceId(alarm.did);
            model.setTaskId(taskId);
            model.setProgress(0);
            model.setPictureUrl(image.url);
            model.setTime(Long.valueOf(alarm.cts));
            model.setFps(15);
            model.setTsCount(1);
            model.setDuration(13);
            model.setType(1);
            model.setIsValid(1);
            DownloadDao.getInstance().insertTask(model);
            TsModel tsModel = new TsModel();
            tsModel.setTsId(taskId + "_0");
            tsModel.setDuration(13);
            tsModel.setLocationUrl(video.url);
            // The file name is the current time in milliseconds when the segment is created.
            tsModel.setFileName(String.valueOf(System.currentTimeMillis()));
            DownloadDao.getInstance().insertTs(tsModel);
            M3U8Model m3u8Model = new M3U8Model();
            m3u8Model.setDuration(13);
            m3u8Model.setIndex(0);
            m3u8Model.setLocationUrl(video.url);
            m3u8Model.setM3u8TaskId(taskId);
            m3u8Model.setM3u8Id(taskId + "_" + 0);
            DownloadDao.getInstance().insertM3u8(m3u8Model);
            OkGo.downloadFile(image.url, MainApplication.assetsHelper.getUserDir(AccountManager.getInstance().getLoginUserName()), taskId + ".jpg", file -> {
                onSingleCoverSaved(file);
            });
            // Queued from a new thread, so enqueue's DAO write and executor submission happen off
            // the calling thread.
            new Thread(() -> startTaskInThread(model)).start();
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                TaskModel task = DownloadDao.getInstance().getTask(taskId);
                Message message = new Message();
                message.what = 4;
                message.obj = task;
                handler.sendMessage(message);
            }
        }
    }

    private void startTaskInThread(TaskModel model) {
        enqueue(model);
    }

    private static void onBatchCoverSaved(File f) {
    }

    private static void onGroupCoverSaved(File f) {
    }

    private static void onM3u8BatchCoverSaved(File f) {
    }

    /**
     * Builds every task, playlist and segment in memory, then persists them in three bulk inserts
     * and queues each task, so all rows of the batch are written before any of its downloads is
     * queued.
     */
    private void startM3u8Downloads(List<AlarmEditBean> editList) {
        Logger.debug("TaskDownloadManager", "-----------startDownloadM3u8-----------------");
        List<TaskModel> taskList = new ArrayList<>();
        List<M3U8Model> m3u8List = new ArrayList<>();
        List<TsModel> tsList = new ArrayList<>();

        // Only the first edit's video URL decides the mode for the whole batch. Without ".m3u8?"
        // every edit is treated as a single segment; otherwise every edit's playlist is fetched.
        if(editList.get(0).avs.get(0)!=null &&
                !editList.get(0).avs.get(0).url.contains(".m3u8?")) {
            for (AlarmEditBean edit : editList) {
                // The task id is built from edit.cdate and edit.ctime. It also names the cover
                // file and prefixes the playlist and segment ids.
                String taskId = edit.cdate + edit.ctime;
                TaskModel model;
                try {
                    AlarmBean.ItemInfoBean image = edit.images.get(0);
                    AlarmBean.ItemInfoBean video = edit.avs.get(0);
                    if (DomainUtils.isInitialized()) {
                        image.url = DomainUtils.replaceDomain(video.url);
                        if (video.url.contains("m3u8") && video.url.contains("?")) {
                            video.url = video.url + "&b2cdn=true";
                        } else {
                            video.url = DomainUtils.replaceDomain(video.url);
                        }
                    }

                    model = new TaskModel();
                    model.setAccount(AccountManager.getInstance().getLoginUserName());
                    model.setDeviceId(edit.did);
                    model.setTaskId(taskId);
                    model.setProgress(0);
                    model.setPictureUrl(image.url);
                    model.setTime(Long.valueOf(edit.cts));
                    model.setFps(15);
                    model.setTsCount(1);
                    model.setDuration(13);
                    model.setType(1);
                    model.setIsValid(1);
                    taskList.add(model);

                    TsModel tsModel = new TsModel();
                    tsModel.setTsId(taskId + "_" + 0);
                    tsModel.setDuration(13);
                    tsModel.setLocationUrl(video.url);
                    tsModel.setFileName(String.valueOf(System.currentTimeMillis()));
                    tsList.add(tsModel);

                    M3U8Model m3u8Model = new M3U8Model();
                    m3u8Model.setDuration(13);
                    m3u8Model.setIndex(0);
                    m3u8Model.setLocationUrl(video.url);
                    m3u8Model.setM3u8TaskId(taskId);
                    m3u8Model.setM3u8Id(taskId + "_" + 0);
                    m3u8List.add(m3u8Model);

                    OkGo.downloadFile(image.url, MainApplication.assetsHelper.getUserDir(AccountManager.getInstance().getLoginUserName()), taskId + ".jpg", file -> {
                        onM3u8BatchCoverSaved(file);
                    });
                } catch (Exception e) {
                    // A failing edit is reported with what = 4, and the loop goes on with the
                    // remaining edits.
                    e.printStackTrace();
                    if (handler != null) {
                        model = DownloadDao.getInstance().getTask(taskId);
                        Message message = new Message();
                        message.what = 4;
                        message.obj = model;
                        handler.sendMessage(message);
                    }
                }
            }
        } else {
            for (AlarmEditBean edit : editList) {
                String taskId = edit.cdate + edit.ctime;
                TaskModel model;
                AlarmBean.ItemInfoBean video;
                try {
                    AlarmBean.ItemInfoBean image = edit.images.get(0);
                    video = edit.avs.get(0);
                    if (DomainUtils.isInitialized()) {
                        image.url = DomainUtils.replaceDomain(video.url);
                        if (video.url.contains("m3u8") && video.url.contains("?")) {
                            video.url = video.url + "&b2cdn=true";
                        } else {
                            video.url = DomainUtils.replaceDomain(video.url);
                        }
                    }

                    model = new TaskModel();
                    model.setAccount(AccountManager.getInstance().getLoginUserName());
                    model.setDeviceId(edit.did);
                    model.setTaskId(taskId);
                    model.setProgress(0);
                    model.setPictureUrl(image.url);
                    model.setTime(Long.valueOf(edit.cts));
                    model.setFps(15);
                    model.setType(1);
                    model.setIsValid(1);
                    taskList.add(model);

                    OkGo.downloadFile(image.url, MainApplication.assetsHelper.getUserDir(AccountManager.getInstance().getLoginUserName()), taskId + ".jpg", file -> {
                        onBatchCoverSaved(file);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        model = DownloadDao.getInstance().getTask(taskId);
                        Message message = new Message();
                        message.what = 4;
                        message.obj = model;
                        handler.sendMessage(message);
                    }
                    // Skips the playlist fetch for this edit and moves to the next one.
                    continue;
                }

                // a failed playlist aborts the whole batch
                try {
                    // parseM3u8Into appends the segments to tsList and sets the model's tsCount
                    // and duration from this playlist alone. It applies no domain rewrite; that
                    // was done just above.
                    M3U8Model m3u8Model = parseM3u8Into(taskId, 0, video.url, model, tsList);
                    m3u8Model.setIndex(0);
                    m3u8List.add(m3u8Model);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        Message message = new Message();
                        message.what = 4;
                        message.obj = model;
                        handler.sendMessage(message);
                    }
                    // This return comes before the bulk inserts, so no row from this batch is
                    // stored or queued. Cover downloads that were already started keep running.
                    return;
                }
            }
        }
        DownloadDao.getInstance().insertTasks(taskList.toArray(new TaskModel[0]));
        DownloadDao.getInstance().insertM3u8s(m3u8List.toArray(new M3U8Model[0]));
        DownloadDao.getInstance().insertTsList(tsList.toArray(new TsModel[0]));

        // Queued in list order, so with the single worker the downloads run one at a time in that
        // order.
        for (TaskModel model : taskList) {
            enqueue(model);
        }
        Logger.debug("TaskDownloadManager", "-----------startDownloadM3u8----DONE-------------");
    }

    /**
     * Every start path ends here. Status 0 is written and announced before a fresh DownloadTask is
     * built, so a model that already had a runnable gets a new one and the map points at the
     * newest.
     */
    public void enqueue(TaskModel task) {
        task.setStatus(0);
        DownloadDao.getInstance().updateTask(task);
        if(handler != null) {
            Message message = new Message();
            message.what = 0;
            message.obj = task;
            handler.sendMessage(message);
        }
        DownloadTask t = new DownloadTask(task);
        tasks.put(task.getTaskId(), t);

        // An executor that has been shut down accepts no work, so a new single-thread executor is
        // made over the same queue.
        if(executor.isShutdown()) {
            executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, taskQueue);
        }
        executor.execute(t);
    }

    /**
     * Goes through the stored row, so an id with no row is ignored even if a runnable for it is in
     * the map.
     */
    public void pauseTaskById(String id) {
        TaskModel model = DownloadDao.getInstance().getTask(id);
        if (model != null) {
            pauseTask(model);
        }
    }

    public void pauseTask(TaskModel task) {
        // Needs a non-empty task id with a runnable in the map; otherwise nothing happens and no
        // message is sent.
        if (task != null && !TextUtils.isEmpty(task.getTaskId()) && tasks.get(task.getTaskId()) != null) {
            DownloadTask t = tasks.get(task.getTaskId());
            if (t != null) {
                t.stop();
            }
        }
    }

    /**
     * Calls stop on every runnable still in the map. Each one writes status 2 to its stored row if
     * the row exists, releases its channel and sends its own what = 2 message.
     */
    public void pauseAll() {
        for (DownloadTask task : tasks.values()) {
            task.stop();
        }
    }

    /**
     * Pausing first matters. stop updates the status and releases the channel only through the
     * stored row, which would already be gone if the row were deleted first.
     */
    public void removeTask(String taskId) {
        pauseTaskById(taskId);
        tasks.remove(taskId);
        DownloadDao.getInstance().deleteTask(taskId);
    }

    /**
     * Only the runnables of the listed tasks are cancelled; they are collected as they are removed
     * from the map.
     */
    public void deleteTasks(List<TaskModel> tasks) {
        List<DownloadTask> downloadingTasks = new ArrayList<>();
        for (TaskModel task : tasks) {
            // isValid is set to 0 on the caller's models before they are passed to the bulk
            // delete.
            task.setIsValid(0);
            DownloadTask removed = this.tasks.remove(task.getTaskId());
            if (removed != null) {
                downloadingTasks.add(removed);
            }
        }
        DownloadDao.getInstance().deleteTasks(tasks.toArray(new TaskModel[0]));

        // Runnables are cancelled only after the bulk delete. The per-id delete below then runs
        // for every listed task, whether or not it had a runnable.
        for(DownloadTask task : downloadingTasks) {
            task.cancel();
        }

        for(TaskModel t : tasks) {
            DownloadDao.getInstance().deleteTask(t.getTaskId());
        }
    }

    /**
     * shutdownNow interrupts the worker and drops queued runnables. The map is then cleared and
     * every stored row deleted, and the next enqueue builds a new executor. Any exception is
     * printed and ignored.
     */
    public void shutdown() {
        try {
            executor.shutdownNow();
            tasks.clear();
            DownloadDao.getInstance().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only rewrites the status to 2 for rows the DAO reports as downloading. It pauses no
     * downloader and sends no messages.
     */
    public void markAllStopped() {
        List<TaskModel> downloadingTasks = DownloadDao.getInstance().getDownloadingTasks();
        for (TaskModel task : downloadingTasks) {
            task.setStatus(2);
            DownloadDao.getInstance().updateTask(task);
        }
    }

    /**
     * Looks up the camera by serial in the device cache. An unknown serial, or a camera that is
     * neither IPC nor battery, is left as it is.
     */
    private void releaseCameraChannel(String sn) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(sn);
        if(camera != null) {
            if(camera.isIPC()) {
                boolean isVisible = false;
                try {
                    // The camera counts as in use when any open activity's simple class name is
                    // "DeviceDetailActivity". An exception while scanning keeps whatever was found
                    // up to that point.
                    for(Activity a : MainApplication.getInstance().getActivityList()) {
                        if(TextUtils.equals(a.getClass().getSimpleName(), "DeviceDetailActivity")) {
                            isVisible = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!isVisible) {
                    Logger.debug("CameraChannelHelper", "download complete deinit true");
                    DeviceChannelManager.instance.release(camera.deviceId);
                } else {
                    Logger.debug("CameraChannelHelper", "download complete deinit false");
                }
            } else if(camera.isBatteryCamera()) {
                boolean isVisible = false;
                try {
                    // Same check for battery cameras, which are disconnected through the SDK
                    // manager instead of having a device channel released.
                    for(Activity a : MainApplication.getInstance().getActivityList()) {
                        if(TextUtils.equals(a.getClass().getSimpleName(), "BatteryPlayActivity")) {
                            isVisible = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!isVisible) {
                    Logger.debug("CameraChannelHelper", "download complete disconnect true");
                    MainApplication.getInstance().getSdkManager().disconnect(camera.deviceId);
                } else {
                    Logger.debug("CameraChannelHelper", "download complete disconnect false");
                }
            }
        }
    }

    /**
     * Synchronized on the manager, so playlist fetches from concurrent background threads run one
     * at a time, and the recursive call for a nested playlist re-enters the same lock. Returns
     * null when the response is not HTTP 200.
     */
    private synchronized M3U8Model parseM3u8(String taskId, int index, String url) throws IOException {
        if(DomainUtils.isInitialized()) {
            // URLs that already carry "&b2http=true&ip=" are fetched unchanged. All others get the
            // same rewrite as in the start methods.
            if(!url.contains("&b2http=true&ip=")) {
                if(url.contains("m3u8") && url.contains("?")) {
                    url += "&b2cdn=true";
                } else {
                    url = DomainUtils.replaceDomain(url);
                }
            }
        }
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // getURL gives the address after any followed redirect, so relative segment and nested
            // playlist lines resolve against the final location. For a location ending
            // ".../live/index.m3u8" the prefix is ".../live/".
            String locationUrl = conn.getURL().toString();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String prefix = locationUrl.substring(0, locationUrl.lastIndexOf("/") + 1);
            M3U8Model m3U8Model = new M3U8Model();
            m3U8Model.setLocationUrl(prefix);
            m3U8Model.setM3u8TaskId(taskId);
            m3U8Model.setM3u8Id(taskId + "_" + index);
            String line;    // 用来保存M3U8的内容
            int eachTs = 0;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    if(line.startsWith("#EXTINF:")) {
                        String s = line.substring(8);
                        if(s.endsWith(",")) {
                            s = s.substring(0, s.length() - 1);
                        }
                        // Durations are rounded to whole seconds and any title after the comma is
                        // ignored: "#EXTINF:10," gives 10 and "#EXTINF:9.6,title" gives 10.
                        eachTs = (int) Math.round(Double.parseDouble(s.split(",")[0].trim()));
                    }
                } else if(line.endsWith("m3u8")) {
                    // A line ending in "m3u8" is a nested playlist. Its result is returned in
                    // place of this one, and no later line of this playlist is read.
                    return parseM3u8(taskId, index, prefix + line);
                } else {
                    TsModel ts = new TsModel();
                    // Each segment row is inserted at once with id taskId_index, the duration from
                    // the preceding #EXTINF tag and a time-based file name. eachTs is then reset,
                    // so a segment without its own tag gets 0.
                    ts.setTsId(taskId + "_" + index);
                    ts.setLocationUrl(line);
                    ts.setDuration(eachTs);
                    ts.setFileName(String.valueOf(System.currentTimeMillis()));
                    DownloadDao.getInstance().insertTs(ts);
                    eachTs = 0;
                }
            }
            reader.close();
            return m3U8Model;
        }
        return null;
    }

    /**
     * Parses like parseM3u8, but with no domain rewrite, with segments collected into tsList
     * instead of inserted, and with the task's tsCount and duration set to this playlist's totals.
     * Tags of 10, 10 and 4.6 give the task tsCount 3 and duration 25.
     */
    private synchronized M3U8Model parseM3u8Into(String taskId, int index, String url, TaskModel task, List<TsModel> tsList) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            String locationUrl = conn.getURL().toString();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String prefix = locationUrl.substring(0, locationUrl.lastIndexOf("/") + 1);
            M3U8Model m3U8Model = new M3U8Model();
            m3U8Model.setLocationUrl(prefix);
            m3U8Model.setM3u8TaskId(taskId);
            m3U8Model.setM3u8Id(taskId + "_" + index);
            String line;    // 用来保存M3U8的内容
            int eachTs = 0;
            int tsCount = 0;
            int totalDuration = 0;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    if(line.startsWith("#EXTINF:")) {
                        String s = line.substring(8);
                        if(s.endsWith(",")) {
                            s = s.substring(0, s.length() - 1);
                        }
                        eachTs = (int) Math.round(Double.parseDouble(s.split(",")[0].trim()));
                    }
                } else if(line.endsWith("m3u8")) {
                    // The nested playlist is parsed with the same task and list, so its totals
                    // overwrite the task fields and its segments follow any already added.
                    return parseM3u8Into(taskId, index, prefix + line, task, tsList);
                } else {
                    TsModel ts = new TsModel();
                    tsCount++;
                    totalDuration += eachTs;
                    ts.setTsId(taskId + "_" + index);
                    ts.setLocationUrl(line);
                    ts.setDuration(eachTs);
                    ts.setFileName(String.valueOf(System.currentTimeMillis()));
                    tsList.add(ts);
                    eachTs = 0;
                }
            }
            reader.close();
            task.setTsCount(tsCount);
            task.setDuration(totalDuration);
            return m3U8Model;
        }
        return null;
    }
}
