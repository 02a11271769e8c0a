/*
 * Versioned holder for optional time zone and time district lists.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class TimezoneInfo(val version: String, val timeZones: List<Timezone>?, val tzDistricts: List<TimeDistricts>?)
