/*
 * Binds Host to NeoForge, on the same pattern as ForgeHost: ModLoader and ModList load the mods
 * and answer lookups, the client config is TOML, and NetworkRegistry opens the channels on join.
 * Client ticks are bracketed by ClientTickEvent.Pre and Post. A render posts RenderLevelStageEvent
 * once for every Stage value, in declaration order.
 */
package net.beldavel.holomobinfo.example;

import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

final class NeoForgeHost extends Host {
    @Override
    public void start(Path gameDir) throws Exception {
        ModLoader.load(Dist.CLIENT, gameDir);
    }

    @Override
    public boolean isLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public Path configFile(Path gameDir) {
        return gameDir.resolve("config/holomobinfo-client.toml");
    }

    @Override
    protected void join(ServerPlayer player, boolean serverHasMods) {
        NetworkRegistry.join(player, serverHasMods);
    }

    @Override
    protected void clientTick(Runnable tick) {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        tick.run();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @Override
    protected void render(Camera camera, float partialTick) {
        // Unlike ForgeHost's fixed list of five, every declared stage is posted, so the set of
        // stages follows the enum.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            // The lambda is the tick counter: it ignores its argument and returns the partial tick
            // that Session.frame passed, 1.0.
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, camera, runsNormally -> partialTick));
        }
    }

    @Override
    protected void leave(ServerPlayer player, MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }
}
