// Stand-in for Minecraft's ItemRenderer: each item's model is its own cell of a 32 by 32 atlas,
// found by the item's registry id.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private static final int CELLS = 32;

    /**
     * Ignores level, entity and seed, which Minecraft passes to item model overrides.
     */
    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        int id = BuiltInRegistries.ITEM.getId(stack.getItem());
        float u = (id % CELLS) / (float) CELLS;
        float v = (id / CELLS) / (float) CELLS;
        TextureAtlasSprite sprite = new TextureAtlasSprite(
                ResourceLocation.fromNamespaceAndPath(key.getNamespace(), "item/" + key.getPath()),
                u, u + 1.0F / CELLS, v, v + 1.0F / CELLS);
        return () -> sprite;
    }
}
