/*
 * Wraps one description string in a public, mutable field.
 */
package app.model;

public class DescriptionBox {
    public String description;

    public DescriptionBox(String description) {
        this.description = description;
    }
}
