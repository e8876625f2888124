// Stand-in for Minecraft's LootTable: pools of weighted entries, each with a count range, a chance
// and an optional "killed by a player" condition, rolled from a random source seeded by the caller.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Rolls with java.util.Random, so a seed yields different drops than Minecraft's RandomSource
 * would, and a pool with no entries throws where Minecraft's yields nothing.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<Pool> pools;

    public LootTable(List<Pool> pools) {
        this.pools = List.copyOf(pools);
    }

    public List<Item> items() {
        return pools.stream().flatMap(pool -> pool.entries().stream()).map(Entry::item).toList();
    }

    public List<ItemStack> getRandomItems(LootParams params, long seed) {
        Random random = new Random(seed);
        List<ItemStack> stacks = new ArrayList<>();
        for (Pool pool : pools) {
            for (int roll = 0; roll < pool.rolls(); roll++) {
                Entry entry = pool.pick(random);
                if (entry.killedByPlayer() && !params.hasParameter(LootContextParams.LAST_DAMAGE_PLAYER)) {
                    continue;
                }
                if (random.nextFloat() >= entry.chance()) {
                    continue;
                }
                stacks.add(new ItemStack(entry.item(), entry.min() + random.nextInt(entry.max() - entry.min() + 1)));
            }
        }
        return stacks;
    }

    public record Pool(int rolls, List<Entry> entries) {
        private Entry pick(Random random) {
            int total = entries.stream().mapToInt(Entry::weight).sum();
            int target = random.nextInt(total);
            for (Entry entry : entries) {
                target -= entry.weight();
                if (target < 0) {
                    return entry;
                }
            }
            throw new IllegalStateException("Empty loot pool");
        }
    }

    public record Entry(Item item, int weight, int min, int max, float chance, boolean killedByPlayer) {
    }
}
