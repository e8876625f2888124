/*
 * Tests MobDropAnalyzer against loot tables placed on a test server. Each case installs a table as
 * the zombie's default loot table, creates and adds a zombie, then checks the drop lines analyze
 * returns for a player. Covered cases: order and counts, repeatability, a missing player, an empty
 * table and a client-side mob.
 */
package net.beldavel.holomobinfo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.beldavel.holomobinfo.drop.DropLineDto;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;
import org.junit.jupiter.api.Test;

class MobDropAnalyzerTest {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player = new ServerPlayer(server.overworld(), "Alex");

    /**
     * The table replaces the default zombie table on this server, so it applies to every zombie
     * created afterwards.
     */
    private LivingEntity zombieWith(LootTable table) {
        server.reloadableRegistries().putLootTable(EntityType.ZOMBIE.getDefaultLootTable(), table);
        LivingEntity zombie = EntityType.ZOMBIE.create(server.overworld());
        server.overworld().addFreshEntity(zombie);
        return zombie;
    }

    @Test
    void linesAggregateTwentyFourRollsMostFrequentFirst() {
        LivingEntity zombie = zombieWith(new LootTable(List.of(
                new LootTable.Pool(1, List.of(new LootTable.Entry(Items.BONE, 1, 2, 2, 1.0F, false))),
                new LootTable.Pool(1, List.of(new LootTable.Entry(Items.ROTTEN_FLESH, 1, 1, 3, 0.5F, false))),
                new LootTable.Pool(1, List.of(new LootTable.Entry(Items.IRON_INGOT, 1, 1, 1, 1.0F, true))))));

        // The test name puts the sample at twenty-four rolls. Items in every roll come first
        // (bone, then iron ingot), and rotten flesh, missing from some rolls, comes last.
        List<DropLineDto> lines = MobDropAnalyzer.analyze(zombie, player);

        // An item in every roll shows its smallest count and no chance label.
        assertEquals(new DropLineDto("minecraft:bone", "Bone", 2, 2, ""), lines.get(0));
        assertEquals(new DropLineDto("minecraft:iron_ingot", "Iron Ingot", 1, 1, ""), lines.get(1));
        // Because flesh is missing from some rolls its minimum is 0, and its label is only checked
        // as a one- or two-digit percentage, since the share depends on the sampled rolls.
        DropLineDto flesh = lines.get(2);
        assertEquals("Rotten Flesh", flesh.displayName());
        assertEquals(0, flesh.minCount());
        assertTrue(flesh.chanceLabel().matches("\\d{1,2}%"), flesh.chanceLabel());
        // The same mob always gives the same samples.
        assertEquals(lines, MobDropAnalyzer.analyze(zombie, player));
    }

    @Test
    void killedByPlayerDropsNeedAPlayerAndEmptyOrClientSideGiveNoLines() {
        LivingEntity zombie = zombieWith(new LootTable(List.of(
                new LootTable.Pool(1, List.of(new LootTable.Entry(Items.IRON_INGOT, 1, 1, 1, 1.0F, true))))));
        // With a null player the table's only entry yields no line at all.
        assertEquals(List.of(), MobDropAnalyzer.analyze(zombie, null));

        // An empty table gives no lines, and so does a zombie created in a client level, even with
        // a player.
        assertEquals(List.of(), MobDropAnalyzer.analyze(zombieWith(LootTable.EMPTY), player));
        assertEquals(List.of(), MobDropAnalyzer.analyze(EntityType.ZOMBIE.create(new ClientLevel()), player));
    }
}
