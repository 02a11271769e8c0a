/*
 * Carries one name string, supplied to the constructor, in a public field.
 */
package app.model;

public class LoginEvent {
    public String name;
    public LoginEvent(String name){
        this.name = name;
    }
}
