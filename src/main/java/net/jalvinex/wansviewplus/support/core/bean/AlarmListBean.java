package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

/**
 * A page of a device's alerts (alarms-list answer).
 */
public class AlarmListBean {
    public List<AlarmBean> alarms;
}
