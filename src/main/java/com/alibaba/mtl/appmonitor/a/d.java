/*
 * fill loads the fields from a positional argument array, a adds page, monitorPoint and, when set,
 * arg to a JSON object obtained from com.alibaba.mtl.appmonitor.c.a, and clean resets every field
 * to zero or null.
 */
package com.alibaba.mtl.appmonitor.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fields shared by monitor events: a count or type in e, the page, the monitor point and
 * an optional argument.
 */
public abstract class d implements com.alibaba.mtl.appmonitor.c.b {
    public int e;
    public String o;
    public String p;
    public String s;

    public JSONObject a() {
        JSONObject buildCommonJSONObject = com.alibaba.mtl.appmonitor.c.a.a().a(com.alibaba.mtl.appmonitor.c.e.class);
        try {
            buildCommonJSONObject.put("page", this.o);
            buildCommonJSONObject.put("monitorPoint", this.p);
            if (this.s != null) {
                buildCommonJSONObject.put("arg", this.s);
            }
        } catch (JSONException e) {
        }
        return buildCommonJSONObject;
    }

    @Override
    public void clean() {
        this.e = 0;
        this.o = null;
        this.p = null;
        this.s = null;
    }

    @Override
    public void fill(Object... objArr) {
        // Expects an Integer, two Strings and an optional fourth String; a wrong type or fewer
        // than three elements throws. A missing or null fourth element leaves s unchanged, so an
        // earlier arg survives unless clean ran first.
        this.e = ((Integer) objArr[0]).intValue();
        this.o = (String) objArr[1];
        this.p = (String) objArr[2];
        if (objArr.length > 3 && objArr[3] != null) {
            this.s = (String) objArr[3];
        }
    }
}
