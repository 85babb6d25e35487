// Stand-in for Forge's ForgeConfigSpec.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private ModConfig config;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    // Stand-in loader hook (ModLoadingContext.loadConfigs): reads the file; a missing file, a missing
    // key or a wrong-type value falls back to the default, an out-of-range number to the nearer bound,
    // and then the file is rewritten.
    public void load(ModConfig config, Path file) {
        this.config = config;
        this.file = file;
        CommentedConfig data = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING);
        boolean corrected = false;
        for (ConfigValue<?> v : values) {
            corrected |= !v.accept(data.get(v.path));
        }
        if (corrected) write();
    }

    // Writes the file and posts Reloading on the owning mod's bus, as Forge's file watcher does.
    public void save() {
        write();
        config.getContainer().getEventBus().post(new ModConfigEvent.Reloading(config));
    }

    private void write() {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            out.set(v.path, v.get());
            if (v.spec.comment != null) out.setComment(v.path, v.spec.comment);
        }
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new TomlWriter().write(out, file, WritingMode.REPLACE);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        /**
         * A dotted name is kept as one key here; Forge splits it into path parts, as it does for
         * define names.
         */
        public Builder push(String name) {
            path.add(name);
            return this;
        }

        /**
         * An empty path makes this throw IndexOutOfBoundsException here, where Forge throws
         * IllegalArgumentException.
         */
        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        // Adds lines to the comment of the next define, as Forge's Builder does.
        public Builder comment(String... lines) {
            String added = String.join("\n", lines);
            comment = comment == null ? added : comment + "\n" + added;
            return this;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(key(List.of(name)), () -> def, spec(null, Boolean.class::isInstance)));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            Range<Integer> r = new Range<>(Integer.class, min, max);
            comment("Range: " + min + " ~ " + max);
            return add(new IntValue(key(List.of(name)), () -> def, spec(r, r::test)));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            Range<Double> r = new Range<>(Double.class, min, max);
            comment("Range: " + min + " ~ " + max);
            return add(new DoubleValue(key(List.of(name)), () -> def, spec(r, r::test)));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> name, Supplier<List<? extends T>> def,
                                                                    Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(key(name), def,
                    spec(null, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator))));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private List<String> key(List<String> name) {
            List<String> k = new ArrayList<>(path);
            k.addAll(name);
            return List.copyOf(k);
        }

        private ValueSpec spec(Range<?> range, Predicate<Object> validator) {
            ValueSpec s = new ValueSpec(comment, range, validator);
            comment = null;
            return s;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ValueSpec {
        private final String comment;
        private final Range<?> range;
        private final Predicate<Object> validator;

        ValueSpec(String comment, Range<?> range, Predicate<Object> validator) {
            this.comment = comment;
            this.range = range;
            this.validator = validator;
        }

        // Null when the value has no range.
        @SuppressWarnings("unchecked")
        public <V extends Comparable<? super V>> Range<V> getRange() {
            return (Range<V>) range;
        }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> type;
        private final V min;
        private final V max;

        Range(Class<V> type, V min, V max) {
            this.type = type;
            this.min = min;
            this.max = max;
        }

        public boolean test(Object o) {
            if (!type.isInstance(o)) return false;
            V v = type.cast(o);
            return min.compareTo(v) <= 0 && v.compareTo(max) <= 0;
        }

        // As Forge's Range.correct: a value of the range's type becomes the nearer bound, anything else
        // the default.
        Object correct(Object o, Object def) {
            if (!type.isInstance(o)) return def;
            V v = type.cast(o);
            return v.compareTo(min) < 0 ? min : v.compareTo(max) > 0 ? max : v;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final Supplier<T> def;
        private final ValueSpec spec;
        private volatile T value;

        ConfigValue(List<String> path, Supplier<T> def, ValueSpec spec) {
            this.path = path;
            this.def = def;
            this.spec = spec;
        }

        // Before the config is loaded this returns the default (real Forge throws; Config caches its
        // values, so it never calls get() that early).
        public T get() {
            T v = value;
            return v != null ? v : def.get();
        }

        /**
         * Sets the cached value with no check that the config is loaded, where Forge throws until
         * a config is assigned.
         */
        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return def.get();
        }

        public ValueSpec getSpec() {
            return spec;
        }

        // Takes a value read from the file; false (and the default, or the nearer bound) when it is
        // missing or invalid.
        @SuppressWarnings("unchecked")
        private boolean accept(Object raw) {
            if (raw instanceof Number n && spec.range != null && spec.range.type == Double.class) raw = n.doubleValue();
            if (raw instanceof List<?> l) raw = new ArrayList<>(l);
            boolean valid = raw != null && spec.validator.test(raw);
            value = valid ? (T) raw : (T) (spec.range != null ? spec.range.correct(raw, def.get()) : def.get());
            return valid;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> def, ValueSpec spec) {
            super(path, def, spec);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> def, ValueSpec spec) {
            super(path, def, spec);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Supplier<Double> def, ValueSpec spec) {
            super(path, def, spec);
        }
    }
}
