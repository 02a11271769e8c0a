/*
 * Pairs the inherited one-receiver getter with a setter invoked as (receiver, value), returning
 * Unit.
 */
package app.reflect


/**
 * Represents a mutable property with a single receiver parameter.
 */
interface MutableMemberProperty<T, V> : MemberProperty<T, V>, PropertyDescriptor<V> {

    val setter: Setter<T, V>

    interface Setter<T, V> : Accessor<V>, Function2<T, V, Unit>
}
