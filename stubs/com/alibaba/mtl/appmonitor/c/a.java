// Stand-in for com.alibaba.mtl.appmonitor.c.a of the Alibaba app-monitor SDK (not served by a
// public registry; the name is the SDK's own shrunk one): the SDK's object pool. a() is the pool;
// a(type, args) hands out a filled object of that type (here always a new one, since nothing in the
// app gives objects back).
package com.alibaba.mtl.appmonitor.c;

public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public <T extends b> T a(Class<T> type, Object... args) {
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
