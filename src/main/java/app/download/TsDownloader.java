/*
 * Downloads a recording's transport-stream segments one at a time into a cache directory for the
 * logged-in user and task, reporting progress through a listener. It then joins them into one MP4
 * and moves the MP4 into the user's video directory. start() queues the segments not yet on disk,
 * then either runs downloadQueue() or goes straight to merging. Each saved segment leaves the
 * queue head, and an empty queue leads to startMerge() and then mergeToMp4(). The running and
 * enabled flags are shared by every step; pause() and cancel() clear them and cancel requests
 * tagged "VIDEO_DOWNLOAD_TAG", which ends the loop.
 */
package app.download;

import android.text.TextUtils;

import com.utility.SE_MP4;

import crash.Logger;

import account.AccountManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.Queue;

import country.CountryCodeLoader;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.download.M3U8Model;
import net.jalvinex.wansviewplus.support.core.bean.download.TaskModel;
import net.jalvinex.wansviewplus.support.core.bean.download.TsModel;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.convert.FileConvert;
import net.jalvinex.wansviewplus.support.core.okgo.model.Progress;
import net.jalvinex.wansviewplus.support.core.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

import app.common.DateTimeUtils;

public class TsDownloader {

    private int index;
    private DownloadListener listener;
    private TaskModel task;
    private Queue<TsModel> pendingTs;
    private OkHttpClient httpClient;
    /**
     * running marks a start in progress; enabled is set true only in the constructor, so after
     * pause() or cancel() this instance's start() always returns at once.
     */
    private boolean running, enabled;
    private String saveDir;
    /**
     * Taken from the application's assetsHelper by a cast; supplies the cache and video
     * directories and deletes the cache directory after a merge.
     */
    private CountryCodeLoader storage;

    public TsDownloader(int index, TaskModel task, DownloadListener listener) {
        this.index = index;
        running = false;
        enabled = true;
        this.task = task;
        this.listener = listener;
        pendingTs = new LinkedList<>();
        storage = (CountryCodeLoader) MainApplication.getInstance().assetsHelper;
        // Cache path is the user's cache directory plus the task id; segments and the unmoved MP4
        // are both written here.
        saveDir = storage.getCacheDir(AccountManager.getInstance().getLoginUserName())+File.separator+task.getTaskId();
        OkHttpClient builder = new OkHttpClient();
        httpClient = builder.newBuilder().build();
    }

    private void downloadQueue() {
        // Runs on the caller's thread, and each execute() blocks until its segment finishes, so
        // start() returns only after downloading and merging end or fail.
        while (running && enabled) {
            // peek, not poll: a segment leaves the queue only after its file is confirmed to
            // exist.
            TsModel tsModel = pendingTs.peek();
            try {
                FileConvert fc = new FileConvert(saveDir, tsModel.getFileName() + ".ts", new FileConvert.OnProgressListener() {
                    @Override
                    public void onDownloadProgress(Progress progress) {
                        File saveDirFile = new File(saveDir);
                        File[] files = saveDirFile.listFiles();
                        if (listener != null) {
                            // Treats the directory's entry count minus one as finished segments.
                            // With 10 segments, 4 entries and a fraction of 0.5, it reports 3/10 +
                            // 0.5/10 = 0.35.
                            listener.onProgress(task.getTaskId(), (files.length - 1) * 1f / task.getTsCount() + progress.fraction / task.getTsCount(), progress.speed);
                        }
                    }
                });
                GetRequest<File> request = OkGo.<File>get(tsModel.getLocationUrl())
                        .client(httpClient)
                        .tag("VIDEO_DOWNLOAD_TAG")
                        .retryCount(1)
                        .converter(fc);
                File body = request.adapt().execute().body();
                if (body.exists()) {
                    pendingTs.remove();
                } else {
                    throw new FileNotFoundException();
                }

                // After the last segment the merge sets running to false, which also ends this
                // loop.
                if (pendingTs.size() <= 0) {
                    startMerge();
                }
            } catch (Exception e) {
                e.printStackTrace();
                running = false;
                if (listener != null)
                    listener.onFailure(task.getTaskId());
                return;
            }
        }
    }

    private void startMerge() {
        try {
            // Skips the merge if a pause or cancel arrived after the last download.
            if (!running || !enabled) return;
            if (listener != null) {
                listener.onMergeStart(task.getTaskId());
            }
            mergeToMp4();
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
            if (listener != null)
                listener.onFailure(task.getTaskId());
        }
    }



    private void mergeToMp4(){
        try {
            if (!running || !enabled) return;
            if (listener != null) {
                listener.onMergeStart(task.getTaskId());
            }

            // Builds a comma-separated list of every segment path in task order, such as
            // dir/a.ts,dir/b.ts. It uses getAllTsMode() and not the queue, so segments from
            // earlier runs are included.
            StringBuilder sb = new StringBuilder();
            //添加合并的所有文件
            for (int i = 0; i < task.getAllTsMode().size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(saveDir);
                sb.append(File.separator);
                sb.append(task.getAllTsMode().get(i).getFileName());
                sb.append(".ts");
            }

            Logger.debug("VIDEO_DOWNLOAD_TAG","filesPath: "+ sb.toString());
            // The converter writes vlc-record-<formatted task time>-rtsp.mp4 into the cache
            // directory; a status of 0 is taken as success.
            int status = SE_MP4.TS2MP4(sb.toString(),0,259,8000,1,saveDir+File.separator+"vlc-record-"+ DateTimeUtils.formatFileTime(task.getTime()) +"-rtsp.mp4");
            Logger.debug("VIDEO_DOWNLOAD_TAG","status:"+status);

            if (status==0) {//成功后移动到 mp4文件夹
                File fileF = new File(storage.getVideoDir(AccountManager.getInstance().getLoginUserName()));
                if (!fileF.exists()) {
                    fileF.mkdirs();
                }
                // The moved file gets "__" plus the task id before ".mp4", and then the whole
                // cache directory is deleted.
                CountryCodeLoader.moveFile(saveDir+File.separator+"vlc-record-"+ DateTimeUtils.formatFileTime(task.getTime()) +"-rtsp.mp4",fileF+File.separator+"vlc-record-"+ DateTimeUtils.formatFileTime(task.getTime()) +"-rtsp__"+task.getTaskId()+".mp4");

                storage.deleteDir(saveDir);
                if (listener != null)
                    listener.onSuccess(task.getTaskId());
            }else {
                if (listener != null)
                    listener.onFailure(task.getTaskId());
            }
            // Reached on success and on a failed status, so a later start() can run again if the
            // instance is still enabled.
            running = false;
        } catch (Exception e) {
            e.printStackTrace();
            running = false;
            if (listener != null)
                listener.onFailure(task.getTaskId());
        }
    }

    public void start() {
        if (!enabled || running) {
            return;
        }
        running = true;

        boolean isFinish = false;

        File saveDirFile = new File(saveDir);
        File[] tsFiles = null;
        // Any file whose name contains "_all" means the segments need no download, and control
        // jumps to merging.
        if (saveDirFile.isDirectory()&&saveDirFile.length()>0) {
            tsFiles = saveDirFile.listFiles();
            for (File file : tsFiles) {
                if(file.getName().contains("_all")){
                    isFinish = true;
                }
            }
        }

        if(isFinish){
            mergeToMp4();
        }else {
            // The queue is rebuilt on each start so stale entries from an earlier run are dropped.
            pendingTs.clear();
            // tsFiles stays null when the cache directory is missing, so every segment is queued
            // then.
            if (task != null && task.getM3u8Infos() != null && task.getM3u8Infos().size() != 0) {//有数据缓存
                for (int j = 0; j < task.getM3u8Infos().size(); j++) {
                    M3U8Model currentM3U8 = task.getM3u8Infos().get(j);
                    // 跳过已下载的 ts 文件
                    for (int i = 0; i < currentM3U8.getTsInfos().size(); i++) {
                        TsModel tsModel = currentM3U8.getTsInfos().get(i);
                        boolean isContains = false;
                        if (tsFiles != null && tsFiles.length > 0) {
                            for (int k = 0; k < tsFiles.length; k++) {
                                // A segment counts as present when a file named exactly
                                // "<fileName>.ts" is in the directory; this lets a restart resume
                                // where it stopped.
                                if (TextUtils.equals(tsFiles[k].getName(), tsModel.getFileName() + ".ts")) {
                                    isContains = true;
                                    continue;
                                }
                            }
                        }
                        if (!isContains) {
                            pendingTs.offer(tsModel);
                        }
                    }
                }
                if (pendingTs.size() > 0) {
                    downloadQueue();
                } else {
                    // Every segment is already on disk, so it merges without downloading.
                    startMerge();
                }
            } else {
                // A task without M3U8 info cannot be downloaded and is reported as failed.
                if (listener != null)
                    listener.onFailure(task.getTaskId());
                return;
            }
        }


    }

    /**
     * Stops work like pause() and also stores status 2 for the task through DownloadDao, even when
     * nothing is running.
     */
    public void cancel() {
        enabled = false;
        if (running) {
            running = false;
            if (listener != null) {
                listener = null;
            }
            OkGo.getInstance().cancelTag("VIDEO_DOWNLOAD_TAG");
        }
        task.setStatus(2);
        DownloadDao.getInstance().update(task);
    }

    /**
     * Clears the flags and drops the listener; downloaded segments stay in the cache directory for
     * a later resume by a new downloader.
     */
    public void pause() {
        enabled = false;
        if (running) {
            running = false;
            if (listener != null) {
                listener = null;
            }
            OkGo.getInstance().cancelTag("VIDEO_DOWNLOAD_TAG");
        }
    }

    /**
     * Callbacks keyed by task id; onProgress receives the combined fraction computed in
     * downloadQueue() and the current request's speed.
     */
    public interface DownloadListener {
        void onFailure(String taskId);

        void onSuccess(String taskId);

        void onMergeStart(String taskId);

        void onProgress(String taskId, float progress, long speed);
    }

}
