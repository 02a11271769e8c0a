/*
 * Generic envelope for cloud answers. status decides success, code is kept as text and parsed only
 * on demand, and result carries the typed payload.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Envelope of every cloud answer: {"status":"ok"|"fail","code":"...","message":"...","result":{...}}.
 */
public class ResponseBean<T> implements Serializable {
    public String status;
    public String code;
    public String message;
    public T result;

    /** Success depends only on status being "ok" (any case); code is not looked at. */
    public boolean isSuccess() {
        // equalsIgnoreCase also accepts "OK" or "Ok"; "fail", an empty status or a null status
        // give false.
        return !TextUtils.isEmpty(status) && "ok".equalsIgnoreCase(status);
    }

    /** The code as a number; a missing or non-numeric code gives -1. */
    public int getResultCode() {
        try {
            // Example: "1002" gives 1002, while " 12" with a space, or a value beyond the int
            // range, throws inside and gives -1.
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
