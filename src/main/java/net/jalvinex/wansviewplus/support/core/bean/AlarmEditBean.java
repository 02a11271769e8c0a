/*
 * Wraps one alert for the edit list. The constructor copies the alert's fields, and two flags hold
 * the list's state on screen: setSelected() toggles the selection and setSelected(boolean)
 * overwrites it.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

/**
 * An alert in the edit list, with its selection and playing state.
 */
public class AlarmEditBean {
    public String did;
    public String cdate;
    public String ctime;
    public String cts;
    public int human;
    public String triggerSource;
    public List<AlarmBean.ItemInfoBean> avs;
    public List<AlarmBean.ItemInfoBean> images;
    /**
     * Both flags start false and are never taken from the alarm.
     */
    private boolean selected;
    private boolean playing;

    /**
     * The plain fields are copied by value, but avs and images are the same list objects as in the
     * alarm, so a change to one list shows in both; a null alarm throws NullPointerException.
     */
    public AlarmEditBean(AlarmBean alarm) {
        this.did = alarm.did;
        this.cdate = alarm.cdate;
        this.ctime = alarm.ctime;
        this.cts = alarm.cts;
        this.human = alarm.human;
        this.triggerSource = alarm.triggerSource;
        this.avs = alarm.avs;
        this.images = alarm.images;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Toggles the selection. */
    public void setSelected() {
        this.selected = !this.selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
