package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortScannerTest {

    @Test
    public void listsFreeLoopbackPortsFrom9500AndSkipsOneInUse() throws Exception {
        try (ServerSocket busy = bindFirstFreePortFrom(9500)) {
            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<List<Integer>> found = new AtomicReference<>();
            new PortScanner().startScan(ports -> {
                found.set(ports);
                done.countDown();
            });
            assertTrue(done.await(60, TimeUnit.SECONDS));
            List<Integer> ports = found.get();
            assertEquals(51, ports.size());
            assertFalse(ports.contains(busy.getLocalPort()));
            for (int port : ports) {
                assertTrue(port >= 9500);
            }
        }
    }

    private static ServerSocket bindFirstFreePortFrom(int port) throws IOException {
        while (true) {
            try {
                return new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            } catch (IOException inUse) {
                port++;
            }
        }
    }
}
