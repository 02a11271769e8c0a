/*
 * The token is kept as given; a null token stays null and is not turned into an empty one.
 */
package event;

/**
 * Asks for the session token to be refreshed; an empty token means fetch a new one from the server.
 */
public class TokenRefreshEvent {
    public String token;

    public TokenRefreshEvent(String token) {
        this.token = token;
    }
}
