/*
 * Runs on its own thread for one host of a diagnosis step. It resolves the host's IP and hands it
 * to the UI thread through IpUpdateTask. It then measures packet loss with CloudApi and hands that
 * over through LossUpdateTask, so the IP appears before the loss measurement finishes.
 */
package net.jalvinex.wansviewplus.main.test;

import crash.Logger;

import network.CloudApi;

class PingTask implements Runnable {
    final DiagnoseCheckFragment fragment;
    final String host;
    final int step;

    PingTask(DiagnoseCheckFragment fragment, String host, int step) {
        this.fragment = fragment;
        this.host = host;
        this.step = step;
    }

    @Override
    public void run() {
        String ip = CloudApi.resolveIp(host);
        Logger.debug("startPing", "ip:"+ip);
        // Row views may only be changed on the main thread, hence runOnUiThread.
        fragment.activity.runOnUiThread(new IpUpdateTask(this, ip));
        String packetLoss = CloudApi.measurePacketLoss(host, 4, 200);
        fragment.activity.runOnUiThread(new LossUpdateTask(this, packetLoss));
        Logger.debug("startPing", "loss:"+packetLoss);
    }
}
