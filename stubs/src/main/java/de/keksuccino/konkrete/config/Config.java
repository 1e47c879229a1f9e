// Stand-in for Konkrete's Config: a small working replacement written for this project.
package de.keksuccino.konkrete.config;

import de.keksuccino.konkrete.config.exceptions.InvalidValueException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A flat name = value file. Layout written by syncConfig():
 * <pre>
 * ## Config Name
 *
 * [CATEGORY]
 *
 * # description
 * name = value
 * </pre>
 */
public class Config {
    private static final String DEFAULT_CATEGORY = "general";

    private record Entry(Object value, String category, String description) {
    }

    private final Path path;
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private String configName;

    public Config(String path) {
        this.path = new File(path).toPath();
        this.configName = this.path.getFileName().toString();
        load();
    }

    public synchronized void setConfigName(String name) {
        this.configName = name;
    }

    public synchronized boolean valueExists(String name) {
        return entries.containsKey(name);
    }

    /** Adds a Boolean, Integer, Double or String value; a name that already has a value keeps that value. */
    public synchronized void registerValue(String name, Object defaultValue, String category, String description)
            throws InvalidValueException {
        if (name == null || name.isBlank() || !name.equals(name.trim()) || name.contains("=")
                || name.contains("\n") || name.contains("\r") || name.startsWith("#") || name.startsWith("[")) {
            throw new InvalidValueException("Invalid config value name: '" + name + "'");
        }
        if (!(defaultValue instanceof Boolean || defaultValue instanceof Integer || defaultValue instanceof Double
                || defaultValue instanceof String)) {
            throw new InvalidValueException("Unsupported config value type for '" + name + "': "
                    + (defaultValue == null ? "null" : defaultValue.getClass().getName()));
        }
        if (defaultValue instanceof String s && (s.contains("\n") || s.contains("\r"))) {
            throw new InvalidValueException("Config value '" + name + "' must not contain line breaks");
        }
        String cat = category == null || category.isBlank() ? DEFAULT_CATEGORY : category.replaceAll("[\\r\\n\\]]", " ").trim();
        Entry existing = entries.get(name);
        entries.put(name, new Entry(existing != null ? existing.value() : defaultValue, cat, description));
    }

    /** The stored value converted to the default's type; the default if missing or not convertible. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getOrDefault(String name, T defaultValue) {
        Entry entry = entries.get(name);
        if (entry == null || entry.value() == null) {
            return defaultValue;
        }
        if (defaultValue == null) {
            return (T) entry.value();
        }
        Object converted = convert(entry.value(), defaultValue.getClass());
        return converted != null ? (T) converted : defaultValue;
    }

    private static Object convert(Object value, Class<?> type) {
        if (type.isInstance(value)) {
            return value;
        }
        String text = String.valueOf(value).trim();
        try {
            if (type == Boolean.class) {
                return text.equalsIgnoreCase("true") ? Boolean.TRUE : text.equalsIgnoreCase("false") ? Boolean.FALSE : null;
            } else if (type == Integer.class) {
                return value instanceof Double d && d == Math.rint(d) ? Integer.valueOf(d.intValue()) : Integer.valueOf(text);
            } else if (type == Double.class) {
                return Double.valueOf(text);
            } else if (type == String.class) {
                return String.valueOf(value);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    /** Writes every value to the file, creating parent folders as needed. */
    public synchronized void syncConfig() {
        Set<String> categories = new LinkedHashSet<>();
        entries.values().forEach(e -> categories.add(e.category()));
        List<String> lines = new ArrayList<>();
        lines.add("## " + configName);
        for (String category : categories) {
            lines.add("");
            lines.add("[" + category + "]");
            entries.forEach((name, entry) -> {
                if (!entry.category().equals(category)) {
                    return;
                }
                lines.add("");
                if (entry.description() != null && !entry.description().isEmpty()) {
                    for (String line : entry.description().split("\\R", -1)) {
                        lines.add("# " + line);
                    }
                }
                lines.add(name + " = " + entry.value());
            });
        }
        try {
            Path parent = path.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.write(path, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("[Konkrete stand-in] Could not write config " + path + ": " + e);
        }
    }

    /** Reads name = value lines (a leading "## name" header sets the config name); values are kept as strings until getOrDefault converts them. */
    private void load() {
        if (!Files.isRegularFile(path)) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(path, StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("[Konkrete stand-in] Could not read config " + path + ": " + e);
            return;
        }
        String category = DEFAULT_CATEGORY;
        StringBuilder comment = new StringBuilder();
        for (String raw : lines) {
            String line = raw.trim();
            if (line.startsWith("##")) {
                if (entries.isEmpty() && line.length() > 2) {
                    configName = line.substring(2).trim();
                }
                continue;
            }
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#")) {
                String text = line.substring(1);
                if (text.startsWith(" ")) {
                    text = text.substring(1);
                }
                comment.append(comment.length() > 0 ? "\n" : "").append(text);
            } else if (line.startsWith("[") && line.endsWith("]")) {
                category = line.substring(1, line.length() - 1).trim();
                comment.setLength(0);
            } else {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    String name = line.substring(0, eq).trim();
                    String value = line.substring(eq + 1).trim();
                    entries.put(name, new Entry(value, category, comment.length() > 0 ? comment.toString() : null));
                }
                comment.setLength(0);
            }
        }
    }
}
