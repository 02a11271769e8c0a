/*
 * Wraps one boolean that is false unless passed to the second constructor.
 */
package app.model;

public class FlagBox {
    public boolean enabled = false;

    public FlagBox() {
    }

    public FlagBox(boolean enabled) {
        this.enabled = enabled;
    }
}
