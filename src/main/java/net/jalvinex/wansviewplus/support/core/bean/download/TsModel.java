/*
 * Holds one downloaded playlist segment as a greenDAO entity. TsModelDao writes its five fields to
 * the TS_MODEL columns and rebuilds it from a cursor. Rows that share one tsId form a playlist's
 * segment list, which the DAO returns ordered by id.
 */
package net.jalvinex.wansviewplus.support.core.bean.download;

/**
 * A segment of a playlist; its tsId is the playlist's m3u8Id.
 */
public class TsModel {
    /**
     * Null until the row is inserted; TsModelDao.updateKeyAfterInsert then copies the SQLite row
     * id into it.
     */
    private Long id;
    private String tsId;
    private String locationUrl;
    private String fileName;
    /**
     * A primitive, so it defaults to 0 and is always written, matching the NOT NULL DURATION
     * column.
     */
    private int duration;

    public TsModel() {
    }

    public TsModel(Long id, String tsId, String locationUrl, String fileName, int duration) {
        this.id = id;
        this.tsId = tsId;
        this.locationUrl = locationUrl;
        this.fileName = fileName;
        this.duration = duration;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTsId() {
        return tsId;
    }

    public void setTsId(String tsId) {
        this.tsId = tsId;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public void setLocationUrl(String locationUrl) {
        this.locationUrl = locationUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
