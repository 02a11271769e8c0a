/*
 * Wraps one content string in a public, mutable field.
 */
package app.model;

public class ContentBox {
    public String content;

    public ContentBox(String content) {
        this.content = content;
    }

}
