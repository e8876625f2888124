/*
 * Builds immutable global access contexts, which have a viewer but no target entity. Each context
 * carries extra platform objects that providers fetch by key and expected type.
 */
package net.beldavel.holomobinfo.access;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.beldavel.holomobinfo.api.access.GlobalPanelAccessContext;
import net.minecraft.world.entity.player.Player;

public final class GlobalPanelAccessContexts {
    private static final UUID EMPTY_UUID = new UUID(0L, 0L);

    private GlobalPanelAccessContexts() {}

    public static GlobalPanelAccessContext create(Player viewer, Map<String, Object> nativeObjects) {
        // A null viewer gives entity id -1 and a zero UUID. Map.copyOf takes an unmodifiable
        // snapshot and throws on null keys or values.
        return new SimpleGlobalPanelAccessContext(
                viewer != null ? viewer.getId() : -1,
                viewer != null ? viewer.getUUID() : EMPTY_UUID,
                Map.copyOf(nativeObjects));
    }

    private record SimpleGlobalPanelAccessContext(
            int viewerEntityId,
            UUID viewerUuid,
            Map<String, Object> nativeObjects) implements GlobalPanelAccessContext {
        @Override
        public <T> Optional<T> nativeObject(String key, Class<T> type) {
            Object value = nativeObjects.get(key);
            // A missing key and a value of another type both give an empty Optional rather than an
            // exception.
            if (value == null || !type.isInstance(value)) {
                return Optional.empty();
            }
            return Optional.of(type.cast(value));
        }
    }
}
