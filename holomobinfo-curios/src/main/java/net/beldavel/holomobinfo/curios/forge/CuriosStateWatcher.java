package net.beldavel.holomobinfo.curios.forge;

import net.beldavel.holomobinfo.api.access.GlobalPanelAccessNotifications;
import net.beldavel.holomobinfo.curios.CuriosAddonConstants;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;

import top.theillusivec4.curios.api.event.CurioChangeEvent;

/**
 * Fires global panel-access notifications when the contents of a server
 * player's "spyglass" Curios slot change.
 */
public final class CuriosStateWatcher {

    private CuriosStateWatcher() {
    }

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(CuriosStateWatcher::onCurioChange);
    }

    private static void onCurioChange(CurioChangeEvent event) {
        // Entities other than server-side players are ignored, so notifications are sent only on
        // the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Only the exact "spyglass" slot triggers a notification; comparing from the constant's
        // side also tolerates a null identifier.
        if (!CuriosAddonConstants.SPYGLASS_SLOT_ID.equals(event.getIdentifier())) {
            return;
        }
        GlobalPanelAccessNotifications.notifyAccessMayHaveChanged(player);
    }
}
