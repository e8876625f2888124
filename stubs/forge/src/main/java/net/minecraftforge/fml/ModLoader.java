// Stand-in for Forge's mod loading: reads META-INF/mods.toml on the class path for the mod ids,
// constructs each mod's @Mod class with its ModLoadingContext active, registers the
// @Mod.EventBusSubscriber classes of that mod on the bus they name for the running side, then
// loads the registered configs (posting ModConfigEvent.Loading on the owning mod's bus) and, on the
// client, posts RegisterKeyMappingsEvent on each mod bus.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.server.packs.ClasspathResources;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/mods.toml";

    private ModLoader() {
    }

    public static ModList load(Dist dist, Path gameDir) throws IOException, ReflectiveOperationException {
        Map<String, ModLoadingContext> mods = new LinkedHashMap<>();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources(MODS_TOML))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> declared = new TomlParser().parse(reader).get("mods");
                for (Config mod : declared) {
                    String modId = mod.get("modId");
                    mods.put(modId, new ModLoadingContext(modId));
                }
            }
        }
        ModList modList = new ModList(mods.keySet());
        List<String> classes = ClasspathResources.classesBeside(MODS_TOML);
        for (ModLoadingContext context : mods.values()) {
            ModLoadingContext.setActive(context);
            for (String name : classes) {
                Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(context.getModId())) {
                    type.getConstructor().newInstance();
                }
            }
            for (String name : classes) {
                Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(context.getModId()) && Arrays.asList(subscriber.value()).contains(dist)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(type);
                }
            }
            ModLoadingContext.setActive(null);
        }
        // No FMLCommonSetupEvent or FMLClientSetupEvent is posted here, while Forge posts these on
        // each mod bus after the mods are constructed.
        for (ModLoadingContext context : mods.values()) {
            for (ModConfig config : context.configs()) {
                // Every config, SERVER ones included, loads from config/ at start here; Forge
                // loads SERVER configs per world from its serverconfig folder when a server
                // starts.
                config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
                context.getModEventBus().post(new ModConfigEvent.Loading(config));
            }
            if (dist == Dist.CLIENT) {
                context.getModEventBus().post(new RegisterKeyMappingsEvent());
            }
        }
        return modList;
    }
}
