/*
 * Turns drop-table DTO lines into panel rows of text plus an item icon, and prettifies mod
 * namespaces for display. Each line's item key is looked up in the item registry; a found item
 * supplies both the icon and the localized name, otherwise the DTO's display name is shown with no
 * icon.
 */
package net.beldavel.holomobinfo.client.view;

import java.util.ArrayList;
import java.util.List;

import net.beldavel.holomobinfo.client.layout.DropPanelRow;
import net.beldavel.holomobinfo.drop.DropLineDto;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class DropLineFormatter {
    private DropLineFormatter() {
    }

    public static List<DropPanelRow> formatRows(List<DropLineDto> dropLines) {
        // An empty list still yields one placeholder row, so the drop section is never blank.
        if (dropLines.isEmpty()) {
            return List.of(new DropPanelRow(Component.translatable("holomobinfo.hud.drop.none"), ItemStack.EMPTY));
        }
        List<DropPanelRow> rows = new ArrayList<>(dropLines.size());
        for (DropLineDto line : dropLines) {
            ItemStack iconStack = resolveDropIcon(line);
            rows.add(new DropPanelRow(formatDropLine(line, iconStack), iconStack));
        }
        return rows;
    }

    public static String formatNamespace(String value) {
        if (value == null || value.isEmpty()) {
            return "Minecraft";
        }
        // Underscores and hyphens become spaces and each word gets an upper-case first letter with
        // the rest untouched: "better_end" gives "Better End", "my--mod" gives "My Mod"; empty
        // parts are skipped and a result with no words falls back to "Minecraft".
        String normalized = value.replace('_', ' ').replace('-', ' ');
        String[] parts = normalized.split(" +");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                builder.append(part.substring(1));
            }
        }
        return builder.isEmpty() ? "Minecraft" : builder.toString();
    }

    private static ItemStack resolveDropIcon(DropLineDto line) {
        ResourceLocation itemId = ResourceLocation.tryParse(line.itemKey());
        // tryParse returns null for a malformed key, and containsKey keeps an unknown id from
        // resolving to the registry's default item.
        if (itemId != null && BuiltInRegistries.ITEM.containsKey(itemId)) {
            return new ItemStack(BuiltInRegistries.ITEM.get(itemId));
        }
        return ItemStack.EMPTY;
    }

    private static Component formatDropLine(DropLineDto line, ItemStack iconStack) {
        Component itemName = iconStack.isEmpty()
            ? Component.literal(line.displayName())
            : iconStack.getHoverName();
        // Equal bounds print one number, otherwise a range: min 1 and max 3 give "1-3".
        Component amount = Component.literal(line.minCount() == line.maxCount()
            ? String.valueOf(line.maxCount())
            : line.minCount() + "-" + line.maxCount());
        // A non-empty chance label switches to the translation key that takes it as a third
        // argument.
        if (!line.chanceLabel().isEmpty()) {
            return Component.translatable(
                "holomobinfo.hud.drop.entry.chance",
                itemName,
                amount,
                Component.literal(line.chanceLabel())
            );
        }
        return Component.translatable("holomobinfo.hud.drop.entry", itemName, amount);
    }
}
