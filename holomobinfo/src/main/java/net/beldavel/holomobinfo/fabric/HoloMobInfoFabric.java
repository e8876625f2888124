/*
 * Fabric entry point for both sides: common setup receives the Fabric network and config bridges,
 * per-player server state is cleared when a player disconnects, and client setup registers
 * rendering and input hooks.
 */
package net.beldavel.holomobinfo.fabric;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.beldavel.holomobinfo.HoloMobCommon;
import net.beldavel.holomobinfo.server.GlobalPanelAccessService;
import net.beldavel.holomobinfo.server.MobDropRequestLimiter;

public final class HoloMobInfoFabric implements ModInitializer, ClientModInitializer {
    @Override
    public void onInitialize() {
        HoloMobCommon.init(new FabricHoloMobNetworkBridge(), new FabricHoloMobConfigBridge());
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // The UUID is read in the disconnect callback, and both clear calls then run through
            // server.execute on the server thread.
            UUID playerId = handler.player.getUUID();
            server.execute(() -> {
                MobDropRequestLimiter.clearForPlayer(playerId);
                GlobalPanelAccessService.clearForPlayer(playerId);
            });
        });
    }

    @Override
    public void onInitializeClient() {
        HoloMobFabricClient.init();
    }
}
