/*
 * Device id and type, with connection status and type defaulting to 1 and 0.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class CmdDeviceInfoBean(
    val deviceId: String,
    val deviceType: Int,
    val conStatus: Int = 1,
    val conType: Int = 0
)
