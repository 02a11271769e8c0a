/*
 * Wraps one label string in a public, mutable field.
 */
package app.model;

public class LabelBox {
    public String label;

    public LabelBox(String label) {
        this.label = label;
    }

}
