/*
 * Runs at the end of the seasons mod's client tick. For valid dimensions it first refreshes the
 * region climate cache. Then, when a climate model is active and the local player's z coordinate
 * puts them outside the northern hemisphere at the configured scale, it replaces the client's
 * current season and solar term with their flipped counterparts.
 */
package me.xuan.estfc.mixin;

import com.teamtea.eclipticseasons.client.util.ClientCon;
import com.teamtea.eclipticseasons.common.core.map.MapChecker;

import me.xuan.estfc.Config;
import me.xuan.estfc.client.RegionClimateCache;
import me.xuan.estfc.weather.ClimateQuery;
import me.xuan.estfc.weather.HemisphereSeasons;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClientCon.class, remap = false)
public abstract class ClientConMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private static void estfc$tickClient(Level clientLevel, CallbackInfo ci) {
        if (!MapChecker.isValidDimension(clientLevel)) {
            return;
        }
        // The cache refresh happens before the model check, so it still runs when no climate model
        // is active.
        RegionClimateCache.tick(clientLevel);
        if (ClimateQuery.getModelIfActive(clientLevel) == null) {
            return;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        int z = player.m_20183_().m_123343_();
        if (HemisphereSeasons.isNorthernHemisphere(z, Config.hemisphereScale())) {
            return;
        }
        // Because the injection is at TAIL, the flip applies to whatever values tick has left in
        // these static fields.
        ClientCon.nowSeason = HemisphereSeasons.flipSeason(ClientCon.nowSeason);
        ClientCon.nowSolarTerm = HemisphereSeasons.flipSolarTerm(ClientCon.nowSolarTerm);
    }
}
