// Stand-in for Brigadier's CommandContext.
package com.mojang.brigadier.context;

import java.util.Map;

public record CommandContext<S>(S getSource, Map<String, Object> arguments) {
    public S getSource() { return getSource; }

    public <V> V getArgument(String name, Class<V> type) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // Mismatched types throw ClassCastException, unlike Brigadier's IllegalArgumentException.
        return type.cast(v);
    }
}
