/*
 * Holds one process-wide, mutable login type string, defaulting to TYPE_LOGIN.
 */
package app.binding

object LoginType {

    @JvmStatic
    var loginType: String = "TYPE_LOGIN"

}
