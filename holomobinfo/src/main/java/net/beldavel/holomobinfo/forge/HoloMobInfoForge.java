/*
 * Forge constructs this entry point at mod load. It hands the Forge network and config bridges to
 * the shared init, then registers a logout listener that clears each leaving player's drop-request
 * and panel-access state by UUID.
 */
package net.beldavel.holomobinfo.forge;

import net.beldavel.holomobinfo.HoloMobCommon;
import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.server.GlobalPanelAccessService;
import net.beldavel.holomobinfo.server.MobDropRequestLimiter;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(HoloMobInfo.MOD_ID)
public final class HoloMobInfoForge {
    public HoloMobInfoForge() {
        HoloMobCommon.init(
                new ForgeHoloMobNetworkBridge(),
                new ForgeHoloMobConfigBridge()
        );

        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
            MobDropRequestLimiter.clearForPlayer(event.getEntity().getUUID());
            GlobalPanelAccessService.clearForPlayer(event.getEntity().getUUID());
        });
    }
}
