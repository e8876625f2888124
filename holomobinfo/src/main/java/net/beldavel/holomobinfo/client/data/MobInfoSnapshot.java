/*
 * Holds the values shown for one mob at the moment of collection. healthRatio derives the health
 * fraction, and withDropInfo replaces only the drop info.
 */
package net.beldavel.holomobinfo.client.data;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public record MobInfoSnapshot(
        int entityId,
        UUID entityUuid,
        double entityY,
        Vec3 anchor,
        Component displayName,
        String modSource,
        float health,
        float maxHealth,
        float attackDamage,
        float armor,
        float movementSpeed,
        DropInfoView dropInfo
) {
    public float healthRatio() {
        // For example, 15 of 20 health gives 0.75. A max health of 0 or less yields 0 instead of
        // dividing by zero. The ratio is not clamped, so health above the max gives more than 1.
        return this.maxHealth > 0.0F ? this.health / this.maxHealth : 0.0F;
    }

    /**
     * All other fields are carried over unchanged, so the drop section can be updated without
     * collecting from the entity again.
     */
    public MobInfoSnapshot withDropInfo(DropInfoView nextDropInfo) {
        return new MobInfoSnapshot(
                this.entityId,
                this.entityUuid,
                this.entityY,
                this.anchor,
                this.displayName,
                this.modSource,
                this.health,
                this.maxHealth,
                this.attackDamage,
                this.armor,
                this.movementSpeed,
                nextDropInfo
        );
    }
}
