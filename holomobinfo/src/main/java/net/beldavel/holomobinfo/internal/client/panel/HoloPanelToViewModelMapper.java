/*
 * Converts an edited holo panel plus its snapshot into the renderer's view model. Lines are walked
 * in panel order, hidden sections are skipped, and each line is routed by section id: header lines
 * set the name and mod source, the health line sets the HP text, metric lines get a coloured label
 * and value, and drop lines resolve an item icon. Values that no line supplies fall back to the
 * snapshot.
 */
package net.beldavel.holomobinfo.internal.client.panel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.beldavel.holomobinfo.api.panel.HoloPanel;
import net.beldavel.holomobinfo.api.panel.HoloPanelIds;
import net.beldavel.holomobinfo.api.panel.HoloPanelLine;
import net.beldavel.holomobinfo.api.panel.HoloText;
import net.beldavel.holomobinfo.client.data.MobInfoSnapshot;
import net.beldavel.holomobinfo.client.layout.DropPanelRow;
import net.beldavel.holomobinfo.client.layout.MetricPanelRow;
import net.beldavel.holomobinfo.client.view.PanelViewModel;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class HoloPanelToViewModelMapper {
    private static final int METRIC_LABEL_COLOR = 0xFF28C0F2;
    private static final int METRIC_VALUE_COLOR = 0xFFE1E8EC;

    private HoloPanelToViewModelMapper() {
    }

    public static PanelViewModel map(MobInfoSnapshot snapshot, HoloPanel panel) {
        // These defaults stand when a modifier removes the matching line or hides its section.
        Component displayName = snapshot.displayName();
        Optional<Component> modSourceText = Optional.empty();
        String hpText = fmt(snapshot.health()) + "/" + fmt(snapshot.maxHealth());
        List<MetricPanelRow> metricRows = new ArrayList<MetricPanelRow>();
        List<DropPanelRow> dropRows = new ArrayList<DropPanelRow>();

        for (HoloPanelLine line : panel.lines()) {
            if (!panel.sectionVisible(line.sectionId())) {
                continue;
            }
            switch (line.sectionId()) {
                case HoloPanelIds.Section.HEADER -> {
                    // The NAME line always wins; the first other header line becomes the mod
                    // source, and any further ones are shown as metric rows.
                    if (HoloPanelIds.Line.NAME.equals(line.id())) {
                        displayName = toComponent(line.text());
                    } else if (modSourceText.isEmpty()) {
                        modSourceText = Optional.of(toComponent(line.text()));
                    } else {
                        metricRows.add(new MetricPanelRow(toComponent(line.text()), line.markerColor()));
                    }
                }
                case HoloPanelIds.Section.HEALTH -> {
                    if (HoloPanelIds.Line.HEALTH.equals(line.id())) {
                        // Uses the raw fallback string rather than a component, so a translatable
                        // health line shows its fallback.
                        hpText = line.text().fallback();
                    } else {
                        metricRows.add(new MetricPanelRow(toComponent(line.text()), line.markerColor()));
                    }
                }
                case HoloPanelIds.Section.METRICS -> metricRows.add(new MetricPanelRow(metricComponent(line), line.markerColor()));
                case HoloPanelIds.Section.DROPS -> dropRows.add(new DropPanelRow(toComponent(line.text()), resolveIcon(line)));
                // Lines in unknown sections still show, as plain metric rows.
                default -> metricRows.add(new MetricPanelRow(toComponent(line.text()), line.markerColor()));
            }
        }

        return new PanelViewModel(
                snapshot.entityY(),
                snapshot.anchor(),
                displayName,
                modSourceText,
                hpText,
                snapshot.healthRatio(),
                metricRows,
                dropRows
        );
    }

    private static Component metricComponent(HoloPanelLine line) {
        // Translatable metric text splits into a translated label and the fallback as the value:
        // the attack line built with value 5 renders as the translated label, a space, then "5".
        HoloText text = line.text();
        if (text.translatable()) {
            return metricText(text.translationKey(), text.fallback());
        }
        return toComponent(text);
    }

    private static MutableComponent metricText(String key, String value) {
        MutableComponent label = Component.translatable(key).setStyle(Style.EMPTY.withColor(METRIC_LABEL_COLOR));
        MutableComponent metricValue = Component.literal(value).setStyle(Style.EMPTY.withColor(METRIC_VALUE_COLOR));
        return label.append(Component.literal(" ")).append(metricValue);
    }

    private static Component toComponent(HoloText text) {
        // Only a translatable text with a null or blank fallback is translated; otherwise the
        // fallback shows literally, or nothing when it is null.
        if (text.translatable() && (text.fallback() == null || text.fallback().isBlank())) {
            return Component.translatable(text.translationKey());
        }
        return Component.literal(text.fallback() == null ? "" : text.fallback());
    }

    private static String fmt(float value) {
        // Same formatting as the panel factory, so the default and built health text agree.
        if (value == Math.floor(value)) {
            return String.valueOf((int) value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static ItemStack resolveIcon(HoloPanelLine line) {
        // A missing or absent icon, an unparseable id, or an id not in the item registry all give
        // an empty stack.
        if (line.icon() == null || !line.icon().present()) {
            return ItemStack.EMPTY;
        }
        ResourceLocation itemId = ResourceLocation.tryParse(line.icon().key());
        if (itemId == null || !MinecraftRegistryBridge.containsItem(itemId)) {
            return ItemStack.EMPTY;
        }
        Item item = MinecraftRegistryBridge.item(itemId);
        return item != null ? new ItemStack(item) : ItemStack.EMPTY;
    }
}
