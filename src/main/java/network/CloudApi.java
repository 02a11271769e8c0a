/*
 * Both methods turn the target into a host with hostOf and resolve it through InetAddress. A
 * failure becomes an empty string or a lost probe instead of being thrown.
 */
package network;

import java.net.InetAddress;
import java.net.URI;

/**
 * Address look-ups for the network diagnosis: the IP a target resolves to and how many echo
 * probes to it go unanswered. Targets may be given as a bare host or as a URL.
 */
public class CloudApi {

    /** The IP the target's host resolves to, or "" when it does not resolve. */
    public static String resolveIp(String target) {
        try {
            return InetAddress.getByName(hostOf(target)).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends count echo probes to the target's host, each waiting up to timeoutMs, and returns the
     * share that got no answer, e.g. "25%". A host that does not resolve loses every probe.
     */
    public static String measurePacketLoss(String target, int count, int timeoutMs) {
        // A zero or negative count reports no loss, and this also avoids dividing by zero below.
        if (count <= 0) {
            return "0%";
        }
        int lost = 0;
        InetAddress address = null;
        try {
            address = InetAddress.getByName(hostOf(target));
        } catch (Exception e) {
            lost = count;
        }
        // When resolution failed, address stays null, so the loop never runs and all count probes
        // are already counted as lost.
        for (int i = 0; address != null && i < count; i++) {
            try {
                if (!address.isReachable(timeoutMs)) {
                    lost++;
                }
            } catch (Exception e) {
                lost++;
            }
        }
        // Integer division rounds down: 1 lost of 3 gives 33%, and all lost gives 100%.
        return (lost * 100 / count) + "%";
    }

    private static String hostOf(String target) {
        // Only targets with a scheme are parsed; a bare host, or a URL with no host part, is
        // returned unchanged. A malformed URL makes URI.create throw, which both callers catch.
        if (target != null && target.contains("://")) {
            String host = URI.create(target.trim()).getHost();
            if (host != null) {
                return host;
            }
        }
        return target;
    }
}
