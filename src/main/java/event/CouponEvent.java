/*
 * Built empty, so code stays null until the poster assigns the public field.
 */
package event;

/**
 * Posted when the coupon state may have changed; code is the current coupon code, null when none.
 */
public class CouponEvent {
    public String code;

    public CouponEvent() {
    }
}
