/*
 * Carries one integer number, set by the constructor, in a public field.
 */
package app.model;

public class PlayStateEvent {
    public int number;

    public PlayStateEvent(int number) {

        this.number = number;
    }

}
