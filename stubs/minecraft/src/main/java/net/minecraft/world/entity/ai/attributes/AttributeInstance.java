// Stand-in for Minecraft's AttributeInstance: an entity's base value of one attribute.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class AttributeInstance {
    private final double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.baseValue = baseValue;
    }

    public double getValue() {
        return baseValue;
    }
}
