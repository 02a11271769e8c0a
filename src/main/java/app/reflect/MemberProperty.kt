/*
 * Models reading through one receiver: the property and its getter are both invocable as a
 * Function1 from T to V.
 */
package app.reflect

import kotlin.SinceKotlin

/**
 * Represents a property with a single receiver parameter.
 */
interface MemberProperty<T, out V> : PropertyDescriptor<V>, Function1<T, V> {
    @SinceKotlin("1.1")
    fun getDelegate(receiver: T): Any?

    val getter: Getter<T, V>

    interface Getter<T, out V> : PropertyDescriptor.Getter<V>, Function1<T, V>
}
