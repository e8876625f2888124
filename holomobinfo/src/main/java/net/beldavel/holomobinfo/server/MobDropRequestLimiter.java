/*
 * Gates and caches drop requests per player and mob pair. validate checks the same level, a living
 * entity and a distance within 32 blocks. lookup purges expired entries, then reports any cached
 * lines and whether the recompute cooldown has passed. store trims a fresh analysis to six lines
 * and caches it.
 */
package net.beldavel.holomobinfo.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.beldavel.holomobinfo.drop.DropLineDto;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class MobDropRequestLimiter {
    /**
     * Compared against squared distance, which avoids a square root; 32 blocks squared is 1024.
     */
    private static final double MAX_REQUEST_DISTANCE_SQ = 32.0D * 32.0D;
    private static final int MAX_DROP_LINES = 6;

    /**
     * Game ticks; at the usual 20 ticks per second these are five seconds and one second.
     */
    private static final long CACHE_TTL_TICKS = 100;
    private static final long RECOMPUTE_COOLDOWN_TICKS = 20;

    private static final Map<RequestKey, CachedDropResult> RESULT_CACHE = new HashMap<>();

    private MobDropRequestLimiter() {
    }

    public enum ValidationResult {
        ALLOWED,
        WRONG_LEVEL,
        DEAD_ENTITY,
        TOO_FAR
    }

    /**
     * A miss reports no lines and allows a recompute, so the caller analyzes right away.
     */
    public record CachedResultLookup(boolean hasCachedResult, List<DropLineDto> lines, boolean recomputeAllowed) {
        public static CachedResultLookup miss() {
            return new CachedResultLookup(false, List.of(), true);
        }
    }

    public static ValidationResult validate(ServerPlayer player, LivingEntity entity) {
        if (player.level() != entity.level()) {
            return ValidationResult.WRONG_LEVEL;
        }

        if (!entity.isAlive()) {
            return ValidationResult.DEAD_ENTITY;
        }

        if (player.distanceToSqr(entity) > MAX_REQUEST_DISTANCE_SQ) {
            return ValidationResult.TOO_FAR;
        }

        return ValidationResult.ALLOWED;
    }

    public static CachedResultLookup lookup(ServerPlayer player, LivingEntity entity) {
        long now = entity.level().getGameTime();
        RequestKey key = new RequestKey(player.getUUID(), entity.getUUID());
        // Expiry is enforced only here, so stale entries stay in the map until the next lookup.
        purgeExpired(now);

        CachedDropResult cached = RESULT_CACHE.get(key);
        if (cached == null) {
            return CachedResultLookup.miss();
        }

        // Example: an entry stored at tick 1000 allows a recompute from tick 1020 and is purged
        // once the time passes 1100.
        boolean recomputeAllowed = now >= cached.nextAllowedRecomputeTick;
        return new CachedResultLookup(true, cached.lines, recomputeAllowed);
    }

    public static List<DropLineDto> store(ServerPlayer player, LivingEntity entity, List<DropLineDto> analyzedLines) {
        long now = entity.level().getGameTime();
        RequestKey key = new RequestKey(player.getUUID(), entity.getUUID());
        // Only the first six lines are kept, and the analyzer's sort puts the most frequent items
        // first.
        List<DropLineDto> lines = List.copyOf(analyzedLines.stream().limit(MAX_DROP_LINES).toList());

        RESULT_CACHE.put(key, new CachedDropResult(
                lines,
                now + CACHE_TTL_TICKS,
                now + RECOMPUTE_COOLDOWN_TICKS
        ));

        return lines;
    }

    public static void clearForPlayer(UUID playerUUID) {
        // Removes every cached entry for this player, whichever mob it was for.
        RESULT_CACHE.entrySet().removeIf(entry -> entry.getKey().playerId().equals(playerUUID));
    }

    private static void purgeExpired(long now) {
        RESULT_CACHE.entrySet().removeIf(entry -> entry.getValue().expiresAtTick < now);
    }

    private record RequestKey(UUID playerId, UUID entityId) {
    }

    private record CachedDropResult(List<DropLineDto> lines, long expiresAtTick,
                                    long nextAllowedRecomputeTick) {
    }
}
