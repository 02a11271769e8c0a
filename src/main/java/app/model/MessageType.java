/*
 * Exposes static ints NONE, ZERO and ONE and keeps a private position per instance.
 */
package app.model;

public class MessageType {

    public static int NONE = -1;
    public static int ZERO = 0;
    public static int ONE = 1;

    private int position;

    public MessageType(int position) {
        this.position = position;
    }
}
