/*
 * Serializable holder of the PIR linger duration, detection range and level as nullable strings.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class PirConfig(
    var lingerDuration: String?,
    var detectionRange: String?,
    var level: String?
) : Serializable
