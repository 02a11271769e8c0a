/*
 * type is final and read through getType, while isShow is a public field that any holder of the
 * event may still change.
 */
package event;

/**
 * Shows or hides a prompt dot: type 0 is the buy-cloud prompt, 1 the bind-email prompt.
 */
public class ShowPointEvent {
    private final int type;
    public boolean isShow;

    public ShowPointEvent(int type, boolean isShow) {
        this.type = type;
        this.isShow = isShow;
    }

    public int getType() {
        return type;
    }
}
