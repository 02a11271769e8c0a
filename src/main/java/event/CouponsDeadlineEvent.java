/*
 * The text is kept exactly as passed to the constructor; nothing is trimmed or checked, so null
 * passes through too.
 */
package event;

/**
 * The coupons deadline text of the account, empty when there is none.
 */
public class CouponsDeadlineEvent {
    public String couponsDeadline;

    public CouponsDeadlineEvent(String couponsDeadline) {
        this.couponsDeadline = couponsDeadline;
    }
}
