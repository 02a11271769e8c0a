package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

/**
 * Result of a store update call (cancel, delete, relate an order).
 */
public class UpdateBean implements Serializable {
    /** The outcome; "false" when the update did not happen. */
    public String value;
}
