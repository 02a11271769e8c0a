/*
 * Callback that takes two values and returns no result.
 */
package functions;

public interface TwoArgConsumer<T1, T2> {

    void accept(T1 arg1, T2 arg2);
}
