/*
 * Checks DropLineFormatter: the text and icon of each drop row, and how mod namespaces become
 * title-case words.
 */
package net.beldavel.holomobinfo.client.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.beldavel.holomobinfo.client.layout.DropPanelRow;
import net.beldavel.holomobinfo.drop.DropLineDto;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class DropLineFormatterTest {
    @Test
    void rowsReadAsTheLangFileSaysWithIconsForKnownItems() {
        // The ignored display names must not appear: known items take their name from the lang
        // file, while the unknown othermod item falls back to its given name Gem.
        List<DropPanelRow> rows = DropLineFormatter.formatRows(List.of(
                new DropLineDto("minecraft:rotten_flesh", "ignored", 0, 2, "88%"),
                new DropLineDto("minecraft:bone", "ignored", 1, 1, ""),
                new DropLineDto("othermod:gem", "Gem", 1, 3, "")));

        assertEquals("Rotten Flesh x0-2 (88%)", rows.get(0).text().getString());
        assertTrue(rows.get(0).iconStack().is(Items.ROTTEN_FLESH));
        // Equal min and max print one count, x1 rather than x1-1, and an empty chance label adds
        // no brackets.
        assertEquals("Bone x1", rows.get(1).text().getString());
        assertEquals("Gem x1-3", rows.get(2).text().getString());
        // An item missing from the registry gets an empty icon stack.
        assertTrue(rows.get(2).iconStack().isEmpty());
        // An empty list still gives one row, reading No drops.
        assertEquals("No drops", DropLineFormatter.formatRows(List.of()).get(0).text().getString());
    }

    @Test
    void namespacesBecomeTitleCaseWordsAndEmptyOnesMinecraft() {
        // Underscores and hyphens split words, so my_cool-mod gives My Cool Mod; a namespace left
        // with no words, such as __, and null both give Minecraft.
        assertEquals("My Cool Mod", DropLineFormatter.formatNamespace("my_cool-mod"));
        assertEquals("Minecraft", DropLineFormatter.formatNamespace("minecraft"));
        assertEquals("Minecraft", DropLineFormatter.formatNamespace("__"));
        assertEquals("Minecraft", DropLineFormatter.formatNamespace(null));
    }
}
