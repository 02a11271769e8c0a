/*
 * Boolean test on one value that must not be null.
 */
package functions;

import io.reactivex.annotations.NonNull;

public interface ValuePredicate<T> {

    boolean test(@NonNull T arg);
}
