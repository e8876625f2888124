/*
 * Listens for curio changes on the NeoForge event bus and, when a server-side player's spyglass
 * slot changes, tells the panel API that access may need rechecking.
 */
package net.beldavel.holomobinfo.curios.neoforge;

import net.beldavel.holomobinfo.api.access.GlobalPanelAccessNotifications;
import net.beldavel.holomobinfo.curios.CuriosAddonConstants;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;

import top.theillusivec4.curios.api.event.CurioChangeEvent;

public final class CuriosStateWatcher {

    private CuriosStateWatcher() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(CuriosStateWatcher::onCurioChange);
    }

    private static void onCurioChange(CurioChangeEvent event) {
        // Non-player entities and client-side players are ignored, so notifications go out only
        // for ServerPlayer instances.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!CuriosAddonConstants.SPYGLASS_SLOT_ID.equals(event.getIdentifier())) {
            return;
        }

        GlobalPanelAccessNotifications.notifyAccessMayHaveChanged(player);
    }
}
