package net.jalvinex.wansviewplus.support.core.video;

import java.util.LinkedList;

/**
 * A thread-safe first-in first-out queue of byte blocks, used between the receive, decode and play
 * threads of a player. addLast copies the first size bytes of the block it is given.
 */
public class FIFO {
    private final LinkedList<byte[]> list = new LinkedList<>();

    public synchronized void addLast(byte[] data, int size) {
        if (data == null || size <= 0) {
            return;
        }
        byte[] copy = new byte[Math.min(size, data.length)];
        System.arraycopy(data, 0, copy, 0, copy.length);
        list.addLast(copy);
    }

    public synchronized byte[] removeHead() {
        return list.isEmpty() ? null : list.removeFirst();
    }

    public synchronized boolean isEmpty() {
        return list.isEmpty();
    }

    public synchronized int getNum() {
        return list.size();
    }

    public synchronized void removeAll() {
        list.clear();
    }
}
