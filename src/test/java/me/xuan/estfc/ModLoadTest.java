/*
 * Boots the game once and checks how the mod is wired up: its id, the config file on disk, a
 * region request, the diag command, and listeners on both the Forge bus and the mod bus. It then
 * reads each mixin config from the classpath and takes every mixin named in its arrays. ASM reads
 * each mixin's class-file annotation to find its target classes. Every target must carry at least
 * one member marked MixinMerged for that mixin.
 */
package me.xuan.estfc;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import me.xuan.estfc.net.RegionClimatePayloads;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import standin.Game;

class ModLoadTest {
    // The loader constructs the mod; config, channel, command, hooks are there; every listed mixin is applied.
    @Test
    void modLoadsWithEveryMixin() throws Exception {
        Game game = TestGame.get();
        assertEquals("estfc", game.mod.getModId());
        assertTrue(Files.exists(TestGame.dir.resolve("config/estfc-common.toml")));
        // Only checks that sending throws nothing; no reply is awaited.
        RegionClimatePayloads.sendRequest(new RegionClimatePayloads.RegionClimateRequest(0, 0));
        // The command must return 1; the feedback consumer discards any output.
        assertEquals(1, game.command("estfc diag", s -> { }));
        // hooks keeps only listeners whose class is in the mod's package, so each event class
        // found here was registered by this mod.
        assertTrue(hooks(MinecraftForge.EVENT_BUS).containsAll(List.of(ChunkEvent.Load.class, TickEvent.LevelTickEvent.class,
                TickEvent.ServerTickEvent.class, ServerStoppedEvent.class, RegisterCommandsEvent.class)));
        assertTrue(hooks(game.mod.getEventBus()).containsAll(List.of(ModConfigEvent.class, FMLCommonSetupEvent.class,
                FMLClientSetupEvent.class, GatherDataEvent.class)));
        for (String cfg : List.of("estfc.mixins.json", "estfc.compat.mixins.json")) {
            var json = JsonParser.parseReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream(cfg))).getAsJsonObject();
            for (var list : json.entrySet()) {
                // Keys such as package hold plain values; only array values are taken as lists of
                // mixin names.
                if (!list.getValue().isJsonArray()) continue;
                for (var e : list.getValue().getAsJsonArray()) {
                    String mixin = json.get("package").getAsString() + "." + e.getAsString();
                    List<String> targets = targets(mixin);
                    assertFalse(targets.isEmpty(), mixin);
                    for (String target : targets) {
                        // Class.forName loads and initialises the target, after which merged
                        // members carry MixinMerged whose mixin() is the full mixin class name.
                        Class<?> c = Class.forName(target);
                        assertTrue(Stream.of(c.getDeclaredMethods(), c.getDeclaredFields()).flatMap(Stream::of)
                                .map(m -> m.getAnnotation(MixinMerged.class))
                                .anyMatch(a -> a != null && a.mixin().equals(mixin)), mixin + " -> " + target);
                    }
                }
            }
        }
    }

    /**
     * Reads the bus's private listeners list by reflection; each entry pairs an event class with a
     * listener, and the event classes of this mod's listeners are returned with duplicates kept.
     */
    @SuppressWarnings("unchecked")
    private static List<Class<?>> hooks(Object bus) throws Exception {
        Field f = EventBus.class.getDeclaredField("listeners");
        f.setAccessible(true);
        return ((List<Map.Entry<Class<?>, ?>>) f.get(bus)).stream()
                .filter(e -> e.getValue().getClass().getName().startsWith("me.xuan.estfc.")).map(Map.Entry::getKey).toList();
    }

    private static List<String> targets(String mixin) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(ClassLoader.getSystemResourceAsStream(mixin.replace('.', '/') + ".class")).accept(node, 0);
        return node.invisibleAnnotations.stream().filter(n -> n.desc.endsWith("/Mixin;")).flatMap(a -> a.values.stream())
                .filter(v -> v instanceof List).flatMap(v -> ((List<?>) v).stream())
                .map(v -> v instanceof Type t ? t.getClassName() : ((String) v).replace('/', '.')).toList();
    }
}
