// Stand-in for Curios' CurioChangeEvent: the contents of one of an entity's curio slots changed.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class CurioChangeEvent extends Event {
    private final LivingEntity entity;
    private final String identifier;
    private final int slotIndex;
    private final ItemStack from;
    private final ItemStack to;

    public CurioChangeEvent(LivingEntity entity, String identifier, int slotIndex, ItemStack from, ItemStack to) {
        this.entity = entity;
        this.identifier = identifier;
        this.slotIndex = slotIndex;
        this.from = from;
        this.to = to;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public ItemStack getFrom() {
        return from;
    }

    public ItemStack getTo() {
        return to;
    }
}
