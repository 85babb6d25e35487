package me.xuan.estfc.mixin;

import com.teamtea.eclipticseasons.common.core.solar.SolarDataManager;

import java.lang.ref.WeakReference;

import me.xuan.estfc.weather.SolarTermMapper;

import net.dries007.tfc.util.calendar.Calendars;
import net.dries007.tfc.util.calendar.ICalendar;
import net.dries007.tfc.util.calendar.Month;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides {@link SolarDataManager#getSolarTermIndex()} so the solar term follows the TFC
 * calendar: the current TFC month and month-fraction are mapped onto the solar-term index via
 * {@link SolarTermMapper}.
 */
@Mixin(value = SolarDataManager.class, remap = false)
public abstract class SolarDataManagerMixin {

	@Shadow
	protected WeakReference<Level> levelWeakReference;

	/**
	 * Substitute TFC month+fraction for the original solar-term lookup; fall back to the original
	 * value if there is no level or the TFC calendar lookup fails.
	 */
	@Inject(method = "getSolarTermIndex", at = @At("HEAD"), cancellable = true)
	private void estfc$getSolarTermIndex(CallbackInfoReturnable<Integer> cir) {
		Level level = levelWeakReference != null ? levelWeakReference.get() : null;
		if (level == null)
			return;
		try {
			ICalendar cal = Calendars.get(level);
			long totalTicks = cal.getCalendarTicks();
			int daysInMonth = cal.getCalendarDaysInMonth();
			Month tfcMonth = ICalendar.getMonthOfYear(totalTicks, daysInMonth);
			float fraction = ICalendar.getFractionOfMonth(totalTicks, daysInMonth);

			cir.setReturnValue(SolarTermMapper.solarTermIndex(tfcMonth, fraction));
		} catch (Exception ignored) {
		}
	}
}
