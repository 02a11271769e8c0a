package net.jalvinex.store;

/**
 * The Alipay payment page of an order (the "url" extra, from an AlipayEvent), shown in the store's
 * web view. Whether the order was paid is the store's to say afterwards; this screen decides
 * nothing.
 */
public class AliH5PayActivity extends StoreWebActivity {
}
