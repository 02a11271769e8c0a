/*
 * Declares a stateless class with only an empty no-argument constructor.
 */
package app.model;

public class PurchaseSuccessEvent {
    public PurchaseSuccessEvent(){
        //no-op
    }
}
