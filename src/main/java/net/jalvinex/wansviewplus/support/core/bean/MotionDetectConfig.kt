/*
 * Serializable holder of motion and PIR detection settings, each kept as a nullable string.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class MotionDetectConfig(
    var level: String?,
    var pirDetectRange: String?,
    var pirLingerDuration: String?,
    var susceptiveness: String?,
    var retriggerInterval: String?
) : Serializable
