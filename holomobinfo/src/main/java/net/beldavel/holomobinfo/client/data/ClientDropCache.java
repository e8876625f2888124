/*
 * Keeps drop results on the client, keyed by entity id, and each entry also stores the entity UUID
 * so that a reused id is not mistaken for the mob the entry was stored for. Entries are immutable
 * records. Callers replace a whole entry to change it, and prune removes every entry its predicate
 * rejects in a single pass.
 */
package net.beldavel.holomobinfo.client.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.beldavel.holomobinfo.drop.DropLineDto;
import net.beldavel.holomobinfo.drop.DropSyncStatus;

public final class ClientDropCache {
    private final Map<Integer, CachedDropEntry> entries = new HashMap<>();

    public CachedDropEntry get(int entityId) {
        return this.entries.get(entityId);
    }

    /**
     * Returns null when the stored entry belongs to another UUID, so an id reused by a new entity
     * never yields the old entity's drops. entityUuid must not be null.
     */
    public CachedDropEntry get(int entityId, UUID entityUuid) {
        CachedDropEntry entry = this.entries.get(entityId);
        return entry != null && entityUuid.equals(entry.entityUuid()) ? entry : null;
    }

    public void store(int entityId, CachedDropEntry entry) {
        this.entries.put(entityId, entry);
    }

    public void remove(int entityId) {
        this.entries.remove(entityId);
    }

    public void clear() {
        this.entries.clear();
    }

    /**
     * Removal goes through the iterator because removing from the HashMap directly while iterating
     * it would make the iterator fail.
     */
    public void prune(EntryPredicate predicate) {
        Iterator<Map.Entry<Integer, CachedDropEntry>> iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CachedDropEntry> entry = iterator.next();
            if (predicate.shouldRemove(entry.getKey(), entry.getValue())) {
                iterator.remove();
            }
        }
    }

    @FunctionalInterface
    public interface EntryPredicate {
        boolean shouldRemove(int entityId, CachedDropEntry entry);
    }

    public record CachedDropEntry(
            UUID entityUuid,
            DropSyncStatus status,
            List<DropLineDto> lines,
            long expiresAt,
            long lastRequestTick,
            long lastUpdateTick
    ) {
        /**
         * Records now as the update tick and keeps the request tick and expiry unchanged.
         */
        public CachedDropEntry withStatus(DropSyncStatus status, long now) {
            return new CachedDropEntry(this.entityUuid, status, this.lines, this.expiresAt, this.lastRequestTick, now);
        }

        /**
         * Starts a new request window: now becomes lastRequestTick and nextExpiresAt the new
         * expiry, while status and lines stay as they were.
         */
        public CachedDropEntry withRefreshRequest(long now, long nextExpiresAt) {
            return new CachedDropEntry(this.entityUuid, this.status, this.lines, nextExpiresAt, now, this.lastUpdateTick);
        }
    }
}
