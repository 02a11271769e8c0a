/*
 * Generic interface with two type parameters and no methods at all.
 */
package functions;

public interface Marker<T1, T2> {
}
