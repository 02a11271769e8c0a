/*
 * The no-argument constructor leaves type at 0, the same as passing 0 explicitly.
 */
package event;

/**
 * Asks listeners to reload their data; type says what changed, 0 when not given.
 */
public class RefreshEvent {
    public int type;

    public RefreshEvent() {
    }

    public RefreshEvent(int type) {
        this.type = type;
    }
}
