/*
 * The url is stored as passed and read straight from the public field.
 */
package net.jalvinex.store.bean;

/**
 * Asks the screen showing the order to open the Alipay payment page at url.
 */
public class AlipayEvent {
    public String url;

    public AlipayEvent(String url) {
        this.url = url;
    }
}
