// Stand-in for Minecraft's Player: a living entity with a name and luck.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public float getLuck() {
        return (float) getAttributeValue(Attributes.LUCK);
    }

    @Override
    public String getScoreboardName() {
        return name;
    }

    @Override
    public Component getDisplayName() {
        // Gives the bare name, without Minecraft's team formatting and hover text.
        return Component.literal(name);
    }
}
