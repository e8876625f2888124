/*
 * Viewer, target and stat getters given to line providers, matching the modifier context member
 * for member; nativeObject fetches a platform object by key as an Optional.
 */
package net.beldavel.holomobinfo.api.provider;

import java.util.Optional;
import java.util.UUID;

public interface PanelLineContext {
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
