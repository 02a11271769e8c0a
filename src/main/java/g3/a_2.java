package g3;

import io.reactivex.Flowable;

import io.reactivex.annotations.Nullable;

/**
 * Holds a key of type K alongside the Flowable behaviour for T; the key may be null.
 */
public abstract class a_2<K, T> extends Flowable<T> {
    final K b;

    protected a_2(@Nullable K k) {
        this.b = k;
    }
}
