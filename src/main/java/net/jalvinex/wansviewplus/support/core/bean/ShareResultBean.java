package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Answer of a share request.
 */
public class ShareResultBean {
}
