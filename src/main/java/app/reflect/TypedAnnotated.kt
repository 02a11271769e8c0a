/*
 * Combines Reflective and Annotated, parameterized by a covariant type T.
 */
package app.reflect

interface TypedAnnotated<out T> : Reflective, Annotated
