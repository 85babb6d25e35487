/*
 * Generates a client data map of snow definitions, one entry per listed block in the "tfc"
 * namespace. gather builds block paths from fixed name lists and passes each one to addSnowDef.
 * addSnowDef looks the block up in the block registry and adds an entry only when the block
 * exists, so unregistered names are skipped without error. Every entry gets the same info: flag
 * 1001, offset 1 and the tiny overlay as its mid model.
 */
package me.xuan.estfc.data;

import com.teamtea.eclipticseasons.api.data.season.SnowDefinition;
import com.teamtea.eclipticseasons.common.core.snow.ClientModelDefinitions;
import com.teamtea.eclipticseasons.data.api.provider.base.ESClientDataMapProvider;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;

public class TfcSnowDefinitionProvider extends ESClientDataMapProvider<SnowDefinition> {
    private static final String TFC = "tfc";

    public TfcSnowDefinitionProvider(PackOutput output, ExistingFileHelper helper, CompletableFuture<HolderLookup.Provider> registries) {
        // Entries are written under the "estfc" namespace in the
        // "eclipticseasons/snow_definitions" directory, and SnowDefinition.CODEC serialises each
        // one added in gather.
        super(output, "estfc", helper, registries, "eclipticseasons/snow_definitions", SnowDefinition.CODEC);
    }

    @Override
    protected void gather(HolderLookup.Provider provider) {
        // Every path built below is resolved against this block lookup inside addSnowDef.
        HolderLookup.RegistryLookup<Block> blocks = provider.m_255025_(Registries.f_256747_);
        String[] groundcoverTypes = new String[]{
            "bone", "clam", "driftwood", "feather", "flint", "guano",
            "humus", "mollusk", "mussel", "pinecone", "pumice", "rotten_flesh", "salt_lick", "seaweed", "sea_urchin", "stick"
        };
        for (String type : groundcoverTypes) {
            // Each type becomes a path such as "groundcover/bone", which is stored as the entry
            // "groundcover_bone".
            addSnowDef(blocks, "groundcover/" + type,
                SnowDefinition.Info.builder().flag(1001).offset(1).mid(ClientModelDefinitions.OVERLAY_TINY).build());
        }

        String[] rockTypes = new String[]{
            "granite", "diorite", "gabbro", "shale", "claystone", "limestone", "conglomerate", "dolomite",
            "chert", "chalk", "tuff", "rhyolite", "basalt", "andesite", "dacite", "quartzite", "slate", "phyllite", "schist", "gneiss", "marble"
        };
        // Each rock gets two entries, plain loose and mossy loose, so the 21 rocks yield up to 42
        // entries.
        for (String rock : rockTypes) {
            addSnowDef(blocks, "rock/loose/" + rock,
                SnowDefinition.Info.builder().flag(1001).offset(1).mid(ClientModelDefinitions.OVERLAY_TINY).build());
            addSnowDef(blocks, "rock/mossy_loose/" + rock,
                SnowDefinition.Info.builder().flag(1001).offset(1).mid(ClientModelDefinitions.OVERLAY_TINY).build());
        }

        String[] woodTypes = new String[]{
            "acacia", "ash", "aspen", "birch", "blackwood", "chestnut", "douglas_fir", "hickory",
            "kapok", "mangrove", "maple", "oak", "palm", "pine", "rosewood", "sequoia", "spruce", "sycamore", "white_cedar", "willow"
        };
        for (String wood : woodTypes) {
            addSnowDef(blocks, "wood/fallen_leaves/" + wood,
                SnowDefinition.Info.builder().flag(1001).offset(1).mid(ClientModelDefinitions.OVERLAY_TINY).build());
        }
        // The same wood list is walked a second time for twigs, so all fallen-leaves entries are
        // added before any twig entry.
        for (String wood : woodTypes) {
            addSnowDef(blocks, "wood/twig/" + wood,
                SnowDefinition.Info.builder().flag(1001).offset(1).mid(ClientModelDefinitions.OVERLAY_TINY).build());
        }
        String[] krummholzWoods = new String[]{
            "pine", "spruce", "douglas_fir", "white_cedar", "aspen"
        };
        // Only these five woods get a krummholz entry; for example, "pine" gives
        // "plant/pine_krummholz".
        for (String wood : krummholzWoods) {
            addSnowDef(blocks, "plant/" + wood + "_krummholz",
                SnowDefinition.Info.builder().flag(1001).offset(1).mid(ClientModelDefinitions.OVERLAY_TINY).build());
        }

        String[] cropTypes = new String[]{
            "alfalfa", "barley", "beet", "cabbage", "canola", "carrot", "cassava", "garlic",
            "green_bean", "jute", "lentil", "maize", "melon", "oat", "onion", "papyrus", "peanut", "potato",
            "pumpkin", "radish", "red_bell_pepper", "rice", "rye", "soybean", "squash", "sugarcane", "tomato",
            "wheat", "yellow_bell_pepper"
        };
        for (String crop : cropTypes) {
            addSnowDef(blocks, "wild_crop/" + crop,
                SnowDefinition.Info.builder().flag(1001).offset(1).mid(ClientModelDefinitions.OVERLAY_TINY).build());
        }
    }

    private void addSnowDef(HolderLookup.RegistryLookup<Block> blocks, String tfcPath, SnowDefinition.Info info) {
        // The relative path is placed in the "tfc" namespace; for example, "rock/loose/granite"
        // becomes tfc:rock/loose/granite.
        ResourceLocation id = new ResourceLocation(TFC, tfcPath);
        Optional<Holder.Reference<Block>> holder = blocks.m_254902_(ResourceKey.m_135785_(Registries.f_256747_, id));
        // A missing block adds nothing, so the same list works when some of these blocks are not
        // registered.
        if (holder.isPresent()) {
            // Slashes become underscores in the entry name, so "wood/twig/oak" is stored as
            // "wood_twig_oak". The definition's block set holds just that one block.
            this.add(tfcPath.replace('/', '_'), SnowDefinition.builder()
                .blocks(HolderSet.m_205809_(holder.get()))
                .info(info)
                .build());
        }
    }
}
