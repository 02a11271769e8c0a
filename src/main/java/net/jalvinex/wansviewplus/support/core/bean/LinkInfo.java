/*
 * Tracks one connection attempt to a device: the callback to report to, a status code, a validity
 * flag, whether the link is local, and a timestamp. A new object starts out connecting and valid,
 * and reset returns an existing one to that state for reuse. Nothing here is synchronized.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * State of one device link of the device SDK, keyed by the device (or its master) id.
 * status: 0 connecting, 1 connected, 2 disconnected or failed.
 */
public class LinkInfo {

    private final String deviceId;
    private MessageCallback connectCallback;
    private int status;
    private boolean valid = true;
    private boolean lan;
    private long timestamp;

    /**
     * status starts at 0; valid starts true from its field initialiser, while lan is false and
     * timestamp is 0 by default.
     */
    public LinkInfo(String deviceId, MessageCallback callback) {
        this.deviceId = deviceId;
        this.connectCallback = callback;
        this.status = 0;
    }

    /** Makes a dropped or failed link usable again for a new connect attempt. */
    public void reset(MessageCallback callback) {
        // A null callback keeps the previous one, so reset(null) retries with the same listener.
        if (callback != null) {
            this.connectCallback = callback;
        }
        this.status = 0;
        this.valid = true;
        this.lan = false;
        this.timestamp = 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public MessageCallback getConnectCallback() {
        return connectCallback;
    }

    public void setConnectCallback(MessageCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isLan() {
        return lan;
    }

    public void setLan(boolean lan) {
        this.lan = lan;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** 1 local network, 2 relayed through the server (P2P otherwise). */
    public int getConnectType() {
        // Only 1 or 2 can come back: lan true gives 1, and every other case gives 2.
        return lan ? 1 : 2;
    }

    public interface MessageCallback {
        void onConnectSuccess(LinkInfo linkInfo);

        void onConnectFail(String deviceId, int code);
    }

    /**
     * Because it extends MessageCallback, an object of this type can be stored as the connect
     * callback.
     */
    public interface MessageAdvancedCallback extends MessageCallback {
        void onConnecting(String deviceId);
    }
}
