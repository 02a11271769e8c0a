/*
 * The flag is stored as passed and read by receivers straight from the public field.
 */
package events;

/**
 * Asks the alert list to reload; refresh says whether to bypass what is cached.
 */
public class AlertRefreshEvent {
    public boolean refresh;

    public AlertRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
