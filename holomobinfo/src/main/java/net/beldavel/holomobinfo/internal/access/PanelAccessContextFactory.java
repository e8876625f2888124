/*
 * Builds a panel access context for a viewer and target: the client instance, viewer, target
 * entity and current level are gathered into a map under HoloNativeKeys constants, and
 * PanelAccessContexts.create gets that map along with the viewer and target.
 */
package net.beldavel.holomobinfo.internal.access;

import java.util.HashMap;
import java.util.Map;

import net.beldavel.holomobinfo.access.PanelAccessContexts;
import net.beldavel.holomobinfo.api.access.PanelAccessContext;
import net.beldavel.holomobinfo.api.nativebridge.HoloNativeKeys;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class PanelAccessContextFactory {
    private PanelAccessContextFactory() {
    }

    public static PanelAccessContext create(
            Minecraft minecraft,
            Player viewer,
            LivingEntity target
    ) {
        Map<String, Object> nativeObjects = new HashMap<String, Object>();
        nativeObjects.put(HoloNativeKeys.MINECRAFT, minecraft);
        // A null viewer or level leaves its key out of the map instead of storing null.
        if (viewer != null) {
            nativeObjects.put(HoloNativeKeys.PLAYER, viewer);
        }
        nativeObjects.put(HoloNativeKeys.TARGET_ENTITY, target);
        if (minecraft.level != null) {
            nativeObjects.put(HoloNativeKeys.LEVEL, minecraft.level);
        }
        return PanelAccessContexts.create(viewer, target, nativeObjects);
    }
}
