package net.jalvinex.wansviewplus.support.core.okgo.utils;

import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

/**
 * Helpers of the request layer.
 */
public class HttpUtils {

    /** Posts the runnable to the main thread. */
    public static void runOnUiThread(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}
