/*
 * Single-method callback that answers whether a given player has a spyglass; the access provider
 * relies on it.
 */
package net.beldavel.holomobinfo.curios;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface CuriosSlotAccess {

    boolean hasSpyglass(Player player);
}
