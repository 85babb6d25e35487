// Stand-in for Ecliptic Seasons' SnowDefinition: which blocks get snow, and how.
package com.teamtea.eclipticseasons.api.data.season;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public record SnowDefinition(HolderSet<Block> blocks, Info info) {
    public static final Codec<SnowDefinition> CODEC = def -> {
        JsonObject json = new JsonObject();
        JsonArray blocks = new JsonArray();
        for (Holder<Block> h : def.blocks().holders()) blocks.add(BuiltInRegistries.f_256975_.m_7981_(h.m_203334_()).toString());
        json.add("blocks", blocks);
        JsonObject info = new JsonObject();
        info.addProperty("flag", def.info().flag());
        info.addProperty("offset", def.info().offset());
        if (def.info().mid() != null) info.addProperty("mid", def.info().mid().toString());
        if (def.info().mid2() != null) info.addProperty("mid2", def.info().mid2().toString());
        json.add("info", info);
        return json;
    };

    public static Builder builder() { return new Builder(); }

    public void fillMap(Map<Block, SnowDefinition> map) {
        for (Holder<Block> h : blocks.holders()) map.put(h.m_203334_(), this);
    }

    public static final class Builder {
        private HolderSet<Block> blocks;
        private Info info;

        public Builder blocks(HolderSet<Block> blocks) { this.blocks = blocks; return this; }

        public Builder info(Info info) { this.info = info; return this; }

        public SnowDefinition build() { return new SnowDefinition(blocks, info); }
    }

    public record Info(int flag, int offset, ResourceLocation mid, ResourceLocation mid2) {
        public static InfoBuilder builder() { return new InfoBuilder(); }
    }

    public static final class InfoBuilder {
        private int flag;
        private int offset;
        private ResourceLocation mid;
        private ResourceLocation mid2;

        public InfoBuilder flag(int flag) { this.flag = flag; return this; }

        public InfoBuilder offset(int offset) { this.offset = offset; return this; }

        public InfoBuilder mid(ResourceLocation mid) { this.mid = mid; return this; }

        public InfoBuilder mid2(ResourceLocation mid2) { this.mid2 = mid2; return this; }

        public Info build() { return new Info(flag, offset, mid, mid2); }
    }
}
