/*
 * Holds one device alert, both as parsed from the server and as a row of ALARM_BEAN. In that table
 * AlarmBeanDao stores the three lists as JSON text and every other field as its own column.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One alert of a device (emc alarms-list entry), also kept in the local alarm table.
 * triggerSource: 1 alert, 2 visitor, 4 tamper.
 */
public class AlarmBean implements Serializable {

    /**
     * Boxed so that null can mean not yet inserted; the DAO then lets the table pick the key and
     * writes it back through setId.
     */
    private Long id;
    public String did;
    public String cdate;
    public String ctime;
    public String cts;
    /**
     * Primitive, so it is always written to the table; a bean that never set it stores 0.
     */
    public int human;
    public int face;
    public String triggerSource;
    public long tsStart;
    public long tsEnd;
    public List<ItemInfoBean> avs;
    public List<ItemInfoBean> images;
    public List<Cognitives> cognitives;

    public AlarmBean() {
    }

    /**
     * Argument order follows the table's column order, which AlarmBeanDao.readEntity relies on
     * when it builds a bean from a cursor.
     */
    public AlarmBean(Long id, String did, String cdate, String ctime, String cts, int human, int face,
                     String triggerSource, long tsStart, long tsEnd, List<ItemInfoBean> avs,
                     List<ItemInfoBean> images, List<Cognitives> cognitives) {
        this.id = id;
        this.did = did;
        this.cdate = cdate;
        this.ctime = ctime;
        this.cts = cts;
        this.human = human;
        this.face = face;
        this.triggerSource = triggerSource;
        this.tsStart = tsStart;
        this.tsEnd = tsEnd;
        this.avs = avs;
        this.images = images;
        this.cognitives = cognitives;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** A picture or clip of an alert. */
    public static class ItemInfoBean implements Serializable {
        public String url;
    }

    /** What the device recognised in an alert, e.g. "humanoid" or "face". */
    public static class Cognitives implements Serializable {
        public String type;
    }
}
