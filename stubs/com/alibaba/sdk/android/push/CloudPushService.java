// Stand-in for com.alibaba.sdk.android.push.CloudPushService of the Alibaba Cloud push SDK (not
// served by a public registry). It keeps the device's tags locally (there is no push server to
// tell) and answers through the callback as the SDK does: a tag call with no tags fails.
package com.alibaba.sdk.android.push;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class CloudPushService {
    /** Target 1: the tags are bound to this device. */
    public static final int DEVICE_TARGET = 1;

    private final Set<String> deviceTags = Collections.synchronizedSet(new LinkedHashSet<>());

    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        if (target != DEVICE_TARGET || tags == null || tags.length == 0) {
            fail(callback, "invalid tags");
            return;
        }
        deviceTags.addAll(Arrays.asList(tags));
        succeed(callback, tags);
    }

    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        if (target != DEVICE_TARGET || tags == null || tags.length == 0) {
            fail(callback, "invalid tags");
            return;
        }
        deviceTags.removeAll(Arrays.asList(tags));
        succeed(callback, tags);
    }

    private static void succeed(CommonCallback callback, String[] tags) {
        if (callback != null) {
            callback.onSuccess(String.join(",", tags));
        }
    }

    private static void fail(CommonCallback callback, String message) {
        if (callback != null) {
            callback.onFailed("-1", message);
        }
    }
}
