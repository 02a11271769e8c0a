/*
 * Wraps one order string in a nested object; alipay stays null unless set.
 */
package net.jalvinex.wansviewplus.support.core.bean;

/**
 * Answer of a cloud-storage order request paid through Alipay: the order string handed to the
 * Alipay SDK.
 */
public class RequestBuyCnBean {
    public Alipay alipay;

    public static class Alipay {
        public String orderString;
    }
}
