/*
 * Immutable record of one replay unit: a start time, an end time and a record type string.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class ReplayUnitBean (
    val startTime: Long,
    val endTime: Long,
    val recordType: String
)
