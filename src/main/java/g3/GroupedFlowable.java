/*
 * Subclasses supply the Flowable subscription behaviour. This class only fixes the key at
 * construction, and the key can be read within its package.
 */
package g3;

import io.reactivex.Flowable;

import io.reactivex.annotations.Nullable;

/**
 * Holds a key of type K alongside the Flowable behaviour for T; the key may be null.
 */
public abstract class GroupedFlowable<K, T> extends Flowable<T> {
    final K key;

    protected GroupedFlowable(@Nullable K key) {
        this.key = key;
    }
}
