// Stand-in for com.p2p.CONN_AUTH of the cameras' P2P SDK (native, not served by a public registry):
// the credentials of APP_connect, the device's access key and the caller's clock in seconds.
package com.p2p;

public class CONN_AUTH {
    final byte[] key;
    final int keyLen;
    final long timeStart;
    final long timeEnd;
    final byte flag;

    public CONN_AUTH(byte[] key, int keyLen, long timeStart, long timeEnd, byte flag) {
        this.key = key;
        this.keyLen = keyLen;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.flag = flag;
    }
}
