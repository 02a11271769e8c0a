/*
 * Wraps one int value in a public, mutable field.
 */
package app.model;

public class IntBox {
    public int value;

    public IntBox(int value){
        this.value = value;
    }
}
