/*
 * A stateless check with a private constructor, so the class is never instantiated. It is true
 * only for a non-null camera whose deviceMode DeviceInfoDictionary reports as supported.
 */
package sdk;

import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

/**
 * Which cameras a screen talks to through the device SDK connection (ConnectionManager): those of
 * a model the SDK supports. Null (no cached camera) needs none.
 */
public final class DeviceSdkHelper {

    private DeviceSdkHelper() {
    }

    public static boolean needSdkConnection(Camera camera) {
        return camera != null && DeviceInfoDictionary.isSupport(camera.deviceMode);
    }
}
