/*
 * Serializable, mutable holder for a device's private-region settings; when no areas are passed,
 * the list starts with one comma-separated string of four numbers.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class PrivateRegionConfig(
    var enable: String,
    var deviceId: String,
    var name: String,
    var areas: ArrayList<String> = arrayListOf("0, 0, 10000, 10000")
) : Serializable
