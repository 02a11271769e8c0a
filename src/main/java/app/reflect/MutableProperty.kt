package app.reflect

import m4.l_2

/**
 * Represents a mutable property with no receiver parameters.
 */
interface MutableProperty<V> : SimpleProperty<V>, PropertyDescriptor<V> {

    val setter: Setter<V>

    interface Setter<V> : Accessor<V>, l_2<V, e4.p_2>
}
