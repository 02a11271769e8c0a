package event;

/**
 * The devices of a cloud plan changed; only the type itself is carried.
 */
public class CloudPlanChangedEvent {
}
