/*
 * Common base for setters: a Callable yielding Unit, tagged with the property's value type.
 */
package app.reflect

interface Accessor<out V> : Callable<Unit>
