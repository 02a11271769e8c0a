package event;

/**
 * A device was added to a cloud plan; only the type itself is carried.
 */
public class CloudAddEvent {
}
