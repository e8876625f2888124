/*
 * Builds the context passed to panel line providers and modifiers: viewer details, the target's
 * type id, plus name, mod id and stats copied from the snapshot, the viewer's distance to the
 * target, and an unmodifiable map of the same native objects the access context uses.
 */
package net.beldavel.holomobinfo.internal.client.panel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.beldavel.holomobinfo.api.nativebridge.HoloNativeKeys;
import net.beldavel.holomobinfo.client.data.MobInfoSnapshot;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class MobPanelContextFactory {
    /**
     * Used as the viewer UUID when there is no viewer, alongside id -1 and infinite distance.
     */
    private static final UUID EMPTY_UUID = new UUID(0L, 0L);

    private MobPanelContextFactory() {
    }

    public static DefaultMobPanelContext create(
            Minecraft minecraft,
            Player viewer,
            LivingEntity target,
            MobInfoSnapshot snapshot
    ) {
        Map<String, Object> nativeObjects = new HashMap<String, Object>();
        nativeObjects.put(HoloNativeKeys.MINECRAFT, minecraft);
        if (viewer != null) {
            nativeObjects.put(HoloNativeKeys.PLAYER, viewer);
        }
        nativeObjects.put(HoloNativeKeys.TARGET_ENTITY, target);
        if (minecraft.level != null) {
            nativeObjects.put(HoloNativeKeys.LEVEL, minecraft.level);
        }

        // Resolved by reflection; if the registry lookup fails, the id becomes minecraft:unknown.
        ResourceLocation typeKey = MinecraftRegistryBridge.entityTypeKey(target.getType());
        // Target id and UUID come from the snapshot, not the live entity; distanceTo's float
        // result widens to double.
        return new DefaultMobPanelContext(
                viewer != null ? viewer.getId() : -1,
                viewer != null ? viewer.getUUID() : EMPTY_UUID,
                snapshot.entityId(),
                snapshot.entityUuid(),
                typeKey != null ? typeKey.toString() : "minecraft:unknown",
                snapshot.displayName().getString(),
                snapshot.modSource(),
                snapshot.health(),
                snapshot.maxHealth(),
                snapshot.healthRatio(),
                snapshot.attackDamage(),
                snapshot.armor(),
                snapshot.movementSpeed(),
                viewer != null ? viewer.distanceTo(target) : Double.POSITIVE_INFINITY,
                Map.copyOf(nativeObjects)
        );
    }
}
