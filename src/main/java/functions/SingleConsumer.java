/*
 * Callback that takes a single value and returns nothing.
 */
package functions;

public interface SingleConsumer<T> {

    void accept(T node);
}
