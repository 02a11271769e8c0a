/*
 * The id is fixed by the constructor and read through getDeviceId, which returns it unchanged,
 * null included.
 */
package event;

/**
 * The stream of one (sub)device was lost; carries that device id.
 */
public class DeviceMessageEvent {
    private final String deviceId;

    public DeviceMessageEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
