/*
 * Tells whether fewer than 800 ms have passed since the last markTime call.
 */
package crash;

public class ClickThrottle {

    private long lastTime;

    private long intervalMillis = 800;

    public boolean isWithinInterval() {
        return (System.currentTimeMillis() - lastTime) < intervalMillis;
    }

    public void markTime() {
        lastTime = System.currentTimeMillis();
    }
}
