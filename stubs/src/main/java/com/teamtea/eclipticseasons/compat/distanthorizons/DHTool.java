// Stand-in for Ecliptic Seasons' Distant Horizons tool: its winter LOD colour and ice.
package com.teamtea.eclipticseasons.compat.distanthorizons;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.methods.events.abstractEvents.DhApiBlockColorOverrideEvent;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiEventParam;
import com.seibel.distanthorizons.core.wrapperInterfaces.block.IBlockStateWrapper;
import com.teamtea.eclipticseasons.common.core.biome.WeatherManager;
import com.teamtea.eclipticseasons.compat.CompatModule;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public final class DHTool {
    private DHTool() {
    }

    // ES's own LOD colouring, bound when Distant Horizons is present.
    public static void register() {
        DhApi.events.bind(DhApiBlockColorOverrideEvent.class, new DhApiBlockColorOverrideEvent() {
            @Override
            public void onBlockColorOverridden(DhApiEventParam<EventParam> event) {
                EventParam p = event.value;
                Biome biome = (Biome) ((Holder<?>) p.getBiomeWrapper().getWrappedMcObject()).m_203334_();
                Integer color = computeBaseColor(WeatherManager.getSnowDepthAtBiome(Minecraft.m_91087_().f_91073_, biome));
                if (p.getBlockStateWrapper() instanceof IBlockStateWrapper block && shouldFrozen(block) != null) color = 0xFFA0C0FF;
                if (color != null) p.setColor(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF);
            }
        });
    }

    // A light grey for snowy LODs while ES's winter LOD is on.
    public static Integer computeBaseColor(int snowDepth) {
        return CompatModule.CommonConfig.DistantHorizonsWinterLOD.get() && snowDepth > 0 ? 0xFFE0E0E0 : null;
    }

    public static IBlockStateWrapper shouldFrozen(IBlockStateWrapper water) {
        return CompatModule.CommonConfig.DistantHorizonsWinterLOD.get() && water.isLiquid() ? water : null;
    }
}
