/*
 * Binds Host to Fabric. Starting launches Fabric's loader for the client with the game directory,
 * FabricLoader answers whether a mod is loaded, and the config is a properties file. Joins and
 * leaves go through Fabric's play-connection helpers. A client tick runs the game's tick and then
 * fires END_CLIENT_TICK. A render fires only WorldRenderEvents.LAST, with a context built from the
 * current client level and the given camera.
 */
package net.beldavel.holomobinfo.example;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.impl.networking.PlayConnections;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

final class FabricHost extends Host {
    @Override
    public void start(Path gameDir) throws Exception {
        FabricLoaderImpl.launch(EnvType.CLIENT, gameDir);
    }

    @Override
    public boolean isLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public Path configFile(Path gameDir) {
        // Fabric's config is kept as key=value properties, which FabricConfigTest writes and
        // FabricJobsTest reads back.
        return gameDir.resolve("config/holomobinfo-client.properties");
    }

    @Override
    protected void join(ServerPlayer player, boolean serverHasMods) {
        PlayConnections.join(player, serverHasMods);
    }

    @Override
    protected void clientTick(Runnable tick) {
        // No start-of-tick event is fired here, so Fabric listeners see the world only after the
        // game's tick has run, unlike the Forge and NeoForge hosts.
        tick.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
    }

    @Override
    protected void render(Camera camera, float partialTick) {
        WorldRenderEvents.LAST.invoker().onLast(new WorldRenderContext() {
            @Override
            public ClientLevel world() {
                return Minecraft.getInstance().level;
            }

            @Override
            public Camera camera() {
                return camera;
            }

            @Override
            public DeltaTracker tickCounter() {
                // The tick counter ignores its argument and returns the given partial tick, which
                // Session.frame always passes as 1.0.
                return runsNormally -> partialTick;
            }
        });
    }

    @Override
    protected void leave(ServerPlayer player, MinecraftServer server) {
        PlayConnections.disconnect(player, server);
    }
}
