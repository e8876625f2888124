/*
 * Turns a mob info snapshot into the default holo panel: name and mod source, health, attack,
 * armor and speed metrics, then a drop section picked by sync status. Lines are added in display
 * order under fixed line and section ids, which HoloPanelToViewModelMapper uses to route each
 * line.
 */
package net.beldavel.holomobinfo.internal.client.panel;

import java.util.List;
import java.util.Locale;

import net.beldavel.holomobinfo.api.panel.HoloIcon;
import net.beldavel.holomobinfo.api.panel.HoloPanelIds;
import net.beldavel.holomobinfo.api.panel.HoloPanelLine;
import net.beldavel.holomobinfo.api.panel.HoloText;
import net.beldavel.holomobinfo.client.data.DropInfoView;
import net.beldavel.holomobinfo.client.data.MobInfoSnapshot;
import net.beldavel.holomobinfo.client.view.DropLineFormatter;
import net.beldavel.holomobinfo.drop.DropLineDto;

public final class BaseHoloPanelFactory {
    private BaseHoloPanelFactory() {
    }

    public static DefaultMutableHoloPanel create(MobInfoSnapshot snapshot) {
        DefaultMutableHoloPanel panel = new DefaultMutableHoloPanel();
        // The last argument rises from 0 to 50 over these lines; drop lines use 1000, or 1100 plus
        // their index.
        panel.addLine(new HoloPanelLine(
                HoloPanelIds.Line.NAME,
                HoloPanelIds.Section.HEADER,
                HoloText.literal(snapshot.displayName().getString()),
                0,
                0
        ));
        panel.addLine(new HoloPanelLine(
                HoloPanelIds.Line.MOD_SOURCE,
                HoloPanelIds.Section.HEADER,
                HoloText.literal(DropLineFormatter.formatNamespace(snapshot.modSource())),
                0,
                10
        ));
        // E.g. 18.5 and 20 give "18.5/20".
        panel.addLine(new HoloPanelLine(
                HoloPanelIds.Line.HEALTH,
                HoloPanelIds.Section.HEALTH,
                HoloText.literal(fmt(snapshot.health()) + "/" + fmt(snapshot.maxHealth())),
                0,
                20
        ));
        // Added only above zero, so a mob without armor gets no armor line.
        if (snapshot.attackDamage() > 0.0f) {
            panel.addLine(new HoloPanelLine(
                    HoloPanelIds.Line.ATTACK,
                    HoloPanelIds.Section.METRICS,
                    HoloText.translatable("holomobinfo.hud.metric.attack", fmt(snapshot.attackDamage())),
                    0xFFE0A84E,
                    30
            ));
        }
        if (snapshot.armor() > 0.0f) {
            panel.addLine(new HoloPanelLine(
                    HoloPanelIds.Line.ARMOR,
                    HoloPanelIds.Section.METRICS,
                    HoloText.translatable("holomobinfo.hud.metric.armor", fmt(snapshot.armor())),
                    0xFF8FB4D9,
                    40
            ));
        }
        // Always shown, with two decimals and a dot separator in any locale.
        panel.addLine(new HoloPanelLine(
                HoloPanelIds.Line.SPEED,
                HoloPanelIds.Section.METRICS,
                HoloText.translatable("holomobinfo.hud.metric.speed",
                        String.format(Locale.ROOT, "%.2f", snapshot.movementSpeed())),
                0xFFBFBFBF,
                50
        ));
        appendDropLines(panel, snapshot.dropInfo());
        return panel;
    }

    private static void appendDropLines(DefaultMutableHoloPanel panel, DropInfoView dropInfo) {
        // Skips the whole drop section when the view says not to render it; otherwise each
        // non-ready status adds one message line and READY adds the entries.
        if (!dropInfo.shouldRenderSection()) {
            return;
        }
        switch (dropInfo.status()) {
            case PENDING -> addDropLine(panel, "holomobinfo:drops_pending", "holomobinfo.hud.drop.pending", null);
            case EMPTY -> addDropLine(panel, "holomobinfo:drops_empty", "holomobinfo.hud.drop.none", null);
            case NOT_FOUND -> addDropLine(panel, "holomobinfo:drops_not_found", "holomobinfo.hud.drop.target_lost", null);
            case ACCESS_DENIED -> addDropLine(panel, "holomobinfo:drops_access_denied", "holomobinfo.hud.drop.access_denied", null);
            case ERROR -> addDropLine(panel, "holomobinfo:drops_error", "holomobinfo.hud.drop.unavailable", null);
            case READY -> appendReadyDropLines(panel, dropInfo.lines());
            // UNSUPPORTED, the only constant without a case, adds no line.
            default -> {
            }
        }
    }

    /**
     * Adds one status line with no icon; callers pass a null fallback, so the mapper renders it by
     * translating the key.
     */
    private static void addDropLine(DefaultMutableHoloPanel panel, String id, String translationKey, String fallback) {
        panel.addLine(new HoloPanelLine(
                id,
                HoloPanelIds.Section.DROPS,
                translationKey != null ? HoloText.translatable(translationKey, fallback) : HoloText.literal(fallback),
                HoloIcon.none(),
                0,
                1000
        ));
    }

    private static void appendReadyDropLines(DefaultMutableHoloPanel panel, List<DropLineDto> lines) {
        // READY with no entries still shows the "none" message.
        if (lines.isEmpty()) {
            addDropLine(panel, "holomobinfo:drops_none", "holomobinfo.hud.drop.none", null);
            return;
        }
        // The third entry, for example, gets id holomobinfo:drop:2 and last argument 1102.
        for (int i = 0; i < lines.size(); i++) {
            DropLineDto line = lines.get(i);
            panel.addLine(new HoloPanelLine(
                    "holomobinfo:drop:" + i,
                    HoloPanelIds.Section.DROPS,
                    HoloText.literal(formatDropLine(line)),
                    iconFor(line.itemKey()),
                    0,
                    1100 + i
            ));
        }
    }

    private static HoloIcon iconFor(String itemKey) {
        // Null or blank keys give the empty icon; other keys are checked against the item registry
        // only when mapped.
        return itemKey == null || itemKey.isBlank() ? HoloIcon.none() : new HoloIcon(itemKey);
    }

    private static String formatDropLine(DropLineDto line) {
        // Equal counts print once and a range prints as min-max: Bone with counts 1 and 3 and
        // label 50% becomes "Bone x1-3 (50%)"; a null or blank label is left off.
        String amount = line.minCount() == line.maxCount()
                ? String.valueOf(line.maxCount())
                : line.minCount() + "-" + line.maxCount();
        if (line.chanceLabel() != null && !line.chanceLabel().isBlank()) {
            return line.displayName() + " x" + amount + " (" + line.chanceLabel() + ")";
        }
        return line.displayName() + " x" + amount;
    }

    private static String fmt(float value) {
        // Whole values drop the decimals and others keep one: 20.0 gives "20", 12.34 gives "12.3".
        if (value == Math.floor(value)) {
            return String.valueOf((int) value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
