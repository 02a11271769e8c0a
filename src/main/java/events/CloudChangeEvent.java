/*
 * The push type text is stored as passed and left public for receivers to read.
 */
package events;

/**
 * A cloud-plan push arrived; type is the push type.
 */
public class CloudChangeEvent {
    public String type;

    public CloudChangeEvent(String type) {
        this.type = type;
    }
}
