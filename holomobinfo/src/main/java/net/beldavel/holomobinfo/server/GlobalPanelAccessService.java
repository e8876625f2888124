/*
 * Decides whether a player may use the global panel and keeps the last status sent to each
 * subscribed player. registerAndSync adds a player and sends the status unconditionally.
 * notifyAccessMayHaveChanged recomputes only for players already registered and sends only when
 * the status differs. clearForPlayer drops the entry.
 */
package net.beldavel.holomobinfo.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.access.GlobalPanelAccessContexts;
import net.beldavel.holomobinfo.access.GlobalPanelAccessStatus;
import net.beldavel.holomobinfo.api.internal.HoloApiRuntime;
import net.beldavel.holomobinfo.api.nativebridge.HoloNativeKeys;
import net.beldavel.holomobinfo.network.HoloMobNetwork;
import net.beldavel.holomobinfo.network.packet.SyncGlobalPanelAccessPacket;
import net.minecraft.server.level.ServerPlayer;

public final class GlobalPanelAccessService {
    /**
     * Maps each player id to the status last sent to that player; having a key here is what marks
     * a player as subscribed.
     */
    private static final Map<UUID, GlobalPanelAccessStatus> SUBSCRIBED_PLAYERS = new HashMap<>();

    private GlobalPanelAccessService() {
    }

    public static void registerAndSync(ServerPlayer player) {
        GlobalPanelAccessStatus status = resolve(player);
        SUBSCRIBED_PLAYERS.put(player.getUUID(), status);
        send(player, status);
    }

    public static boolean hasPanelAccess(ServerPlayer player) {
        // Resolves afresh instead of reading the cache, so ERROR and DENIED both count as no
        // access.
        return resolve(player) == GlobalPanelAccessStatus.ALLOWED;
    }

    public static void notifyAccessMayHaveChanged(ServerPlayer player) {
        if (player == null || !SUBSCRIBED_PLAYERS.containsKey(player.getUUID())) {
            return;
        }

        GlobalPanelAccessStatus nextStatus = resolve(player);
        // put returns the prior status, so one map call both updates the entry and supplies the
        // value to compare.
        GlobalPanelAccessStatus previousStatus = SUBSCRIBED_PLAYERS.put(player.getUUID(), nextStatus);
        if (previousStatus != nextStatus) {
            send(player, nextStatus);
        }
    }

    public static void clearForPlayer(UUID playerId) {
        SUBSCRIBED_PLAYERS.remove(playerId);
    }

    private static GlobalPanelAccessStatus resolve(ServerPlayer player) {
        try {
            // With no providers registered, every player is allowed.
            if (!HoloApiRuntime.hasAnyAccessProviders()) {
                return GlobalPanelAccessStatus.ALLOWED;
            }

            Map<String, Object> nativeObjects = new HashMap<>();
            nativeObjects.put(HoloNativeKeys.PLAYER, player);
            nativeObjects.put(HoloNativeKeys.LEVEL, player.level());
            boolean allowed = HoloApiRuntime.hasGlobalPanelAccess(GlobalPanelAccessContexts.create(player, nativeObjects));
            return allowed ? GlobalPanelAccessStatus.ALLOWED : GlobalPanelAccessStatus.DENIED;
        } catch (Exception exception) {
            HoloMobInfo.LOGGER.warn("Failed to resolve global panel access for player={}", player.getScoreboardName(), exception);
            return GlobalPanelAccessStatus.ERROR;
        }
    }

    private static void send(ServerPlayer player, GlobalPanelAccessStatus status) {
        HoloMobNetwork.sendGlobalPanelAccessToPlayer(player, new SyncGlobalPanelAccessPacket(status));
    }
}
