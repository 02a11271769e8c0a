/*
 * Carries the date strings that one answer marks as having alerts, one entry per day.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

/**
 * Days (yyyyMMdd) on which a device has alerts (alarms-calendar answer).
 */
public class AlarmCalendarBean {
    public List<String> cdates;
}
