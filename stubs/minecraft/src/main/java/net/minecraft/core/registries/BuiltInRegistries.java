// Stand-in for Minecraft's BuiltInRegistries: the entity type and item registries, filled when
// first used, as the game's bootstrap does.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>();
    public static final MappedRegistry<Item> ITEM = new MappedRegistry<>();

    static {
        EntityType.bootstrap();
        Items.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
