/*
 * Requests mob drop lists from the server and serves them from one static ClientDropCache, with
 * one ServerSupportDetector deciding whether the server takes such requests at all.
 * requestDropSync stores a PENDING entry before sending the packet, and storeDropInfo later
 * overwrites that entry on the client thread with the server's answer. tick drops entries whose
 * entity is gone or replaced and removes expired ones. It also turns PENDING entries that got no
 * reply in time into ERROR. All times are level game ticks.
 */
package net.beldavel.holomobinfo.client.data;

import java.util.ArrayList;
import java.util.List;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.drop.DropLineDto;
import net.beldavel.holomobinfo.drop.DropSyncStatus;
import net.beldavel.holomobinfo.network.HoloMobNetwork;
import net.beldavel.holomobinfo.network.packet.RequestMobDropPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.Connection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class ClientDropSyncService {
    /**
     * Lifetime of an entry, counted from the tick it was stored or re-requested.
     */
    private static final long CACHE_TTL_TICKS = 200L;
    /**
     * Minimum gap between two requests for the same entity once a refresh is due.
     */
    private static final long REQUEST_COOLDOWN_TICKS = 20L;
    /**
     * A PENDING entry this old, counted from its last request, is switched to ERROR by tick.
     */
    private static final long REQUEST_TIMEOUT_TICKS = 40L;
    private static final ClientDropCache CACHE = new ClientDropCache();
    private static final ServerSupportDetector SUPPORT_DETECTOR = new ServerSupportDetector(
            "Drop sync",
            HoloMobNetwork::isDropSyncServerSupported
    );
    private static ClientLevel lastLevel;

    private ClientDropSyncService() {
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // A new or null level means the cached ids belong to another world, so the cache and the
        // detected support are both cleared.
        if (level != lastLevel) {
            clearState();
            lastLevel = level;
        }

        Connection connection = getConnection(mc);
        // A different connection object means another session, so drops cached from the previous
        // one are discarded.
        if (SUPPORT_DETECTOR.updateConnection(connection)) {
            CACHE.clear();
        }

        if (level == null || connection == null) {
            CACHE.clear();
            return;
        }

        SUPPORT_DETECTOR.refresh(connection);
        long now = level.getGameTime();
        List<Integer> timedOut = new ArrayList<>();
        // Timed-out ids are only collected here and rewritten after the pass, because storing into
        // the map inside the predicate would change it while it is being iterated.
        CACHE.prune((entityId, entry) -> {
            LivingEntity entity = level.getEntity(entityId) instanceof LivingEntity living ? living : null;
            if (entity == null || !entity.getUUID().equals(entry.entityUuid())) {
                return true;
            }

            // Example: a request sent at tick 100 is still PENDING at tick 140, and 140 − 100 = 40
            // ≥ 40, so the entry is kept and then rewritten as ERROR below.
            if (entry.status() == DropSyncStatus.PENDING && now - entry.lastRequestTick() >= REQUEST_TIMEOUT_TICKS) {
                timedOut.add(entityId);
                return false;
            }

            // An entry stored at tick 100 expires at 300 and is removed from tick 301 on.
            return entry.expiresAt() < now;
        });

        for (Integer entityId : timedOut) {
            ClientDropCache.CachedDropEntry entry = CACHE.get(entityId);
            if (entry != null) {
                HoloMobInfo.LOGGER.debug("Drop sync request timed out entityId={}", entityId);
                CACHE.store(entityId, entry.withStatus(DropSyncStatus.ERROR, now));
            }
        }
    }

    public static void requestDropSync(LivingEntity entity) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }

        Connection connection = getConnection(mc);
        if (connection == null) {
            return;
        }
        SUPPORT_DETECTOR.refresh(connection);
        // UNSUPPORTED means the server lacks drop sync, so no packet is sent and no entry is
        // created.
        if (SUPPORT_DETECTOR.serverSupport() == ServerSupportDetector.ServerSupport.UNSUPPORTED) {
            return;
        }

        long now = mc.level.getGameTime();
        ClientDropCache.CachedDropEntry cached = CACHE.get(entity.getId(), entity.getUUID());

        if (cached != null) {
            // A finished answer that has not yet expired is served from the cache. This also
            // applies to an ERROR entry, which stays until its expiry.
            if (cached.status() != DropSyncStatus.PENDING && cached.expiresAt() >= now) {
                return;
            }
            // A request still in flight within the timeout is not repeated.
            if (cached.status() == DropSyncStatus.PENDING && now - cached.lastRequestTick() < REQUEST_TIMEOUT_TICKS) {
                return;
            }
            if (now - cached.lastRequestTick() < REQUEST_COOLDOWN_TICKS) {
                return;
            }

            // The previous status and lines are kept while the new request is in flight, and the
            // expiry moves to now + 200.
            CACHE.store(entity.getId(), cached.withRefreshRequest(now, now + CACHE_TTL_TICKS));
        } else {
            // The first request for this entity stores a PENDING entry with no lines, so that
            // getDropInfo and the timeout check in tick can see it.
            CACHE.store(
                    entity.getId(),
                    new ClientDropCache.CachedDropEntry(
                            entity.getUUID(),
                            DropSyncStatus.PENDING,
                            List.of(),
                            now + CACHE_TTL_TICKS,
                            now,
                            now
                    )
            );
        }

        HoloMobInfo.LOGGER.debug("Sending drop sync request entityId={} type={}", entity.getId(), entity.getType());
        HoloMobNetwork.sendToServer(new RequestMobDropPacket(entity.getId()));
    }

    /**
     * Returns UNSUPPORTED so that the caller hides the section. A missing or expired entry is
     * reported as PENDING with no lines.
     */
    public static DropInfoView getDropInfo(LivingEntity entity) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return DropInfoView.UNSUPPORTED;
        }

        Connection connection = getConnection(mc);
        if (connection == null) {
            return DropInfoView.UNSUPPORTED;
        }
        SUPPORT_DETECTOR.refresh(connection);
        if (SUPPORT_DETECTOR.serverSupport() == ServerSupportDetector.ServerSupport.UNSUPPORTED) {
            return DropInfoView.UNSUPPORTED;
        }

        ClientDropCache.CachedDropEntry cached = CACHE.get(entity.getId(), entity.getUUID());
        if (cached == null || cached.expiresAt() < mc.level.getGameTime()) {
            return new DropInfoView(DropSyncStatus.PENDING, List.of());
        }
        return new DropInfoView(cached.status(), cached.lines());
    }

    public static void storeDropInfo(int entityId, DropSyncStatus status, List<DropLineDto> drops) {
        // The copy is taken on the calling thread before the task is queued, so the cached list is
        // immutable and does not depend on the caller's list.
        List<DropLineDto> dropsCopy = List.copyOf(drops);
        // The cache is only written on the client thread, which is also where tick and the readers
        // run.
        Minecraft.getInstance().execute(() -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.level == null) {
                return;
            }

            Entity candidate = mc.level.getEntity(entityId);
            if (!(candidate instanceof LivingEntity entity)) {
                HoloMobInfo.LOGGER.debug("Received drop sync for missing client entityId={} status={}", entityId, status);
                return;
            }

            long now = mc.level.getGameTime();
            // Overwrites any entry for this id, outstanding request or not, and binds it to the
            // UUID of the entity currently under that id.
            CACHE.store(
                    entityId,
                    new ClientDropCache.CachedDropEntry(
                            entity.getUUID(),
                            status,
                            dropsCopy,
                            now + CACHE_TTL_TICKS,
                            now,
                            now
                    )
            );

            HoloMobInfo.LOGGER.debug("Received drop sync entityId={} status={} lines={}", entityId, status, dropsCopy.size());
        });
    }

    public static void clearState() {
        CACHE.clear();
        SUPPORT_DETECTOR.reset();
    }

    private static Connection getConnection(Minecraft mc) {
        return mc.getConnection() != null ? mc.getConnection().getConnection() : null;
    }
}
