/*
 * Carries one key string, set by the constructor, in a public field.
 */
package app.model;

public class DeviceRemovedEvent {
    public String key;

    public DeviceRemovedEvent(String key) {
        this.key = key;
    }
}
