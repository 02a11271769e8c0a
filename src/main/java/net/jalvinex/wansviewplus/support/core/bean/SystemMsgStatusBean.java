/*
 * Holds an int flag telling whether unread system messages exist.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * sysmsg-status answer: status 1 when there are unread messages.
 */
public class SystemMsgStatusBean {
    public int status;
}
