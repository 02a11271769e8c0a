/*
 * Serializable holder of one share; the sender, receiver and operation statuses are plain strings,
 * and createTs is a long.
 */
package net.jalvinex.wansviewplus.support.core.bean.device;

import java.io.Serializable;

/**
 * A share of a device between two accounts, as sender or receiver sees it.
 */
public class ShareDeviceBean implements Serializable {
    public String deviceId;
    public String senderUid;
    public String senderName;
    public String receiverUid;
    public String receiverName;
    public String receiverType;
    public String sendStatus;
    public String rcvStatus;
    public String optStatus;
    public long createTs;
    /**
     * Nested Ext must stay Serializable for this class to serialize.
     */
    public Ext ext;

    /** Details of the shared device. */
    public static class Ext implements Serializable {
        public String prodName;
    }
}
