/*
 * Models a property with no receiver: reading is a Function0 call on the property or on its
 * getter, and delegate is exposed untyped as Any?.
 */
package app.reflect

import kotlin.SinceKotlin

/**
 * Represents a property with no receiver parameters.
 */
interface SimpleProperty<V> : PropertyDescriptor<V>, Function0<V> {
    @SinceKotlin("1.1")
    val delegate: Any?

    val getter: Getter<V>

    interface Getter<out V> : PropertyDescriptor.Getter<V>, Function0<V>
}
