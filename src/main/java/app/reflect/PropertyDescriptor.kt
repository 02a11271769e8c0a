/*
 * Shared base for every property kind here, adding const and lateinit flags and a getter that
 * returns V.
 */
package app.reflect

interface PropertyDescriptor<out V> : Property<V> {

    val isConst: Boolean

    val isLateinit: Boolean

    interface Getter<out V> : Callable<V>
}
