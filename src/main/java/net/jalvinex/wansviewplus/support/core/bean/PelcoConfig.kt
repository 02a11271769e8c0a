/*
 * Serializable holder of Pelco protocol and baud rate settings, both kept as strings.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

class PelcoConfig : Serializable {

    var protocol: String = "auto"
        get() = "d"

    var baudRate: String = "0"
}
