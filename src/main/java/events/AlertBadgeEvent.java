/*
 * count is an amount to add, not a total, and the constructor stores it unchecked.
 */
package events;

/**
 * Adds count to the alert badge.
 */
public class AlertBadgeEvent {
    public int count;

    public AlertBadgeEvent(int count) {
        this.count = count;
    }
}
