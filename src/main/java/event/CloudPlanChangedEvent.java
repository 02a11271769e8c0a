package event;

/**
 * The devices of a cloud plan changed; only the type itself is carried. A device joining a plan
 * is a CloudAddEvent, so subscribers of either type receive it.
 */
public class CloudPlanChangedEvent extends CloudAddEvent {
}
