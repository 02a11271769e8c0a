/*
 * Adds to SimpleProperty a setter that is called with only the new value.
 */
package app.reflect


/**
 * Represents a mutable property with no receiver parameters.
 */
interface MutableProperty<V> : SimpleProperty<V>, PropertyDescriptor<V> {

    val setter: Setter<V>

    interface Setter<V> : Accessor<V>, Function1<V, Unit>
}
