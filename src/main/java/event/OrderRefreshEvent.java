package event;

/**
 * The cloud orders should be reloaded; only the type itself is carried.
 */
public class OrderRefreshEvent {
}
