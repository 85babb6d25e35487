// Stand-in for Ecliptic Seasons' mixin that makes every level an IBiomeWeatherProvider (Level holds the members).
package com.teamtea.eclipticseasons.mixin;

import com.teamtea.eclipticseasons.api.misc.IBiomeWeatherProvider;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = Level.class, remap = false)
public abstract class LevelMixin implements IBiomeWeatherProvider {
}
