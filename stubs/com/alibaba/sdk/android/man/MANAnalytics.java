// Stand-in for com.alibaba.sdk.android.man.MANAnalytics of the Alibaba mobile analytics SDK (not
// served by a public registry): owns the default tracker.
package com.alibaba.sdk.android.man;

public class MANAnalytics {
    private final MANTracker defaultTracker = new MANTracker();

    public MANTracker getDefaultTracker() {
        return defaultTracker;
    }
}
