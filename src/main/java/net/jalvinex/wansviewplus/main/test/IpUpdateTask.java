/*
 * Runs on the UI thread to label the diagnosis row for the ping task's step (1 SDC, 2 UAC, 3 CAM,
 * 4 WSS) with "IP:" and the resolved address.
 */
package net.jalvinex.wansviewplus.main.test;

class IpUpdateTask implements Runnable {
    final PingTask pingTask;
    final String ip;

    IpUpdateTask(PingTask pingTask, String ip) {
        this.pingTask = pingTask;
        this.ip = ip;
    }

    @Override
    public void run() {
        // Does nothing once the fragment is destroyed, since its views are gone.
        if (pingTask.fragment.destroyed) {
            return;
        }
        if (pingTask.step == 1) {
            pingTask.fragment.sdcItem.setIp("IP:" + ip);
        } else if (pingTask.step == 2) {
            pingTask.fragment.uacItem.setIp("IP:" + ip);
        } else if (pingTask.step == 3) {
            pingTask.fragment.camItem.setIp("IP:" + ip);
        } else if (pingTask.step == 4) {
            pingTask.fragment.wssItem.setIp("IP:" + ip);
        }
    }
}
