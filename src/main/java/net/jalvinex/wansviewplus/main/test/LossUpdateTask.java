/*
 * Runs on the UI thread to show the measured packet loss in the diagnosis row for the ping task's
 * step (1 SDC, 2 UAC, 3 CAM, 4 WSS); nothing happens once the fragment is destroyed.
 */
package net.jalvinex.wansviewplus.main.test;

import net.jalvinex.homeguardone.R;

class LossUpdateTask implements Runnable {
    final PingTask pingTask;
    final String loss;

    LossUpdateTask(PingTask pingTask, String loss) {
        this.pingTask = pingTask;
        this.loss = loss;
    }

    @Override
    public void run() {
        if (pingTask.fragment.destroyed) {
            return;
        }
        if (pingTask.step == 1) {
            // The loss text goes unchanged into the localized packet-loss template through
            // String.format, and the same template serves all four rows.
            pingTask.fragment.sdcItem.setLoss(String.format(pingTask.fragment.getString(R.string.diagnose_packet_loss), loss));
        } else if (pingTask.step == 2) {
            pingTask.fragment.uacItem.setLoss(String.format(pingTask.fragment.getString(R.string.diagnose_packet_loss), loss));
        } else if (pingTask.step == 3) {
            pingTask.fragment.camItem.setLoss(String.format(pingTask.fragment.getString(R.string.diagnose_packet_loss), loss));
        } else if (pingTask.step == 4) {
            pingTask.fragment.wssItem.setLoss(String.format(pingTask.fragment.getString(R.string.diagnose_packet_loss), loss));
        }
    }
}
