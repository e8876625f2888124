/*
 * A read-only set of getters for the viewer, the targeted entity and its stats, passed to panel
 * modifiers. nativeObject fetches a platform object by key, typed as the caller asks, as an
 * Optional.
 */
package net.beldavel.holomobinfo.api.modifier;

import java.util.Optional;
import java.util.UUID;

public interface PanelModifierContext {
    int viewerEntityId();

    UUID viewerUuid();

    int targetEntityId();

    UUID targetUuid();

    String targetEntityTypeId();

    String targetName();

    String targetModId();

    float health();

    float maxHealth();

    float healthRatio();

    float attackDamage();

    float armor();

    float movementSpeed();

    double distanceToTarget();

    <T> Optional<T> nativeObject(String key, Class<T> type);
}
