/*
 * A plain event object whose only data is the public state field.
 */
package app.model;

import android.net.NetworkInfo;

/**
 * Holds a NetworkInfo.State, which may be null; it is stored as given.
 */
public class NetworkStateEvent {
    public NetworkInfo.State state;

    public NetworkStateEvent(NetworkInfo.State state) {
        this.state = state;
    }

}
