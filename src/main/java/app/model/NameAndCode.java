/*
 * Pairs a name string with an integer code, both in public fields.
 */
package app.model;

public class NameAndCode {
    public String name;
    public int code;

    public NameAndCode(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
