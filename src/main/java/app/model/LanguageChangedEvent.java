/*
 * Declares a stateless class whose only member is a no-argument constructor.
 */
package app.model;

public class LanguageChangedEvent {

    public LanguageChangedEvent() {
    }
}
