package g3;

import c3.c_2;

import io.reactivex.annotations.Nullable;

/**
 * Holds a key of type K alongside the c_2 behaviour for T; the key may be null.
 */
public abstract class a_2<K, T> extends c_2<T> {
    final K b;

    protected a_2(@Nullable K k) {
        this.b = k;
    }
}
