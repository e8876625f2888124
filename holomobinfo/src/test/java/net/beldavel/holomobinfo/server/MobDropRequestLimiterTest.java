/*
 * Tests MobDropRequestLimiter on a test server level. validate sorts a drop request by the mob's
 * distance, level and health. store and lookup keep one result per player and mob, and lookup
 * reports its state as level ticks advance. clearForPlayer removes a player's entries.
 */
package net.beldavel.holomobinfo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import net.beldavel.holomobinfo.drop.DropLineDto;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

class MobDropRequestLimiterTest {
    private final ServerLevel level = new MinecraftServer().overworld();
    private final ServerPlayer player = new ServerPlayer(level, "Alex");

    /**
     * Creates a zombie at x 0, y 0 and the given z without adding it to the level.
     */
    private LivingEntity zombieAt(ServerLevel in, double z) {
        LivingEntity zombie = EntityType.ZOMBIE.create(in);
        zombie.setPos(0.0D, 0.0D, z);
        return zombie;
    }

    @Test
    void requestsMustBeForALiveMobInTheSameLevelWithin32Blocks() {
        // The distance edge is inclusive: z 32.0 is allowed, z 32.1 is too far.
        assertEquals(MobDropRequestLimiter.ValidationResult.ALLOWED, MobDropRequestLimiter.validate(player, zombieAt(level, 32.0D)));
        assertEquals(MobDropRequestLimiter.ValidationResult.TOO_FAR, MobDropRequestLimiter.validate(player, zombieAt(level, 32.1D)));
        // A zombie in another server's overworld counts as a different level.
        assertEquals(MobDropRequestLimiter.ValidationResult.WRONG_LEVEL,
                MobDropRequestLimiter.validate(player, zombieAt(new MinecraftServer().overworld(), 1.0D)));
        LivingEntity dead = zombieAt(level, 1.0D);
        dead.setHealth(0.0F);
        assertEquals(MobDropRequestLimiter.ValidationResult.DEAD_ENTITY, MobDropRequestLimiter.validate(player, dead));
    }

    @Test
    void resultsAreCachedPerPlayerAndMobFor100TicksAndMayBeRecomputedAfter20() {
        LivingEntity zombie = zombieAt(level, 1.0D);
        List<DropLineDto> eight = IntStream.range(0, 8).mapToObj(i -> new DropLineDto("minecraft:bone", "Bone " + i, 1, 1, "")).toList();
        // Of eight lines, store keeps the first six and returns what it kept.
        assertEquals(eight.subList(0, 6), MobDropRequestLimiter.store(player, zombie, eight));

        // At 19 ticks the result is cached but may not yet be recomputed; one more tick, 20 in
        // all, allows recomputing.
        ticks(19);
        MobDropRequestLimiter.CachedResultLookup early = MobDropRequestLimiter.lookup(player, zombie);
        assertTrue(early.hasCachedResult());
        assertFalse(early.recomputeAllowed());
        // The cache is per player: another player sees nothing for the same zombie.
        assertFalse(MobDropRequestLimiter.lookup(new ServerPlayer(level, "Steve"), zombie).hasCachedResult());
        ticks(1);
        assertTrue(MobDropRequestLimiter.lookup(player, zombie).recomputeAllowed());
        // At 100 ticks the six lines are still cached; the 101st tick drops them.
        ticks(80);
        assertEquals(6, MobDropRequestLimiter.lookup(player, zombie).lines().size());
        ticks(1);
        assertFalse(MobDropRequestLimiter.lookup(player, zombie).hasCachedResult());

        MobDropRequestLimiter.store(player, zombie, eight);
        // clearForPlayer takes the player's UUID and removes the fresh entry at once.
        MobDropRequestLimiter.clearForPlayer(player.getUUID());
        assertFalse(MobDropRequestLimiter.lookup(player, zombie).hasCachedResult());
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            level.tick();
        }
    }
}
