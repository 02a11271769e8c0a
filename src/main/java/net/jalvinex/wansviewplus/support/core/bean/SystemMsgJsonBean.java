/*
 * Wraps the list of system messages returned by a list call.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.util.List;

/**
 * sysmsg-list answer.
 */
public class SystemMsgJsonBean {
    public List<SystemMsgBean> messages;
}
