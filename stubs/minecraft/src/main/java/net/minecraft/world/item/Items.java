// Stand-in for Minecraft's Items: the few items that the runs' mobs drop, and the spyglass.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item ROTTEN_FLESH = register("rotten_flesh");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item BONE = register("bone");
    public static final Item ARROW = register("arrow");
    public static final Item BEEF = register("beef");
    public static final Item LEATHER = register("leather");
    public static final Item SPYGLASS = register("spyglass");

    private Items() {
    }

    private static Item register(String path) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(path), new Item());
    }

    /** Registers the items above; called by BuiltInRegistries when it first loads. */
    public static void bootstrap() {
    }
}
