package event;

/**
 * The alarm list should be checked; only the type itself is carried.
 */
public class AlarmListEvent {
}
