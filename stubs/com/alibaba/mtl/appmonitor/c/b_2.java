// Stand-in for com.alibaba.mtl.appmonitor.c.b_2 of the Alibaba app-monitor SDK (not served by a
// public registry; the name is the SDK's own shrunk one): an object the pool a_2 hands out again
// after clean(), refilled with fill().
package com.alibaba.mtl.appmonitor.c;

public interface b_2 {
    void clean();

    void fill(Object... args);
}
