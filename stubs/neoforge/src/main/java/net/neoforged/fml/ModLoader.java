// Stand-in for NeoForge's mod loading: reads META-INF/neoforge.mods.toml on the class path for the
// mod ids, constructs each mod's @Mod class with its mod bus and ModContainer, registers the
// @EventBusSubscriber classes of that mod on the bus they name for the running side, then loads
// the registered configs (posting ModConfigEvent.Loading on the owning mod's bus), and posts
// RegisterPayloadHandlersEvent and, on the client, RegisterKeyMappingsEvent on each mod bus.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private ModLoader() {
    }

    public static ModList load(Dist dist, Path gameDir) throws IOException, ReflectiveOperationException {
        Map<String, ModContainer> mods = new LinkedHashMap<>();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources(MODS_TOML))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> declared = new TomlParser().parse(reader).get("mods");
                for (Config mod : declared) {
                    String modId = mod.get("modId");
                    mods.put(modId, new ModContainer(modId, BusBuilder.builder().build()));
                }
            }
        }
        ModList modList = new ModList(mods);
        List<String> classes = ClasspathResources.classesBeside(MODS_TOML);
        for (ModContainer container : mods.values()) {
            for (String name : classes) {
                Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(container.getModId())) {
                    construct(type, container, dist);
                }
            }
            for (String name : classes) {
                Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(container.getModId()) && Arrays.asList(subscriber.value()).contains(dist)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS).register(type);
                }
            }
        }
        for (ModContainer container : mods.values()) {
            for (ModConfig config : container.getConfigs()) {
                // This stub reads every config type from the config folder, whereas NeoForge keeps
                // SERVER configs in each world's serverconfig folder and loads them when that
                // world's server starts.
                config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
                container.getEventBus().post(new ModConfigEvent.Loading(config));
            }
            container.getEventBus().post(new RegisterPayloadHandlersEvent());
            if (dist == Dist.CLIENT) {
                container.getEventBus().post(new RegisterKeyMappingsEvent());
            }
        }
        return modList;
    }

    /** Passes each constructor parameter by its type: the mod bus, the container or the side. */
    private static void construct(Class<?> type, ModContainer container, Dist dist) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getConstructors()[0];
        // Any parameter that is neither IEventBus nor ModContainer receives the Dist in this stub,
        // unlike NeoForge, which rejects constructor parameters of unsupported types.
        Object[] args = Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> parameter == IEventBus.class ? container.getEventBus() : parameter == ModContainer.class ? container : dist)
                .toArray();
        constructor.newInstance(args);
    }
}
