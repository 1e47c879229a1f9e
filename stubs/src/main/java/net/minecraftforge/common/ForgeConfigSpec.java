// Stand-in for Forge's ForgeConfigSpec: typed config values kept in a TOML file, defaults written when missing.
package net.minecraftforge.common;

import com.moandjiezana.toml.Toml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads the file's values, then writes it back with every value, so missing ones get their defaults. */
    public void load(Path file) {
        try {
            if (Files.exists(file)) {
                Toml toml = new Toml().read(file.toFile());
                for (ConfigValue<?> value : values) {
                    // A stored value is taken as it is, with none of the type checks or fallback
                    // to the default that Forge's spec applies.
                    if (toml.contains(value.path)) value.read(toml);
                }
            }
            StringBuilder out = new StringBuilder();
            for (ConfigValue<?> value : values) {
                if (value.comment != null) out.append("#").append(value.comment).append('\n');
                out.append(value.path).append(" = ").append(value.get()).append("\n\n");
            }
            Files.createDirectories(file.getParent());
            // Rewrites the whole file from the defined values only, so keys this spec does not
            // define are dropped.
            Files.writeString(file, out.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Offers only comments and boolean values, unlike Forge's builder with its sections, ranges,
     * lists and enums.
     */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue, comment);
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        final String path;
        final String comment;
        T value;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.value = defaultValue;
            this.comment = comment;
        }

        abstract void read(Toml toml);

        /**
         * Gives the default before load in this stub, whereas Forge throws when a value is read
         * before its config is loaded.
         */
        @Override public T get() { return value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) { super(path, defaultValue, comment); }

        @Override void read(Toml toml) { value = toml.getBoolean(path); }
    }
}
