/*
 * Pairs one drop row's display text with the item stack drawn as its icon.
 */
package net.beldavel.holomobinfo.client.layout;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record DropPanelRow(Component text, ItemStack iconStack) {
}
