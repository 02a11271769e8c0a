/*
 * Models reading with two receivers: the property and its getter are both invocable as a Function2
 * from (D, E) to V.
 */
package app.reflect

import kotlin.SinceKotlin

/**
 * Represents a property with two receiver parameters.
 */
interface ExtensionProperty<D, E, out V> : PropertyDescriptor<V>, Function2<D, E, V> {
    @SinceKotlin("1.1")
    fun getDelegate(receiver1: D, receiver2: E): Any?

    val getter: Getter<D, E, V>

    interface Getter<D, E, out V> : PropertyDescriptor.Getter<V>, Function2<D, E, V>
}
