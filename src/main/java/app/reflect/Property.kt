package app.reflect

/** A property whose value is of type [V]. */
interface Property<out V> : Callable<V>
