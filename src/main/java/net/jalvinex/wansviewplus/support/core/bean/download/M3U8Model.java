/*
 * Holds one download playlist row for greenDAO, filled by M3U8ModelDao through the full
 * constructor or the setters. Its segment list is a lazy to-many relation:
 * M3U8ModelDao.attachEntity hands in a DaoSession, getTsInfos asks TsModelDao for rows matching
 * m3u8Id and caches them, and resetTsInfos drops the cache so the next call queries again.
 */
package net.jalvinex.wansviewplus.support.core.bean.download;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.entity.DaoSession;

/**
 * A playlist of a download task. Its segments are the TsModels whose tsId is its m3u8Id.
 */
public class M3U8Model {
    private Long id;
    private String m3u8Id;
    private String m3u8TaskId;
    private String locationUrl;
    private int index;
    private int duration;

    /**
     * Not persisted; null until the DAO attaches the entity, and without it the segments cannot be
     * loaded.
     */
    private transient DaoSession daoSession;
    private List<TsModel> tsInfos;

    public M3U8Model() {
    }

    /**
     * Argument order is the column order M3U8ModelDao.readEntity passes, so both must change
     * together.
     */
    public M3U8Model(Long id, String m3u8Id, String m3u8TaskId, String locationUrl, int index, int duration) {
        this.id = id;
        this.m3u8Id = m3u8Id;
        this.m3u8TaskId = m3u8TaskId;
        this.locationUrl = locationUrl;
        this.index = index;
        this.duration = duration;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getM3u8Id() {
        return m3u8Id;
    }

    public void setM3u8Id(String m3u8Id) {
        this.m3u8Id = m3u8Id;
    }

    public String getM3u8TaskId() {
        return m3u8TaskId;
    }

    public void setM3u8TaskId(String m3u8TaskId) {
        this.m3u8TaskId = m3u8TaskId;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The playlist's segments, loaded from the database on first access. */
    public List<TsModel> getTsInfos() {
        if (tsInfos == null) {
            // A detached model gets a new empty list on each call and nothing is cached, so a call
            // made after attaching still queries.
            if (daoSession == null) {
                return new ArrayList<>();
            }
            // The query runs outside the lock; if two threads race, both query, but the first to
            // take the lock keeps its list and both return it.
            List<TsModel> infos = daoSession.getTsModelDao()._queryM3U8Model_TsInfos(m3u8Id);
            synchronized (this) {
                if (tsInfos == null) {
                    tsInfos = infos;
                }
            }
        }
        return tsInfos;
    }

    public synchronized void resetTsInfos() {
        tsInfos = null;
    }
}
