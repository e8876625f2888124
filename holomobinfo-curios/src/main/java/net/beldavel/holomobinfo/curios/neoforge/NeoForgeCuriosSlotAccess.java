/*
 * Tells the NeoForge build whether a player has a spyglass in the Curios slot named by
 * CuriosAddonConstants.SPYGLASS_SLOT_ID, by scanning that slot handler's stacks.
 */
package net.beldavel.holomobinfo.curios.neoforge;

import net.beldavel.holomobinfo.curios.CuriosAddonConstants;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Reads the player's Curios spyglass slot; a player without Curios slots has no spyglass.
 */
public final class NeoForgeCuriosSlotAccess {

    private NeoForgeCuriosSlotAccess() {}

    public static boolean hasSpyglass(Player player) {
        // A missing Curios inventory and a missing handler for the slot id both leave the Optional
        // empty and give false.
        return CuriosApi.getCuriosInventory(player)
                .flatMap(inventory -> inventory.getStacksHandler(CuriosAddonConstants.SPYGLASS_SLOT_ID))
                .map(handler -> holdsSpyglass(handler.getStacks()))
                .orElse(false);
    }

    private static boolean holdsSpyglass(IDynamicStackHandler stacks) {
        // Walks the handler's slots in order and stops at the first spyglass; with zero slots the
        // answer is false.
        for (int slot = 0; slot < stacks.getSlots(); slot++) {
            if (stacks.getStackInSlot(slot).is(Items.SPYGLASS)) {
                return true;
            }
        }
        return false;
    }
}
