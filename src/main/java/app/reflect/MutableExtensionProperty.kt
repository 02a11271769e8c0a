package app.reflect

import m4.q_2

/**
 * Represents a mutable property with two receiver parameters.
 */
interface MutableExtensionProperty<D, E, V> : ExtensionProperty<D, E, V>, PropertyDescriptor<V> {

    val setter: Setter<D, E, V>

    /**
     * Represents the setter of the [MutableExtensionProperty] property.
     * Allows to set property value with two receiver parameters.
     */
    interface Setter<D, E, V> : Accessor<V>, q_2<D, E, V, e4.p_2>
}
