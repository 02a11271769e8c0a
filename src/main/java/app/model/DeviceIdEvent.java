/*
 * Wraps a single string in the public url field, set by the constructor.
 */
package app.model;

public class DeviceIdEvent {
    public String url;

    public DeviceIdEvent(String url) {
        this.url = url;
    }

}
