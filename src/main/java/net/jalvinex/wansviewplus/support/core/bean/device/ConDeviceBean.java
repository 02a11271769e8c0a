/*
 * Plain holder of one device binding; relType and shareStatus are initialised to 1, so a new
 * instance counts as owned, while the other ints start at 0.
 */
package net.jalvinex.wansviewplus.support.core.bean.device;

import java.util.List;

/**
 * A device bound to the account (or shared to it). relType 1 own, 2 shared.
 */
public class ConDeviceBean {
    public String deviceId;
    public int deviceType;
    public String aliasName;
    public String accessKey;
    public String master;
    public String masterUid;
    public List<String> slaves;
    public int relType = 1;
    public int shareStatus = 1;
    public int conStatus;
    public int conType;
    /** Accounts the device is shared to, invitations included. */
    public int invitesNum;
}
