// Stand-in for com.alibaba.sdk.android.man.MANTracker of the Alibaba mobile analytics SDK (not
// served by a public registry). There is no analytics server here: sent hits are kept in memory.
package com.alibaba.sdk.android.man;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MANTracker {
    private final List<Map<String, String>> sent = Collections.synchronizedList(new ArrayList<>());

    public void send(Map<String, String> hit) {
        if (hit != null) {
            sent.add(hit);
        }
    }
}
