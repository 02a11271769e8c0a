/*
 * Serializable holder of one payment's time and amount; the amount value and its currency are kept
 * as strings, not parsed.
 */
package net.jalvinex.wansviewplus.support.core.bean.cloudPaymentHistory;

import java.io.Serializable;

/**
 * A payment of a cloud storage order (transaction-list entry).
 */
public class TransactionBean implements Serializable {
    public long transactionTs;
    public String amountCurrency;
    public String amountValue;
}
