package me.xuan.estfc.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Match block ids against user-configured patterns. The configuration
 * ({@link me.xuan.estfc.Config#tfcBlockPrefixes()} etc.) accepts these forms
 * per entry:
 *
 * <ul>
 *   <li><b>Path prefix</b> (no {@code regex:} marker, no {@code :}): works
 *       against the path portion of an id. {@code rock/} matches every
 *       {@code rock/X} and {@code rock/raw/X} block. {@code crop/oats}
 *       matches any path starting with that string. Entries ending in
 *       {@code /} are always treated as path prefixes.</li>
 *   <li><b>Full id</b> (contains {@code :}, not ending in {@code /}): must
 *       equal the full namespaced id.</li>
 *   <li><b>Regex</b> (prefix {@code regex:}): full {@code java.util.regex}
 *       syntax matched against the whole resource path, e.g.
 *       {@code regex:crop/oats(_[0-9])?}.</li>
 * </ul>
 *
 * Invalid regex patterns log nothing but silently never match, so a typo
 * in the config won't crash the game.
 */
public final class BlockPatternMatcher {
    public static final String REGEX_PREFIX = "regex:";

    private BlockPatternMatcher() {
    }

    /**
     * (?!) fails at every position, so it never matches; it is cached for entries whose regex
     * doesn't compile, so a bad entry is compiled once and then just fails.
     */
    private static final Pattern NEVER_MATCHES = Pattern.compile("(?!)");
    private static final ConcurrentHashMap<String, Pattern> PATTERN_CACHE = new ConcurrentHashMap<>();

    private static Pattern patternFor(String entry) {
        // The key is the whole entry, including the regex: marker. Because computeIfAbsent stores
        // the fallback too, a failed compile is never retried.
        return PATTERN_CACHE.computeIfAbsent(entry, k -> {
            try {
                return Pattern.compile(k.substring(REGEX_PREFIX.length()));
            } catch (PatternSyntaxException e) {
                return NEVER_MATCHES;
            }
        });
    }

    /**
     * Match {@code state}'s block id against {@code entries}. Block ids are
     * resolved via the built-in block registry; states whose block has
     * no registered id are never matched.
     */
    public static boolean matches(BlockState state, Set<String> entries) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        if (id == null) {
            return false;
        }
        return matches(id.m_135815_(), id.toString(), entries);
    }

    /**
     * Match a raw (path, fullId) pair against {@code entries}, for callers
     * that only have id strings.
     */
    public static boolean matches(String path, String fullId, Set<String> entries) {
        for (String entry : entries) {
            if (matchesEntry(path, fullId, entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check order decides the form. A regex: entry wins even if it contains ':'. A trailing '/'
     * wins over ':', so such an entry is only compared with the path.
     */
    public static boolean matchesEntry(String path, String fullId, String entry) {
        if (entry.startsWith(REGEX_PREFIX)) {
            // matches() must consume the whole path. regex:crop/oats therefore does not match
            // crop/oats_1.
            return patternFor(entry).matcher(path).matches();
        }
        // Trailing slash -> path prefix. Namespaced id -> exact id match.
        if (entry.endsWith("/")) {
            return path.startsWith(entry);
        }
        if (entry.contains(":")) {
            return fullId.equals(entry);
        }
        // A bare entry is a plain prefix with no segment boundary, so crop/oats also matches
        // crop/oats_wild.
        return path.startsWith(entry);
    }
}
