/*
 * NeoForge entry point that stores the mod bus and container in both bridges, hands the bridges to
 * HoloMobCommon, and clears per-player server state when a player logs out.
 */
package net.beldavel.holomobinfo.neoforge;

import net.beldavel.holomobinfo.HoloMobCommon;
import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.server.GlobalPanelAccessService;
import net.beldavel.holomobinfo.server.MobDropRequestLimiter;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@Mod(HoloMobInfo.MOD_ID)
public final class HoloMobInfoNeoForge {

    public HoloMobInfoNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // These bootstrap calls store the bus and container that the bridges' init methods rely
        // on, and the config bridge's init throws IllegalStateException without them, so they come
        // before HoloMobCommon.init.
        NeoForgeHoloMobNetworkBridge.bootstrap(modEventBus);
        NeoForgeHoloMobConfigBridge.bootstrap(modEventBus, modContainer);
        HoloMobCommon.init(new NeoForgeHoloMobNetworkBridge(), new NeoForgeHoloMobConfigBridge());
        // Removes entries keyed by the departing player's UUID from both server-side services.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
            MobDropRequestLimiter.clearForPlayer(event.getEntity().getUUID());
            GlobalPanelAccessService.clearForPlayer(event.getEntity().getUUID());
        });
    }
}
