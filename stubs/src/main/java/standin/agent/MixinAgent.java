// Stands in for the mod launcher's Mixin hookup: boots Mixin and weaves classes as they load.
package standin.agent;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Manifest;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final List<String> SKIP = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.", "com.llamalad7.", "com.google.");
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        // The stand-in game plays singleplayer: client mixins apply.
        for (Phase phase : new Phase[] {Phase.PREINIT, Phase.INIT, Phase.DEFAULT}) {
            MixinEnvironment.getEnvironment(phase).setSide(Side.CLIENT);
        }
        Enumeration<URL> manifests = ClassLoader.getSystemClassLoader().getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                addConfigs(new Manifest(in).getMainAttributes().getValue("MixinConfigs"));
            }
        }
        addConfigs(args);
        MixinExtrasBootstrap.init();
        // Jumps straight to the DEFAULT phase before any game class loads, where the mod launcher
        // reaches it later in startup.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer transformer = AgentMixinService.transformer;
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                String dotted = name == null ? "" : name.replace('/', '.');
                // Weaves any class from a non-bootstrap loader outside these prefixes; the mod
                // launcher transforms only what its own class loader loads.
                if (loader == null || name == null || BUSY.get() || SKIP.stream().anyMatch(dotted::startsWith)) {
                    return null;
                }
                BUSY.set(true);
                try {
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM drops a transformer's exception (and an empty result) and loads the class
                    // unwoven: log it and hand back bytes that cannot load, so using the class fails.
                    System.err.println("[MixinAgent] Mixin failed on " + dotted);
                    t.printStackTrace();
                    return new byte[1];
                } finally {
                    BUSY.set(false);
                }
            }
        });
    }

    private static void addConfigs(String list) {
        for (String config : list == null ? new String[0] : list.split(",")) {
            if (!config.isBlank()) {
                Mixins.addConfiguration(config.trim());
            }
        }
    }
}
