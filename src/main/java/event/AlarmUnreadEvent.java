/*
 * Built empty, so hasUnread stays false until the poster sets the public field.
 */
package event;

/**
 * Unread alarm state; without the flag the receiver recomputes it from the devices.
 */
public class AlarmUnreadEvent {
    public boolean hasUnread;

    public AlarmUnreadEvent() {
    }
}
