/*
 * Serializable country entry with several name fields, a locale, a continent and a mutable
 * selection flag.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

class CountryCodesBean (
    val code: String,
    val zht: String,
    val en: String,
    val zhs: String,
    val locale: String,
    var continent:String,
    var isSelected:Boolean
) : Serializable {
    /**
     * Always returns the en field, whatever the locale.
     */
    val countryName: String get() {
        return en
    }
    val formatCode: String get() {
        // Left-pads the code with zeros to four characters, so "86" becomes "0086"; codes of four
        // or more characters pass through unchanged.
        return when(code.length){
            1 -> "000$code"
            2 -> "00$code"
            3 -> "0$code"
            else -> code
        }
    }
}
