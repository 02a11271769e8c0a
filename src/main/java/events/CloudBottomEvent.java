/*
 * Both values are final and fixed at construction; receivers read the visibility through
 * isVisible, true to show the button and false to hide it.
 */
package events;

/**
 * Shows or hides a bottom button of the cloud tab; type names the button.
 */
public class CloudBottomEvent {
    private final int type;
    private final boolean visible;

    public CloudBottomEvent(int type, boolean visible) {
        this.type = type;
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
