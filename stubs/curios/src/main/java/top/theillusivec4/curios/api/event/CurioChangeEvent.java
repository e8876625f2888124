// Stand-in for Curios' CurioChangeEvent: the contents of one of an entity's curio slots changed.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public class CurioChangeEvent extends Event {
    private final LivingEntity entity;
    private final String identifier;

    public CurioChangeEvent(LivingEntity entity, String identifier) {
        this.entity = entity;
        this.identifier = identifier;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public String getIdentifier() {
        return identifier;
    }
}
