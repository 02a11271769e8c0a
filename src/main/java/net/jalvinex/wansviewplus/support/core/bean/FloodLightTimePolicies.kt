/*
 * Serializable record of one numbered flood light schedule: its enable flag, toggle, start and end
 * times, and weekdays.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class FloodLightTimePolicies(
    val no: Int,
    var enable: Int = 0,
    var toggle: String = "on",
    var startTime: String,
    var endTime: String,
    var weekDays: List<Int>?
) : Serializable
