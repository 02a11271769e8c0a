// Stand-in for com.alibaba.mtl.appmonitor.c.a_2 of the Alibaba app-monitor SDK (not served by a
// public registry; the name is the SDK's own shrunk one): the SDK's object pool. a() is the pool;
// a(type, args) hands out a filled object of that type (here always a new one, since nothing in the
// app gives objects back).
package com.alibaba.mtl.appmonitor.c;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public <T extends b_2> T a(Class<T> type, Object... args) {
        T item;
        try {
            item = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        item.fill(args);
        return item;
    }
}
