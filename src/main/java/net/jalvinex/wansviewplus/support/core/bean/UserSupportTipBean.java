/*
 * Holds one tip's text, image urls, and button label and action, plus remindTimes and remindLimit
 * as int counters.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

/**
 * One support-centre tip.
 */
public class UserSupportTipBean implements Serializable {
    public String tipId;
    public String tipTitle;
    public String tipSummary;
    public String tipContentUrl;
    public String notifyTitleImgUrl;
    public String tipHdrImgUrl;
    public String notifyMoreBtnLabel;
    public String notifyMoreBtnAction;
    public int remindTimes;
    public int remindLimit;
}
