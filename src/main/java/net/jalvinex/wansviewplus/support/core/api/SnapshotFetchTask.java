/*
 * Runs the delayed step of the snapshot chain by requesting info for the one device through the
 * camera's gateway URL.
 */
package net.jalvinex.wansviewplus.support.core.api;

import java.util.Arrays;

class SnapshotFetchTask implements Runnable {

    final SnapshotDelayCallback delayCallback;

    SnapshotFetchTask(SnapshotDelayCallback delayCallback) {
        this.delayCallback = delayCallback;
    }

    @Override
    public void run() {
        // Wraps the single device id in a one-element list, since fetchDeviceInfos takes a list.
        delayCallback.deviceApi.fetchDeviceInfos(delayCallback.camera.getGatewayUrl(), Arrays.asList(delayCallback.deviceId), new SnapshotUrlCallback(this));
    }


}
