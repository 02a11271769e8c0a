/*
 * Pairs a boolean flag with an integer count, both set at construction.
 */
package app.model;

public class FlagCount {
    public boolean enabled = false;
    public int count;

    public FlagCount(boolean l, int count) {
        enabled = l;
        this.count = count;
    }
}
