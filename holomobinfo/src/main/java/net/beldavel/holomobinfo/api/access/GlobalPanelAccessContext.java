/*
 * Describes who asks for global panel access, plus extra platform objects fetched by key and type.
 */
package net.beldavel.holomobinfo.api.access;

import java.util.Optional;
import java.util.UUID;

public interface GlobalPanelAccessContext {
    int viewerEntityId();

    UUID viewerUuid();

    <T> Optional<T> nativeObject(String key, Class<T> type);
}
