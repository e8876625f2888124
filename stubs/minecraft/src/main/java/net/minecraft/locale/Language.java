// Stand-in for Minecraft's Language: en_us, read from the lang files that the game and the mods on
// the class path ship.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.ClasspathResources;
import net.minecraft.util.FormattedCharSequence;

/**
 * Only en_us is read, from class path files, and getVisualOrder skips the bidirectional reordering
 * the game applies.
 */
public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (Map.Entry<String, JsonElement> file : ClasspathResources.listJson("assets", "lang").entrySet()) {
            if (file.getKey().endsWith("/en_us.json")) {
                file.getValue().getAsJsonObject().entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public FormattedCharSequence getVisualOrder(Component text) {
        String ordered = text.getString();
        return () -> ordered;
    }
}
