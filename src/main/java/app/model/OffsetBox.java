/*
 * Wraps one integer offset in a public, mutable field.
 */
package app.model;

public class OffsetBox {
    public int offset;

    public OffsetBox(int offset) {
        this.offset = offset;
    }

}
