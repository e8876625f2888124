/*
 * Initialises the shared runtime once. It installs the network bridge, initialises the config
 * bridge, and routes panel-expansion saves to that bridge. It then points global access
 * notifications at the server-side access service.
 */
package net.beldavel.holomobinfo;

import java.util.Objects;

import net.beldavel.holomobinfo.api.access.GlobalPanelAccessNotifications;
import net.beldavel.holomobinfo.config.HoloMobConfig;
import net.beldavel.holomobinfo.config.HoloMobConfigBridge;
import net.beldavel.holomobinfo.network.HoloMobNetwork;
import net.beldavel.holomobinfo.network.HoloMobNetworkBridge;
import net.beldavel.holomobinfo.server.GlobalPanelAccessService;
import net.minecraft.server.level.ServerPlayer;

public final class HoloMobCommon {
    private static boolean initialized;

    private HoloMobCommon() {}

    public static void init(HoloMobNetworkBridge networkBridge, HoloMobConfigBridge configBridge) {
        // The flag is set only after every step succeeds, so if a step throws, a later call runs
        // all steps again.
        if (initialized) {
            return;
        }
        HoloMobNetwork.init(Objects.requireNonNull(networkBridge, "networkBridge"));
        Objects.requireNonNull(configBridge, "configBridge").init();
        HoloMobConfig.setPanelExpansionSaveHandler(configBridge::savePanelExpansionEnabled);
        GlobalPanelAccessNotifications.init(player -> {
            // Notifications whose viewer is not a server player, including null, are dropped here
            // without effect.
            if (player instanceof ServerPlayer serverPlayer) {
                GlobalPanelAccessService.notifyAccessMayHaveChanged(serverPlayer);
            }
        });
        initialized = true;
    }
}
