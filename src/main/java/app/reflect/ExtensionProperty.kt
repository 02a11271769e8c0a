package app.reflect

import kotlin.SinceKotlin
import m4.p_2

/**
 * Represents a property with two receiver parameters.
 */
interface ExtensionProperty<D, E, out V> : PropertyDescriptor<V>, p_2<D, E, V> {
    @SinceKotlin("1.1")
    fun getDelegate(receiver1: D, receiver2: E): Any?

    val getter: Getter<D, E, V>

    interface Getter<D, E, out V> : PropertyDescriptor.Getter<V>, p_2<D, E, V>
}
