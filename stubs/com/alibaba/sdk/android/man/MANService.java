// Stand-in for com.alibaba.sdk.android.man.MANService of the Alibaba mobile analytics SDK (not
// served by a public registry).
package com.alibaba.sdk.android.man;

public class MANService {
    private final MANAnalytics analytics = new MANAnalytics();

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }
}
