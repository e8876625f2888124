/*
 * Read-only view of viewer, target and combat values handed to panel line providers and modifiers,
 * with raw game objects reachable by key through a typed lookup.
 */
package net.beldavel.holomobinfo.internal.client.panel;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.beldavel.holomobinfo.api.modifier.PanelModifierContext;
import net.beldavel.holomobinfo.api.provider.PanelLineContext;

public record DefaultMobPanelContext(
        int viewerEntityId,
        UUID viewerUuid,
        int targetEntityId,
        UUID targetUuid,
        String targetEntityTypeId,
        String targetName,
        String targetModId,
        float health,
        float maxHealth,
        float healthRatio,
        float attackDamage,
        float armor,
        float movementSpeed,
        double distanceToTarget,
        Map<String, Object> nativeObjects
) implements PanelLineContext, PanelModifierContext {
    @Override
    public <T> Optional<T> nativeObject(String key, Class<T> type) {
        // A missing key and a value of another type both give empty rather than throwing; asking
        // for the level entry as a Player, for instance, returns empty.
        Object value = nativeObjects.get(key);
        if (value != null && type.isInstance(value)) {
            return Optional.of(type.cast(value));
        }
        return Optional.empty();
    }
}
