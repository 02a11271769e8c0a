/*
 * One no-argument method, so a lambda or method reference can implement it.
 */
package callback;

/**
 * Told when a control view closes itself.
 */
public interface OnCloseListener {
    void onClose();
}
