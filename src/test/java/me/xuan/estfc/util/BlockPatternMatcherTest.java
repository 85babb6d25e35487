/*
 * Checks BlockPatternMatcher's entry forms through m, which passes a bare path together with its
 * tfc: id, then checks matches on a block's default state against a set of entries.
 */
package me.xuan.estfc.util;

import static me.xuan.estfc.util.BlockPatternMatcher.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class BlockPatternMatcherTest {
    // Config entries match by path prefix, full id or whole-path regex; a bad regex never matches.
    @Test
    void entryForms() {
        assertTrue(m("crop/oats_wild", "crop/oats"));
        assertTrue(m("rock/raw/granite", "rock/"));
        // A prefix entry must start the path; rock/ found inside plant/rock/x does not count.
        assertFalse(m("plant/rock/x", "rock/"));
        assertTrue(m("plant/plum_leaves", "tfc:plant/plum_leaves"));
        assertFalse(m("plant/plum_leaves_x", "tfc:plant/plum_leaves"));
        assertTrue(m("crop/oats_1", "regex:crop/oats(_[0-9])?"));
        assertFalse(m("crop/oats_wild", "regex:crop/oats(_[0-9])?"));
        // The regex is applied to the bare path, so a pattern that spells out tfc: can never
        // match.
        assertFalse(m("crop/oats", "regex:tfc:crop/.*"));
        // crop/[ is not a valid pattern; it must give false rather than throw.
        assertFalse(m("crop/[", "regex:crop/["));
        // One matching entry is enough: x/ fails, and groundcover/ matches the bone block.
        assertTrue(matches(Blocks.TFC_BONE.m_49966_(), Set.of("x/", "groundcover/")));
        assertFalse(matches(new Block(false, 0).m_49966_(), Set.of("")));
    }

    private static boolean m(String path, String entry) {
        return matchesEntry(path, "tfc:" + path, entry);
    }
}
