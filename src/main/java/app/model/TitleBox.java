/*
 * Wraps one title string in a public, mutable field.
 */
package app.model;

public class TitleBox {
    public String title;

    public TitleBox(String title) {
        this.title = title;
    }
}
