/*
 * Holds an enabled flag set at construction plus a counter that starts at zero.
 */
package app.model;

public class BindResultEvent {
    public boolean enabled;
    public int counter = 0;

    public BindResultEvent(boolean l) {
        enabled = l;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
