/*
 * A single shared instance whose test is whether a camera is non-null and reports itself as a
 * battery camera.
 */
package app.connect;

import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Picks out the cameras whose link is kept only while they are watched: battery cameras, which
 * sleep between uses. Their links are dropped when unused and they show no refresh state.
 */
public enum CameraFilter {
    INSTANCE;

    public boolean matches(Camera camera) {
        return camera != null && camera.isBatteryCamera();
    }
}
