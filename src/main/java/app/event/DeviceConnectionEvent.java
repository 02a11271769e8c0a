/*
 * Plain holder with public mutable fields, set once by the constructor and read directly by
 * whoever handles the event.
 */
package app.event;

/**
 * A device's connection came up; carries its id and an optional message.
 */
public class DeviceConnectionEvent {
    public String deviceId;
    public String message;

    public DeviceConnectionEvent(String deviceId, String message) {
        this.deviceId = deviceId;
        this.message = message;
    }
}
