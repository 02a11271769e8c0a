package event;

/**
 * A new system message arrived; only the type itself is carried.
 */
public class SystemMsgEvent {
}
