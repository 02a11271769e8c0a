// Stand-in for com.p2p.APP_ENV of the cameras' P2P SDK (native, not served by a public registry):
// the settings handed to AppAPI.APP_init.
package com.p2p;

public class APP_ENV {
    final int nLogLevel;
    final int nReserved;
    final int nMaxSessions;

    public APP_ENV(int nLogLevel, int nReserved, int nMaxSessions) {
        this.nLogLevel = nLogLevel;
        this.nReserved = nReserved;
        this.nMaxSessions = nMaxSessions;
    }
}
