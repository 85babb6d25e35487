// Stand-in for Distant Horizons' DhApi: the event handlers bound by other mods.
package com.seibel.distanthorizons.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DhApi {
    public static final Events events = new Events();

    private DhApi() {
    }

    public static final class Events {
        private final Map<Class<?>, List<Object>> handlers = new ConcurrentHashMap<>();

        public <T> void bind(Class<T> eventType, T handler) {
            handlers.computeIfAbsent(eventType, k -> new ArrayList<>()).add(handler);
        }

        @SuppressWarnings("unchecked")
        public <T> List<T> handlers(Class<T> eventType) {
            return (List<T>) handlers.getOrDefault(eventType, List.of());
        }
    }
}
