/*
 * Holds one download task row for greenDAO, stored by TaskModelDao and read back through its full
 * constructor or setters. Its playlists form a lazy to-many relation: TaskModelDao.attachEntity
 * hands in a DaoSession, getM3u8Infos asks M3U8ModelDao for playlists carrying this taskId and
 * caches them, and getAllTsMode walks that list to gather every segment. After playlists change in
 * the database, resetM3u8Infos must be called, or the cached list keeps being returned.
 */
package net.jalvinex.wansviewplus.support.core.bean.download;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.entity.DaoSession;

/**
 * A download of recorded video (alert clip or cloud recording groups) of a device.
 * Its playlists are the M3U8Models whose m3u8TaskId is its taskId; status 0 waiting, 1 running.
 */
public class TaskModel {
    /**
     * Null until inserted; TaskModelDao.updateKeyAfterInsert fills it with the row id.
     */
    private Long id;
    private String taskId;
    private String deviceId;
    private String account;
    private int type;
    private int status;
    /**
     * Bound as a double into a REAL column and read back with getFloat, so a float value comes
     * back unchanged.
     */
    private float progress;
    private long speed;
    private int isValid;
    private String pictureUrl;
    private int port;
    private int retryTimes;
    private long time;
    private int tsCount;
    private int duration;
    private int fps;

    /**
     * Not persisted; set only by __setDaoSession, which TaskModelDao.attachEntity calls.
     */
    private transient DaoSession daoSession;
    /**
     * Cache for getM3u8Infos, where null means not loaded yet.
     */
    private List<M3U8Model> m3u8Infos;

    /**
     * Leaves id null, so an insert lets SQLite assign the key.
     */
    public TaskModel() {
    }

    /**
     * Parameter order is the column order that TaskModelDao.readEntity relies on; reorder both
     * together.
     */
    public TaskModel(Long id, String taskId, String deviceId, String account, int type, int status, float progress, long speed, int isValid, String pictureUrl, int port, int retryTimes, long time, int tsCount, int duration, int fps) {
        this.id = id;
        this.taskId = taskId;
        this.deviceId = deviceId;
        this.account = account;
        this.type = type;
        this.status = status;
        this.progress = progress;
        this.speed = speed;
        this.isValid = isValid;
        this.pictureUrl = pictureUrl;
        this.port = port;
        this.retryTimes = retryTimes;
        this.time = time;
        this.tsCount = tsCount;
        this.duration = duration;
        this.fps = fps;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTsCount() {
        return tsCount;
    }

    public void setTsCount(int tsCount) {
        this.tsCount = tsCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The task's playlists in index order, loaded from the database on first access. */
    public List<M3U8Model> getM3u8Infos() {
        if (m3u8Infos == null) {
            // Without a session, as for a task never attached by TaskModelDao, a new empty list is
            // returned on each call and nothing is cached.
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // The query runs outside the lock; racing callers may both query, but only the first
            // list to reach the lock is kept, and later calls return that one.
            List<M3U8Model> infos = daoSession.getM3U8ModelDao()._queryTaskModel_M3u8Infos(taskId);
            synchronized (this) {
                if (m3u8Infos == null) {
                    m3u8Infos = infos;
                }
            }
        }
        return m3u8Infos;
    }

    /**
     * Drops the cache, so the next getM3u8Infos reads the database again.
     */
    public synchronized void resetM3u8Infos() {
        m3u8Infos = null;
    }

    /** All segments of all playlists of the task, in playlist order. */
    public List<TsModel> getAllTsMode() {
        // For example, playlists with 3 and 2 segments give a list of 5, with the first playlist's
        // segments first; a detached task yields an empty list.
        List<TsModel> all = new ArrayList<>();
        for (M3U8Model m3u8 : getM3u8Infos()) {
            all.addAll(m3u8.getTsInfos());
        }
        return all;
    }
}
