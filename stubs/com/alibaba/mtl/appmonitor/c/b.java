// Stand-in for com.alibaba.mtl.appmonitor.c.b of the Alibaba app-monitor SDK (not served by a
// public registry; the name is the SDK's own shrunk one): an object the pool a hands out again
// after clean(), refilled with fill().
package com.alibaba.mtl.appmonitor.c;

public interface b {
    void clean();

    void fill(Object... args);
}
