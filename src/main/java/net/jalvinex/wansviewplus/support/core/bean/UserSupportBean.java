/*
 * Wraps the list of tips returned by a support-centre call.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the support-centre tip lists.
 */
public class UserSupportBean implements Serializable {
    public List<UserSupportTipBean> tips;
}
