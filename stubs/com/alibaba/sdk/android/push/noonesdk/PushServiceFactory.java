// Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory of the Alibaba Cloud push
// SDK (not served by a public registry): hands out the one push service of the process.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
