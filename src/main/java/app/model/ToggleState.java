/*
 * Stores a level and an enabled flag from construction; only the flag is exposed, through
 * isEnabled.
 */
package app.model;

public class ToggleState {
    private boolean enabled = false;
    private int level;

    public ToggleState(int l, boolean st) {
        enabled = st;
        level = l;
    }

    public boolean isEnabled(){
        return enabled;
    }
}
