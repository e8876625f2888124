/*
 * Helpers that drive a Session and read its results for the example tests. run and texts advance
 * ticks and keep only the last frame. saved reads one key from a TOML or properties config file.
 * globalProvider wraps a supplier as a global access provider.
 */
package net.beldavel.holomobinfo.example;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.electronwill.nightconfig.toml.TomlParser;
import net.beldavel.holomobinfo.api.access.GlobalPanelAccessProvider;
import net.beldavel.holomobinfo.api.access.PanelAccessResult;
import net.minecraft.world.entity.LivingEntity;

/** Test helpers: ticks with a frame after each, and reading a saved config value. */
final class Runs {
    private Runs() {
    }

    static Map<LivingEntity, Session.Drawn> run(Session session, int ticks) {
        // With ticks 0 the loop never runs and this empty map is returned.
        Map<LivingEntity, Session.Drawn> frame = Map.of();
        for (int i = 0; i < ticks; i++) {
            session.tick();
            // Each tick is followed by a frame; earlier frames are discarded.
            frame = session.frame();
        }
        return frame;
    }

    static List<String> texts(Session session, int ticks, LivingEntity mob) {
        return run(session, ticks).get(mob).texts();
    }

    static String saved(Path file, String key) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            // The extension picks the parser. A .toml file goes through the night-config TOML
            // parser, and String.valueOf turns a missing key into the text "null". Any other file
            // loads as Java properties, where a missing key gives null.
            if (file.toString().endsWith(".toml")) {
                return String.valueOf(new TomlParser().parse(reader).<Object>get(key));
            }
            Properties properties = new Properties();
            properties.load(reader);
            return properties.getProperty(key);
        }
    }

    static GlobalPanelAccessProvider globalProvider(String id, java.util.function.Supplier<PanelAccessResult> verdict) {
        return new GlobalPanelAccessProvider() {
            @Override
            public String id() {
                return id;
            }

            @Override
            public PanelAccessResult canAccess(net.beldavel.holomobinfo.api.access.GlobalPanelAccessContext context) {
                // The supplier is read on every call, so a change to its backing state shows up at
                // the next query.
                return verdict.get();
            }
        };
    }
}
