// Stand-in for Fabric Loader's start: reads every fabric.mod.json on the class path, then calls
// each "main" entrypoint's onInitialize and, on the client, each "client" entrypoint's
// onInitializeClient, as Fabric does.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private final Map<String, JsonObject> mods = new TreeMap<>();
    private EnvType environment;
    private Path gameDir;

    private FabricLoaderImpl() {
    }

    public static void launch(EnvType environment, Path gameDir) throws IOException, ReflectiveOperationException {
        INSTANCE.environment = environment;
        INSTANCE.gameDir = gameDir;
        for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                String side = mod.has("environment") ? mod.get("environment").getAsString() : "*";
                if (side.equals("*") || side.equals(environment.name().toLowerCase())) {
                    INSTANCE.mods.put(mod.get("id").getAsString(), mod);
                }
            }
        }
        for (Object entrypoint : INSTANCE.entrypoints("main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        if (environment == EnvType.CLIENT) {
            for (Object entrypoint : INSTANCE.entrypoints("client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
    }

    private List<Object> entrypoints(String key) throws ReflectiveOperationException {
        List<Object> instances = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                // Each entry must name a class with a public no-argument constructor, whereas
                // Fabric's default language adapter also accepts a static field or method written
                // after "::".
                instances.add(Class.forName(className).getDeclaredConstructor().newInstance());
            }
        }
        return instances;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    @Override
    public EnvType getEnvironmentType() {
        return environment;
    }

    @Override
    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }
}
