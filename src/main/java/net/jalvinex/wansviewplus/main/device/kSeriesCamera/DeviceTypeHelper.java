/*
 * Picks the model code, or the product name when the code is null or empty, and passes it to
 * PairModelManager.resolveModelType with a null second argument.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera;

import android.text.TextUtils;

/**
 * The add-flow type code of a device already bound (for re-running its network setup), from its
 * model code, or its product name when the model code is empty, by the same table as pairing.
 */
public final class DeviceTypeHelper {

    private DeviceTypeHelper() {
    }

    public static int resolveType(String modelCode, String prdName) {
        return PairModelManager.resolveModelType(TextUtils.isEmpty(modelCode) ? prdName : modelCode, null);
    }
}
