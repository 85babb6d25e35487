// Stand-in for Ecliptic Seasons' ESClientDataMapProvider: writes each added entry as assets/<modid>/<folder>/<key>.json.
package com.teamtea.eclipticseasons.data.api.provider.base;

import com.google.gson.GsonBuilder;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class ESClientDataMapProvider<T> implements DataProvider {
    private final PackOutput output;
    private final String modid;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final String folder;
    private final Codec<T> codec;
    private final Map<String, T> entries = new LinkedHashMap<>();

    protected ESClientDataMapProvider(PackOutput output, String modid, ExistingFileHelper helper,
                                      CompletableFuture<HolderLookup.Provider> registries, String folder, Codec<T> codec) {
        this.output = output;
        this.modid = modid;
        this.registries = registries;
        this.folder = folder;
        this.codec = codec;
    }

    protected abstract void gather(HolderLookup.Provider provider);

    protected void add(String key, T value) { entries.put(key, value); }

    @Override
    public CompletableFuture<?> run() {
        return registries.thenAccept(lookup -> {
            entries.clear();
            gather(lookup);
            for (Map.Entry<String, T> e : entries.entrySet()) {
                Path file = output.getOutputFolder().resolve("assets/" + modid + "/" + folder + "/" + e.getKey() + ".json");
                try {
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(codec.encode(e.getValue())));
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
            }
        });
    }
}
