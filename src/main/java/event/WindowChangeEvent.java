/*
 * The state is stored as passed; values other than 0 and 1 are not rejected.
 */
package event;

/**
 * The app window state changed: 0 foreground, 1 background.
 */
public class WindowChangeEvent {
    public int state;

    public WindowChangeEvent(int state) {
        this.state = state;
    }
}
