package app.model;

import android.net.NetworkInfo;

/**
 * Holds a NetworkInfo.State, which may be null; it is stored as given.
 */
public class NetworkChangeEvent2 {
    public NetworkInfo.State state;

    public NetworkChangeEvent2(NetworkInfo.State state) {
        this.state = state;
    }

}
