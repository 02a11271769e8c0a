/*
 * Holds one district of a time zone, with the zone's keys and one name per language.
 * TimeZoneInfoBean reads tzName, tzUtc and en from it when building a picker row; it uses tzName
 * and tzUtc only where the paired zone has none.
 */
package net.jalvinex.wansviewplus.support.core.bean.timezone;

/**
 * A district of a time zone with its name in the app's languages (greenDAO entity of TZ_DISTRICT_MODEL).
 */
public class TzDistrictModel {
    private Long id;
    /**
     * tzName and tzUtc tie the district to its zone and stand in for the zone's values when no
     * zone is given.
     */
    private String tzName;
    private String tzUtc;
    /**
     * English name. TimeZoneInfoBean uses it both as en and as the displayed district name, so a
     * null here leaves the row's district label empty.
     */
    private String en;
    /**
     * Further localized names, one field per language; TimeZoneInfoBean reads none of them.
     */
    private String zh;
    private String jp;
    private String de;
    private String fr;
    private String it;
    private String es;
    private String pt;
    private String ko;

    public TzDistrictModel() {
    }

    /**
     * Argument order is id, the two zone keys, then the names from en to ko. Swapped String
     * arguments compile silently, so check the order at every call.
     */
    public TzDistrictModel(Long id, String tzName, String tzUtc, String en, String zh, String jp, String de, String fr, String it, String es, String pt, String ko) {
        this.id = id;
        this.tzName = tzName;
        this.tzUtc = tzUtc;
        this.en = en;
        this.zh = zh;
        this.jp = jp;
        this.de = de;
        this.fr = fr;
        this.it = it;
        this.es = es;
        this.pt = pt;
        this.ko = ko;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTzName() {
        return tzName;
    }

    public void setTzName(String tzName) {
        this.tzName = tzName;
    }

    public String getTzUtc() {
        return tzUtc;
    }

    public void setTzUtc(String tzUtc) {
        this.tzUtc = tzUtc;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getIt() {
        return it;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getKo() {
        return ko;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }
}
