package app.reflect

import kotlin.SinceKotlin
import m4.a_2

/**
 * Represents a property with no receiver parameters.
 */
interface SimpleProperty<V> : PropertyDescriptor<V>, a_2<V> {
    @SinceKotlin("1.1")
    val delegate: Any?

    val getter: Getter<V>

    interface Getter<out V> : PropertyDescriptor.Getter<V>, a_2<V>
}
