/*
 * Wraps a single text string passed in through the constructor.
 */
package app.model;

public class CallTimeoutEvent {
    public String text;
    public CallTimeoutEvent(String text){
        this.text = text;
    }
}
