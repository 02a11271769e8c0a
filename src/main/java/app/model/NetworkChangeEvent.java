/*
 * Carries one integer index, set by the constructor, in a public field.
 */
package app.model;

public class NetworkChangeEvent {
    public int index;

    public NetworkChangeEvent(int index) {
        this.index = index;
    }

}
