/*
 * Timezone entry with a name, a UTC string, a required English label and nullable labels for other
 * languages.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class TimeDistricts(
   val tzName: String,
   val tzUtc: String,
   val en: String,
   val zh: String?,
   val jp: String?,
   val de: String?,
   val fr: String?,
   val it: String?,
   val es: String?,
   val pt: String?,
   val ko: String?
)
