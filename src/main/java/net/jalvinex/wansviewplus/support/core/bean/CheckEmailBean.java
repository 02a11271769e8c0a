/*
 * Holds two nested flags from the e-mail check. Either nested object is null until set, so check
 * for null before reading isAccount or hasDevice.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

/**
 * Answer of the e-mail bind check: whether the e-mail already has an account, and whether the
 * signed-in account has devices.
 */
public class CheckEmailBean implements Serializable {
    public EmailAccount emailAccount;
    public CurAccount curAccount;

    public static class EmailAccount implements Serializable {
        /** 1 when an account exists for the e-mail, 0 when not. */
        public int isAccount;
    }

    public static class CurAccount implements Serializable {
        /** 1 when the signed-in account has devices, 0 when not. */
        public int hasDevice;
    }
}
