package me.xuan.estfc.client;

import java.lang.reflect.Method;

import me.xuan.estfc.Config;

import net.minecraft.world.level.Level;

/**
 * Best-effort bridge to optional Voxy compatibility code. This class must remain
 * non-fatal when the compatibility class is absent or its API changes.
 */
public final class VoxyRefreshService {
    private static final String CLASS_NAME = "me.cortex.voxy.client.core.compat.eclipticseasons.SeasonalSnowRefresher";
    private static final String METHOD_NAME = "startManually";
    private static volatile Method METHOD;
    private static volatile boolean FAILED;

    private VoxyRefreshService() {
    }

    public static void tick(final Level level) {
        if (!Config.voxyPeriodicRefresh()) {
            return;
        }

        // Game time advances 20 ticks per second, so 30 seconds refreshes on every tick divisible
        // by 600.
        if (level.getGameTime() % (Config.voxyPeriodicRefreshSeconds() * 20L) != 0L) {
            return;
        }

        invoke();
    }

    private static void invoke() {
        if (FAILED) {
            return;
        }

        Method method = METHOD;
        if (method == null) {
            try {
                // Looks up a public no-argument method. Any lookup failure sets FAILED for good,
                // so the lookup is never retried.
                method = Class.forName(CLASS_NAME).getMethod(METHOD_NAME);
                METHOD = method;
            } catch (final Exception | LinkageError exception) {
                FAILED = true;
                return;
            }
        }

        try {
            // The null receiver means the method is called as static.
            method.invoke(null);
        } catch (final Exception | LinkageError ignored) {
            // Refresh is optional; failures inside Voxy are ignored.
        }
    }
}
