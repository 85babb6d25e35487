// Stand-in for Minecraft's DataGenerator: runs the added providers into one pack output.
package net.minecraft.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class DataGenerator {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(PackOutput output) { this.output = output; }

    public PackOutput getPackOutput() { return output; }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    /**
     * Keeps no hash cache of written files, unlike Minecraft's generator.
     */
    public void run() {
        CompletableFuture.allOf(providers.stream().map(DataProvider::run).toArray(CompletableFuture[]::new)).join();
    }
}
