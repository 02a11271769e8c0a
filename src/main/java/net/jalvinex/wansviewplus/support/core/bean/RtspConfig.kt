/*
 * Serializable RTSP settings with defaults: disabled, port 554 and verify set to "1".
 */
package net.jalvinex.wansviewplus.support.core.bean

import android.text.TextUtils
import java.io.Serializable

data class RtspConfig(
    var enable: String = "0",
    var port: Int = 554,
    var verify: String = "1"
) : Serializable {

    /**
     * Only the exact string "1" counts as enabled, so values such as "true" or " 1" give false.
     */
    fun isEnable(): Boolean {
        return TextUtils.equals(this.enable, "1")
    }
}
