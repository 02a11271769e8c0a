/*
 * Caches one implementation per interface in a static map keyed by the class asked for. Lookups
 * are synchronized, so several callers cannot load the same type at once. A type with no
 * registration is never cached, so every later call for it searches again.
 */
package locator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Finds the implementation of a service interface registered under META-INF/services (as
 * @AutoService writes it). The first one found is kept and served from then on; null when none is
 * registered.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceLocator() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            Iterator<T> iterator = ServiceLoader.load(type, ServiceLocator.class.getClassLoader()).iterator();
            if (iterator.hasNext()) {
                service = iterator.next();
                services.put(type, service);
            }
        }
        return (T) service;
    }
}
