// Stand-in for com.alibaba.mtl.appmonitor.c.e of the Alibaba app-monitor SDK (not served by a
// public registry; the name is the SDK's own shrunk one): a pooled JSON object.
package com.alibaba.mtl.appmonitor.c;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class e extends JSONObject implements b {
    @Override
    public void clean() {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String key : keys) {
            remove(key);
        }
    }

    @Override
    public void fill(Object... args) {
    }
}
