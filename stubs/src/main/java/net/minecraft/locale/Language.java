// Stand-in for Minecraft's Language: English texts from every lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Map<String, String> texts;

    private Language() {}

    public static synchronized String get(String key, String fallback) {
        if (texts == null) {
            texts = new HashMap<>();
            // Only English is loaded, once, with later files overwriting earlier keys; Minecraft's
            // client layers the selected language over English.
            for (String ns : namespaces()) {
                try {
                    Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                    while (files.hasMoreElements()) {
                        try (InputStreamReader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                    .forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read the language files of " + ns, e);
                }
            }
        }
        return texts.getOrDefault(key, fallback);
    }

    private static Iterable<String> namespaces() {
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        names.add("minecraft");
        names.addAll(net.minecraftforge.fml.ModList.ids());
        return names;
    }
}
