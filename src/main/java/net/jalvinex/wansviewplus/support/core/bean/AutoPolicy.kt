/*
 * Serializable automatic policy made of an enable flag, a lighting duration defaulting to 1 and a
 * list of trigger names.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class AutoPolicy (
    var enable: Int,
    var lightingDur: Int = 1,
    var triggersOn: List<String>
) : Serializable
