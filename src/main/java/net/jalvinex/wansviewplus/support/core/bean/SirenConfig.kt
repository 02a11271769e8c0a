/*
 * Serializable siren settings: the toggle defaults to "off", while the nullable auto policy has no
 * default and must be passed.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class SirenConfig(
    var toggle: String = "off",
    var autoPolicy: AutoPolicy?
) : Serializable {
    /**
     * This is a plain class rather than a data class, so equals compares instances by identity.
     */
    class AutoPolicy(
        var enable: String = "0",
        var triggersOn: List<String>
    ) : Serializable
}
