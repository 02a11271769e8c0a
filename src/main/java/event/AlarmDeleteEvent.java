/*
 * Carries one public int set by the constructor; receivers read position straight from the field.
 */
package event;

/**
 * An alarm row was removed; position is its index in the list.
 */
public class AlarmDeleteEvent {
    public int position;

    public AlarmDeleteEvent(int position) {
        this.position = position;
    }
}
