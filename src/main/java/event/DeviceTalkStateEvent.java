/*
 * Three values are fixed at construction and read back unchanged through getters. getState is true
 * when talk was switched on and false when it was switched off. The device id and the peer id are
 * kept exactly as the poster passes them.
 */
package event;

/**
 * Talk on a device was switched on or off; carries the device id, the peer (sub)device id and the state.
 */
public class DeviceTalkStateEvent {
    private final String deviceId;
    private final String peerId;
    private final boolean state;

    public DeviceTalkStateEvent(String deviceId, String peerId, boolean state) {
        this.deviceId = deviceId;
        this.peerId = peerId;
        this.state = state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPeerId() {
        return peerId;
    }

    public boolean getState() {
        return state;
    }
}
