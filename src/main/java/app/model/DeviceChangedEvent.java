/*
 * Carries one message string, given at construction, in a public field.
 */
package app.model;

public class DeviceChangedEvent {
    public String message;

    public DeviceChangedEvent(String message) {
        this.message = message;
    }

}
