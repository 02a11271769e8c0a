/*
 * Builds one picker row, either from a service TimezoneInfo or from a stored zone plus district.
 * After construction only the selected flag changes. Zone values take precedence; a district fills
 * tzName and tzUtc only where the zone left them null, and it supplies the English name shown as
 * the district.
 */
package net.jalvinex.wansviewplus.support.core.bean.timezone;

import net.jalvinex.wansviewplus.support.core.bean.TimezonesBean;

/**
 * A row of the time zone picker: a zone, optionally narrowed to one district of it.
 */
public class TimeZoneInfoBean {
    private String tzName;
    private String tzGmt;
    private String tzValue;
    private String tzUtc;
    private String en;
    private String districtName;
    /**
     * The only field with a setter; it is false after either constructor.
     */
    private boolean selected;

    /**
     * Copies the zone fields one to one. districtName falls back to tzName when en is null, so a
     * row without an English name still has a label.
     */
    public TimeZoneInfoBean(TimezonesBean.TimezoneInfo info) {
        this.tzName = info.tzName;
        this.tzGmt = info.tzGmt;
        this.tzValue = info.tzValue;
        this.tzUtc = info.tzUtc;
        this.en = info.en;
        this.districtName = info.en != null ? info.en : info.tzName;
    }

    /**
     * Either argument may be null. A null zone leaves tzGmt and tzValue null; a null district
     * leaves en and districtName null.
     */
    public TimeZoneInfoBean(TimeZoneModel zone, TzDistrictModel district) {
        if (zone != null) {
            this.tzName = zone.getTzName();
            this.tzGmt = zone.getTzGmt();
            this.tzValue = zone.getTzValue();
            this.tzUtc = zone.getTzUtc();
        }
        if (district != null) {
            if (this.tzName == null) {
                this.tzName = district.getTzName();
            }
            if (this.tzUtc == null) {
                this.tzUtc = district.getTzUtc();
            }
            this.en = district.getEn();
            // Both en and districtName take the district's English name; the zone sets neither, so
            // nothing is overwritten.
            this.districtName = district.getEn();
        }
    }

    public String getTzName() {
        return tzName;
    }

    public String getTzGmt() {
        return tzGmt;
    }

    public String getTzValue() {
        return tzValue;
    }

    public String getTzUtc() {
        return tzUtc;
    }

    public String getEn() {
        return en;
    }

    public String getDistrictName() {
        // Returns an empty string for a missing name, so a view can show it without a null check.
        return districtName == null ? "" : districtName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
