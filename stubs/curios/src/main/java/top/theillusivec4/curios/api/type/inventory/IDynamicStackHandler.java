// Stand-in for Curios' IDynamicStackHandler: the stacks in a slot type, filled and emptied as an
// item handler is.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Returns what did not go in: the whole stack when the slot is taken or does not accept it. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);
}
