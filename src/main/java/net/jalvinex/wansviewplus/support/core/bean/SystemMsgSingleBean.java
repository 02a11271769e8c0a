/*
 * Wraps one system message that was returned on its own.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * sysmsg-gotone answer.
 */
public class SystemMsgSingleBean {
    public SystemMsgBean message;
}
