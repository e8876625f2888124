/*
 * Describes a viewer and target entity for per-target checks; global checks fill target fields
 * with placeholders such as id -1 and infinite distance.
 */
package net.beldavel.holomobinfo.api.access;

import java.util.Optional;
import java.util.UUID;

public interface PanelAccessContext {
    int viewerEntityId();

    UUID viewerUuid();

    int targetEntityId();

    UUID targetUuid();

    String targetEntityTypeId();

    String targetModId();

    double distanceToTarget();

    <T> Optional<T> nativeObject(String key, Class<T> type);
}
