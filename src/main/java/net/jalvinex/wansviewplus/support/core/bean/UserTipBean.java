/*
 * Wraps a list of userTip entries, a nested Serializable class with no fields of its own.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the store's user-tip list.
 */
public class UserTipBean implements Serializable {
    public List<userTip> tips;

    public static class userTip implements Serializable {
    }
}
