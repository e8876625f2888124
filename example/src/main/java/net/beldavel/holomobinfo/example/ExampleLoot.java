/*
 * Three fixed loot tables, one per mob the example spawns. Session.spawn installs each on the
 * server under that mob type's default table and records its items, so drawn icons can be named.
 */
package net.beldavel.holomobinfo.example;

import java.util.List;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;

/** The loot tables the example's server is given, after the game's own for these mobs. */
public final class ExampleLoot {
    /**
     * Each pool rolls once. An Entry's third and fourth arguments are the count range the panel
     * shows, so rotten flesh reads "x0-2" in DropSyncTest. The iron ingot pool has 0.025 where the
     * other entries have 1.0, and its last flag is set.
     */
    public static final LootTable ZOMBIE = new LootTable(List.of(
            new LootTable.Pool(1, List.of(new LootTable.Entry(Items.ROTTEN_FLESH, 1, 0, 2, 1.0F, false))),
            new LootTable.Pool(1, List.of(new LootTable.Entry(Items.IRON_INGOT, 1, 1, 1, 0.025F, true)))));
    public static final LootTable SKELETON = new LootTable(List.of(
            new LootTable.Pool(1, List.of(new LootTable.Entry(Items.ARROW, 1, 0, 2, 1.0F, false))),
            new LootTable.Pool(1, List.of(new LootTable.Entry(Items.BONE, 1, 0, 2, 1.0F, false)))));
    public static final LootTable COW = new LootTable(List.of(
            new LootTable.Pool(1, List.of(new LootTable.Entry(Items.BEEF, 1, 1, 3, 1.0F, false))),
            new LootTable.Pool(1, List.of(new LootTable.Entry(Items.LEATHER, 1, 0, 2, 1.0F, false)))));

    private ExampleLoot() {
    }
}
