/*
 * Serializable detection settings kept as strings with defaults, where susceptiveness is checked
 * as a number when it is read.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

class DetectionsConfigShareBean : Serializable {
    var name: String = "share"
    var susceptiveness: String = "2"
        // a non-numeric stored value reads as the default "2"
        get() {
            var susceptiveness = "2"
            try {
                // The parsed number is discarded and the stored string is returned as is, so "07"
                // comes back as "07" and not "7".
                field.toInt()
                susceptiveness = field
            } catch (e: Exception) {

            }
            return susceptiveness
        }
    var fullViewport: String = "1"
    /**
     * The default holds one string of four comma-separated numbers.
     */
    var areas: ArrayList<String> = arrayListOf("0, 0, 10000, 10000")
}
