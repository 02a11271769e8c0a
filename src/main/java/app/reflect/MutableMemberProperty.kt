package app.reflect

import m4.p_2

/**
 * Represents a mutable property with a single receiver parameter.
 */
interface MutableMemberProperty<T, V> : MemberProperty<T, V>, PropertyDescriptor<V> {

    val setter: Setter<T, V>

    interface Setter<T, V> : Accessor<V>, p_2<T, V, e4.p_2>
}
