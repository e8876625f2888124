/*
 * Handles one drop request and replies with a sync packet on each path shown. NOT_FOUND is sent
 * when the id is not a living entity in the player's level, and ERROR when validation or analysis
 * fails. ACCESS_DENIED is sent when providers exist and the player lacks access. Otherwise the
 * reply is READY or EMPTY with the drop lines, taken from the cache or a fresh analysis.
 */
package net.beldavel.holomobinfo.server;

import java.util.List;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.api.internal.HoloApiRuntime;
import net.beldavel.holomobinfo.drop.DropLineDto;
import net.beldavel.holomobinfo.drop.DropSyncStatus;
import net.beldavel.holomobinfo.network.HoloMobNetwork;
import net.beldavel.holomobinfo.network.packet.SyncMobDropPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class MobDropService {
    private MobDropService() {
    }

    public static void resolveAndSync(ServerPlayer player, int entityId) {
        Entity entity = player.level().getEntity(entityId);
        if (!(entity instanceof LivingEntity living)) {
            HoloMobInfo.LOGGER.debug("Drop sync target not found for entityId={} player={}", entityId, player.getScoreboardName());
            sendResponse(player, entityId, DropSyncStatus.NOT_FOUND, List.of());
            return;
        }

        MobDropRequestLimiter.ValidationResult validation = MobDropRequestLimiter.validate(player, living);
        // Every rejection reason maps to the same ERROR status; the specific reason goes only to
        // the debug log.
        if (validation != MobDropRequestLimiter.ValidationResult.ALLOWED) {
            HoloMobInfo.LOGGER.debug("Drop sync request rejected entityId={} player={} reason={}", entityId, player.getScoreboardName(), validation);
            sendResponse(player, entityId, DropSyncStatus.ERROR, List.of());
            return;
        }

        // hasPanelAccess already allows everyone when there are no providers; the first check just
        // skips calling it in that case.
        if (HoloApiRuntime.hasAnyAccessProviders() && !GlobalPanelAccessService.hasPanelAccess(player)) {
            HoloMobInfo.LOGGER.debug("Drop sync access denied entityId={} player={}", entityId, player.getScoreboardName());
            sendResponse(player, entityId, DropSyncStatus.ACCESS_DENIED, List.of());
            return;
        }

        try {
            MobDropRequestLimiter.CachedResultLookup lookup = MobDropRequestLimiter.lookup(player, living);

            List<DropLineDto> drops;
            // Cached lines are reused only while the cooldown runs. After that, a request
            // re-analyzes and overwrites the entry, which restarts both timers.
            if (lookup.hasCachedResult() && !lookup.recomputeAllowed()) {
                drops = lookup.lines();
            } else {
                drops = MobDropRequestLimiter.store(player, living, MobDropAnalyzer.analyze(living, player));
            }

            // store caps the list at six, so a READY reply carries one to six lines.
            DropSyncStatus status = drops.isEmpty() ? DropSyncStatus.EMPTY : DropSyncStatus.READY;
            HoloMobInfo.LOGGER.debug("Drop sync response entityId={} type={} status={} lines={}", entityId, living.getType(), status, drops.size());
            sendResponse(player, entityId, status, drops);
        } catch (Exception exception) {
            HoloMobInfo.LOGGER.warn("Failed to analyze drops for entityId={} type={}", entityId, living.getType(), exception);
            sendResponse(player, entityId, DropSyncStatus.ERROR, List.of());
        }
    }

    private static void sendResponse(ServerPlayer player, int entityId, DropSyncStatus status, List<DropLineDto> drops) {
        HoloMobNetwork.sendToPlayer(player, new SyncMobDropPacket(entityId, status, drops));
    }
}
