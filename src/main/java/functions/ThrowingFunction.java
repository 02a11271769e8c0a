/*
 * Maps a value that must not be null to a result.
 */
package functions;

import io.reactivex.annotations.NonNull;

public interface ThrowingFunction<T, R> {

    R apply(@NonNull T node);
}
