/*
 * Copies a living entity's current state into an immutable MobInfoSnapshot, together with drop
 * info supplied by the caller. An attribute the entity lacks reads as 0, and a type with no
 * registry key is attributed to "minecraft".
 */
package net.beldavel.holomobinfo.client.data;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobInfoCollector {
    public MobInfoSnapshot collect(LivingEntity entity, DropInfoView dropInfo) {
        return new MobInfoSnapshot(
                entity.getId(),
                entity.getUUID(),
                entity.getY(),
                entity.position().add(0.0D, entity.getBbHeight() + 0.25D, 0.0D),
                entity.getDisplayName(),
                this.getModSource(entity),
                entity.getHealth(),
                entity.getMaxHealth(),
                this.getAttribute(entity, Attributes.ATTACK_DAMAGE),
                this.getAttribute(entity, Attributes.ARMOR),
                this.getAttribute(entity, Attributes.MOVEMENT_SPEED),
                dropInfo
        );
    }

    private float getAttribute(LivingEntity entity, Holder<Attribute> attribute) {
        AttributeInstance instance = entity.getAttribute(attribute);
        // The attribute value is narrowed from double to float. An entity without the attribute
        // reports 0 instead of failing.
        return instance != null ? (float) instance.getValue() : 0.0F;
    }

    private String getModSource(LivingEntity entity) {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        // The namespace of the entity type's registry id names the mod that registered it.
        return key != null ? key.getNamespace() : "minecraft";
    }
}
