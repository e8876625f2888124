/*
 * Binds Host to Forge. ModLoader loads the mods for the client dist, ModList answers whether a mod
 * is loaded, and the config is a TOML file. Each client tick is wrapped in START and END
 * ClientTickEvents on the Forge event bus. A render posts one RenderLevelStageEvent for each of
 * five stages in a fixed order, and leaving posts PlayerLoggedOutEvent.
 */
package net.beldavel.holomobinfo.example;

import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;

final class ForgeHost extends Host {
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
        // START is posted before the game's tick runs and END after it, so listeners can act on
        // both sides of the same tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        tick.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @Override
    protected void render(Camera camera, float partialTick) {
        // Only these five stages are posted, in this order, so a listener that waits for any other
        // stage receives nothing during a frame.
        for (RenderLevelStageEvent.Stage stage : new RenderLevelStageEvent.Stage[] {
                RenderLevelStageEvent.Stage.AFTER_SKY, RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_WEATHER,
                RenderLevelStageEvent.Stage.AFTER_LEVEL}) {
            // Every stage gets the same camera and partial tick, so positions computed at one
            // stage match those at the others.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, camera, partialTick));
        }
    }

    @Override
    protected void leave(ServerPlayer player, MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }
}
