/*
 * Stores one service time zone as a greenDAO entity. TimeZoneModelDao binds and reads these seven
 * fields in constructor order. TimeZoneInfoBean copies tzName, tzGmt, tzValue and tzUtc from it
 * into picker rows.
 */
package net.jalvinex.wansviewplus.support.core.bean.timezone;

/**
 * A time zone from the timezones service (greenDAO entity of TIME_ZONE_MODEL). Rows carry the
 * version of the list they came with.
 */
public class TimeZoneModel {
    /**
     * Null until the row is inserted; TimeZoneModelDao then sets it to the new row id.
     */
    private Long id;
    private String version;
    private String tzName;
    private String tzGmt;
    private String tzValue;
    private String tzUtc;
    /**
     * Stored and read by the DAO, but TimeZoneInfoBean does not take it over into picker rows.
     */
    private String tzString;

    public TimeZoneModel() {
    }

    /**
     * Parameter order matches the column order TimeZoneModelDao reads, from id first to tzString
     * last. Swapping two String arguments still compiles, so check the order at call sites.
     */
    public TimeZoneModel(Long id, String version, String tzName, String tzGmt, String tzValue, String tzUtc, String tzString) {
        this.id = id;
        this.version = version;
        this.tzName = tzName;
        this.tzGmt = tzGmt;
        this.tzValue = tzValue;
        this.tzUtc = tzUtc;
        this.tzString = tzString;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTzName() {
        return tzName;
    }

    public void setTzName(String tzName) {
        this.tzName = tzName;
    }

    public String getTzGmt() {
        return tzGmt;
    }

    public void setTzGmt(String tzGmt) {
        this.tzGmt = tzGmt;
    }

    public String getTzValue() {
        return tzValue;
    }

    public void setTzValue(String tzValue) {
        this.tzValue = tzValue;
    }

    public String getTzUtc() {
        return tzUtc;
    }

    public void setTzUtc(String tzUtc) {
        this.tzUtc = tzUtc;
    }

    public String getTzString() {
        return tzString;
    }

    public void setTzString(String tzString) {
        this.tzString = tzString;
    }
}
