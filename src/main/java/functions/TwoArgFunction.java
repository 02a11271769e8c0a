/*
 * Combines two values that must not be null into a non-null result.
 */
package functions;

import io.reactivex.annotations.NonNull;

public interface TwoArgFunction<T1, T2, R> {

    @NonNull
    R apply(@NonNull T1 arg1, @NonNull T2 arg2);
}
