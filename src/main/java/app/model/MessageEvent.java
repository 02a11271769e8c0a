/*
 * Holds a start and an end integer, both supplied to the constructor.
 */
package app.model;

public class MessageEvent {
    public int start;
    public int end;

    public MessageEvent(int l, int end) {
        start = l;
        this.end = end;
    }
}
