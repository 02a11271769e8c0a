/*
 * Plain serializable holder of four public string fields, with no logic of its own.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.Serializable;

public class AccountNodeBean implements Serializable {
    public String crCode;
    public String accountExisted;
    public String sdcUrl;
    public String uacNodeUrl;
}
