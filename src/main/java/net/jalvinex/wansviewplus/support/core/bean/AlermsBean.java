package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

/**
 * Latest alerts over the account's devices (alarms-survey answer).
 */
public class AlermsBean {
    public List<AlarmBean> alarms;
}
