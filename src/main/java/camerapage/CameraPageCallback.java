/*
 * One no-argument method, so a lambda can serve as the callback.
 */
package camerapage;

/** Tells the camera screen that a page (live or replay) has created its player. */
public interface CameraPageCallback {
    void onPlayerAdded();
}
