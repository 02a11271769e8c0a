/*
 * A stateless singleton whose single test combines two Camera flags; a null camera never needs a
 * reconnect.
 */
package connect;

import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Decides whether a device's link is dropped when its view goes away, so it is made again when
 * the view comes back.
 */
public class ConnectionChecker {
    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    public static final ConnectionChecker instance = new ConnectionChecker();

    private ConnectionChecker() {
    }

    /**
     * True for a battery camera on its own link (no base station): it sleeps once the link is
     * dropped and is woken by reconnecting. Cameras behind a base station share its link and
     * keep it.
     */
    public boolean needsReconnect(Camera camera) {
        return camera != null && camera.isBatteryCamera() && camera.isSingleCamera();
    }
}
