/*
 * Holds the pay mode and a nested object with the subscription page and order id; paypal is null
 * unless set.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Answer of a cloud-storage order request paid through PayPal: the pay mode and the page where
 * the user confirms the subscription.
 */
public class RequestBuyBean {
    public String payMode;
    public Url paypal;

    public static class Url {
        public String subscribeUrl;
        public String orderId;
    }
}
