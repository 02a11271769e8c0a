/*
 * Adds writing to ExtensionProperty: the setter takes both receivers and the new value as a
 * Function3 returning Unit, alongside the inherited getter.
 */
package app.reflect


/**
 * Represents a mutable property with two receiver parameters.
 */
interface MutableExtensionProperty<D, E, V> : ExtensionProperty<D, E, V>, PropertyDescriptor<V> {

    val setter: Setter<D, E, V>

    /**
     * Represents the setter of the [MutableExtensionProperty] property.
     * Allows to set property value with two receiver parameters.
     */
    interface Setter<D, E, V> : Accessor<V>, Function3<D, E, V, Unit>
}
