/*
 * Estimates a mob's drops by rolling its loot table 24 times with parameters that mimic a kill by
 * the given player, or a generic kill when the player is null. For each item id it tallies how
 * many rolls produced it and the smallest and largest total count. Items are sorted by frequency,
 * then by display name, and turned into lines with a count range and a percentage label. Outside a
 * server level it returns an empty list.
 */
package net.beldavel.holomobinfo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.beldavel.holomobinfo.drop.DropLineDto;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class MobDropAnalyzer {
    /**
     * Number of loot rolls; each roll is worth about 4.17 percentage points, e.g. 18 of 24 rolls
     * gives 75%.
     */
    private static final int SAMPLE_COUNT = 24;

    private MobDropAnalyzer() {
    }

    public static List<DropLineDto> analyze(LivingEntity entity, ServerPlayer player) {
        if (!(entity.level() instanceof ServerLevel serverLevel)) {
            return List.of();
        }

        ResourceKey<LootTable> lootTableId = entity.getLootTable();
        LootTable lootTable = serverLevel.getServer().reloadableRegistries().getLootTable(lootTableId);
        LootParams.Builder paramsBuilder = new LootParams.Builder(serverLevel)
                .withParameter(LootContextParams.THIS_ENTITY, entity)
                .withParameter(LootContextParams.ORIGIN, entity.position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, player != null
                        ? serverLevel.damageSources().playerAttack(player)
                        : serverLevel.damageSources().genericKill());

        // Player-only parameters let killed-by-player conditions and luck-based loot functions
        // behave as in a real player kill.
        if (player != null) {
            paramsBuilder.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, player)
                    .withParameter(LootContextParams.ATTACKING_ENTITY, player)
                    .withParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, player)
                    .withLuck(player.getLuck());
        }

        LootParams params = paramsBuilder.create(LootContextParamSets.ENTITY);
        Map<String, DropAccumulator> accumulators = new HashMap<>();
        // Seeds derive from the entity UUID so repeated analyses of the same mob give the same samples
        long seedBase = entity.getUUID().getMostSignificantBits() ^ entity.getUUID().getLeastSignificantBits();

        for (int sample = 0; sample < SAMPLE_COUNT; sample++) {
            // Seeds differ per sample by multiples of 31, which gives 24 distinct rolls that
            // repeat on every analysis.
            List<ItemStack> generated = lootTable.getRandomItems(params, seedBase + sample * 31L);
            // Counts are first summed per item within one roll, so two stacks of the same item in
            // a roll are one occurrence with their combined size.
            Map<String, Integer> countsThisRoll = new HashMap<>();
            Map<String, ItemStack> representativeStacks = new HashMap<>();

            for (ItemStack stack : generated) {
                if (stack.isEmpty()) {
                    continue;
                }

                String itemKey = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                countsThisRoll.merge(itemKey, stack.getCount(), Integer::sum);
                // The first stack seen in a roll supplies the display name if the item has not
                // been recorded yet.
                representativeStacks.putIfAbsent(itemKey, stack);
            }

            for (Map.Entry<String, Integer> entry : countsThisRoll.entrySet()) {
                String itemKey = entry.getKey();
                int count = entry.getValue();
                ItemStack stack = representativeStacks.get(itemKey);

                DropAccumulator accumulator = accumulators.computeIfAbsent(itemKey, ignored -> new DropAccumulator(itemKey, stack.getHoverName().getString()));
                accumulator.occurrences++;
                accumulator.maxCount = Math.max(accumulator.maxCount, count);
                // Only rolls where the item appeared reach this line, which is why the minimum
                // starts at Integer.MAX_VALUE and stays positive.
                accumulator.minPositiveCount = Math.min(accumulator.minPositiveCount, count);
            }
        }

        List<DropAccumulator> sorted = new ArrayList<>(accumulators.values());
        sorted.sort((a, b) -> {
            // Most frequent items come first; ties fall back to display name order so the output
            // order is stable.
            int cmp = Integer.compare(b.occurrences, a.occurrences);
            return cmp != 0 ? cmp : a.displayName.compareTo(b.displayName);
        });

        List<DropLineDto> lines = new ArrayList<>(sorted.size());
        for (DropAccumulator accumulator : sorted) {
            // Items missing from some samples can drop nothing, so their minimum is 0
            int minCount = accumulator.occurrences == SAMPLE_COUNT ? accumulator.minPositiveCount : 0;
            int maxCount = accumulator.maxCount;
            // Example: 7 of 24 rolls gives 29.17, rounded to 29; 23 of 24 gives 95.83, rounded to
            // 96.
            int chancePercent = Math.round((accumulator.occurrences * 100f) / SAMPLE_COUNT);
            // Only items present in all 24 rolls reach 100, and they get an empty label.
            String chanceLabel = chancePercent >= 100
                    ? ""
                    : String.format(Locale.ROOT, "%d%%", chancePercent);

            lines.add(new DropLineDto(accumulator.itemKey, accumulator.displayName, minCount, maxCount, chanceLabel));
        }

        return List.copyOf(lines);
    }

    /**
     * Per-item tally across all samples, changed only inside analyze.
     */
    private static final class DropAccumulator {
        private final String itemKey;
        private final String displayName;
        private int occurrences;
        private int minPositiveCount = Integer.MAX_VALUE;
        private int maxCount;

        private DropAccumulator(String itemKey, String displayName) {
            this.itemKey = itemKey;
            this.displayName = displayName;
        }
    }
}
