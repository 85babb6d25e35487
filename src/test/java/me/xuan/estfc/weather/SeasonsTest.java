/*
 * Tests the season mapping at three levels. These are the client tick that sets ClientCon's solar
 * term and season for a player position and time, HemisphereSeasons' hemisphere test by z and its
 * flips, and SolarTermMapper's mapping from month and progress to a term index. clientAt is the
 * shared step for the client checks.
 */
package me.xuan.estfc.weather;

import static com.teamtea.eclipticseasons.api.constant.solar.SolarTerm.*;
import static me.xuan.estfc.weather.HemisphereSeasons.*;
import static me.xuan.estfc.weather.SolarTermMapper.solarTermIndex;
import static net.dries007.tfc.util.calendar.Month.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teamtea.eclipticseasons.api.constant.solar.Season;
import com.teamtea.eclipticseasons.client.util.ClientCon;

import java.util.HashSet;
import java.util.Set;

import me.xuan.estfc.TestGame;

import net.dries007.tfc.util.calendar.Month;

import org.junit.jupiter.api.Test;

import standin.Game;

class SeasonsTest {
    /**
     * ClientCon.tick runs last, so it sees the new player position and client time.
     */
    static void clientAt(Game g, int z, long time) {
        g.moveTo(-50000, z);
        g.client.setGameTime(time);
        ClientCon.tick(g.client);
    }

    // The client's solar term follows the TFC calendar (8-day months), flipped in the south.
    @Test
    void clientSolarTermAndHemisphere() throws Exception {
        Game g = TestGame.get();
        try {
            // 100000 / 24000 is about 4.17 days, past the middle of an 8-day January, so the
            // month's second term, Greater Cold, rather than Lesser Cold.
            clientAt(g, -20000, 100_000); // 4.2 days into January
            assertEquals(GREATER_COLD, ClientCon.nowSolarTerm);
            // 200000 / 24000 is about 8.33 days, just into February, whose first half is Beginning
            // of Spring.
            clientAt(g, -20000, 200_000); // February
            assertEquals(BEGINNING_OF_SPRING, ClientCon.nowSolarTerm);
            // The same time at z 20000 gives the flipped term: Greater Cold becomes Greater Heat
            // and the season becomes summer.
            clientAt(g, 20000, 100_000);
            assertEquals(GREATER_HEAT, ClientCon.nowSolarTerm);
            assertEquals(Season.SUMMER, ClientCon.nowSeason);
        } finally {
            g.tick();
        }
    }

    // HemisphereSeasons: north/south by z, repeating every 4 scales (negative z too), scale 0 always north; flips.
    @Test
    void hemisphereRules() {
        // k takes the values -10, -5, 0, 5, 10, shifting z by multiples of 80000, four times the
        // scale 20000; for k = 5 the north check is at -12000 + 400000 = 388000.
        for (int k = -10; k <= 10; k += 5) {
            assertTrue(isNorthernHemisphere(-12000 + k * 80000, 20000));
            assertFalse(isNorthernHemisphere(12000 + k * 80000, 20000));
        }
        // With a scale of 0 there is no division error; it reports north.
        assertTrue(isNorthernHemisphere(12000, 0));
        assertEquals(Season.SUMMER, flipSeason(Season.WINTER));
        assertEquals(Season.AUTUMN, flipSeason(Season.SPRING));
        assertEquals(Season.NONE, flipSeason(Season.NONE));
        // Flipping twice gives back every season, NONE included.
        for (Season s : Season.values()) assertEquals(s, flipSeason(flipSeason(s)));
        // A flip moves a term to the opposite one, half of the 24-term year away.
        assertEquals(BEGINNING_OF_AUTUMN, flipSolarTerm(BEGINNING_OF_SPRING));
        assertEquals(SUMMER_SOLSTICE, flipSolarTerm(WINTER_SOLSTICE));
        assertEquals(NONE, flipSolarTerm(NONE));
    }

    // SolarTermMapper: January starts at Lesser Cold, second half from 0.5, each term used once a year.
    @Test
    void solarTermRules() {
        // Progress below 0.5 keeps a month on its first term; 0.49 is still Lesser Cold.
        assertEquals(LESSER_COLD.ordinal(), solarTermIndex(JANUARY, 0));
        assertEquals(LESSER_COLD.ordinal(), solarTermIndex(JANUARY, 0.49f));
        assertEquals(GREATER_COLD.ordinal(), solarTermIndex(JANUARY, 0.5f));
        assertEquals(BEGINNING_OF_SPRING.ordinal(), solarTermIndex(FEBRUARY, 0));
        // Progress 1 stays on December's second term instead of moving on to January's.
        assertEquals(WINTER_SOLSTICE.ordinal(), solarTermIndex(DECEMBER, 1));
        Set<Integer> seen = new HashSet<>();
        for (Month m : Month.values()) {
            seen.add(solarTermIndex(m, 0));
            seen.add(solarTermIndex(m, 0.5f));
        }
        // 12 months times two halves give 24 indices, all distinct and all within 0 to 23.
        assertEquals(24, seen.size());
        assertTrue(seen.stream().allMatch(i -> i >= 0 && i < 24));
    }
}
