// Stand-in for com.alibaba.sdk.android.man.MANServiceProvider of the Alibaba mobile analytics SDK
// (not served by a public registry): hands out the one analytics service of the process.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}
