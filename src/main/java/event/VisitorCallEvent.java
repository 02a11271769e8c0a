/*
 * Both public strings are stored exactly as passed to the constructor and can be reassigned by any
 * holder of the event.
 */
package event;

/**
 * A visitor rang a doorbell device: the device id and the visitor's avatar url, either may be null.
 */
public class VisitorCallEvent {
    public String deviceId;
    public String avatar;

    public VisitorCallEvent(String deviceId, String avatar) {
        this.deviceId = deviceId;
        this.avatar = avatar;
    }
}
