// Stand-in for Minecraft's ClientLevel: in singleplayer it sees the server's chunks and keeps its own biome weather.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, Map<Long, LevelChunk> chunks, ChunkGenerator generator) {
        super(dimension, chunks, generator);
    }
}
