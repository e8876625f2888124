/*
 * Converts a MobInfoSnapshot into a PanelViewModel by formatting health, metrics, mod source and
 * drop rows into ready-to-render text. Numbers pass through fmt, metric rows pair a coloured label
 * with a value, and drop rows come either from a status message or from DropLineFormatter.
 */
package net.beldavel.holomobinfo.client.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.beldavel.holomobinfo.client.data.DropInfoView;
import net.beldavel.holomobinfo.client.data.MobInfoSnapshot;
import net.beldavel.holomobinfo.client.layout.DropPanelRow;
import net.beldavel.holomobinfo.client.layout.MetricPanelRow;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

public final class PanelViewModelFactory {
    private static final int METRIC_LABEL_COLOR = 0xFF28C0F2;
    private static final int METRIC_VALUE_COLOR = 0xFFE1E8EC;

    private PanelViewModelFactory() {
    }

    public static PanelViewModel create(MobInfoSnapshot snapshot) {
        // The mod source Optional is never empty, since a null or empty namespace still becomes
        // "Minecraft"; health reads like "7.5/20".
        return new PanelViewModel(
            snapshot.entityY(),
            snapshot.anchor(),
            snapshot.displayName(),
            Optional.of(Component.literal(DropLineFormatter.formatNamespace(snapshot.modSource()))),
            fmt(snapshot.health()) + "/" + fmt(snapshot.maxHealth()),
            snapshot.healthRatio(),
            buildMetricRows(snapshot),
            buildDropRows(snapshot.dropInfo())
        );
    }

    private static List<MetricPanelRow> buildMetricRows(MobInfoSnapshot snapshot) {
        List<MetricPanelRow> rows = new ArrayList<>();
        // Attack and armor rows appear only when positive, while speed always shows two decimals,
        // so rows run attack, armor, speed.
        if (snapshot.attackDamage() > 0.0f) {
            rows.add(new MetricPanelRow(metricText("holomobinfo.hud.metric.attack", fmt(snapshot.attackDamage())), 0xFFE0A84E));
        }
        if (snapshot.armor() > 0.0f) {
            rows.add(new MetricPanelRow(metricText("holomobinfo.hud.metric.armor", fmt(snapshot.armor())), 0xFF8FB4D9));
        }
        rows.add(new MetricPanelRow(metricText("holomobinfo.hud.metric.speed", String.format(Locale.ROOT, "%.2f", snapshot.movementSpeed())), 0xFFBFBFBF));
        return rows;
    }

    private static Component metricText(String key, String value) {
        // The label takes METRIC_LABEL_COLOR and the value METRIC_VALUE_COLOR, joined by a literal
        // space; the row colour given to MetricPanelRow is separate.
        MutableComponent label = Component.translatable(key).setStyle(Style.EMPTY.withColor(METRIC_LABEL_COLOR));
        MutableComponent metricValue = Component.literal(value).setStyle(Style.EMPTY.withColor(METRIC_VALUE_COLOR));
        return label.append(Component.literal(" ")).append(metricValue);
    }

    private static List<DropPanelRow> buildDropRows(DropInfoView dropInfo) {
        // A hidden section gives no rows at all, unlike the placeholder rows below.
        if (!dropInfo.shouldRenderSection()) {
            return Collections.emptyList();
        }
        // The switch expression has no default, so a new status constant fails compilation until
        // it is handled here.
        return switch (dropInfo.status()) {
            case PENDING ->
                    List.of(new DropPanelRow(Component.translatable("holomobinfo.hud.drop.pending"), ItemStack.EMPTY));
            case EMPTY ->
                    List.of(new DropPanelRow(Component.translatable("holomobinfo.hud.drop.none"), ItemStack.EMPTY));
            // READY with no lines still shows the "none" placeholder through formatRows, the same
            // as EMPTY.
            case READY -> DropLineFormatter.formatRows(dropInfo.lines());
            // UNSUPPORTED renders no rows, unlike the other non-ready statuses.
            case UNSUPPORTED -> Collections.emptyList();
            case NOT_FOUND ->
                    List.of(new DropPanelRow(Component.translatable("holomobinfo.hud.drop.target_lost"), ItemStack.EMPTY));
            case ACCESS_DENIED ->
                    List.of(new DropPanelRow(Component.translatable("holomobinfo.hud.drop.access_denied"), ItemStack.EMPTY));
            case ERROR ->
                    List.of(new DropPanelRow(Component.translatable("holomobinfo.hud.drop.unavailable"), ItemStack.EMPTY));
        };
    }

    private static String fmt(float value) {
        // Whole values print without decimals (20.0 gives "20"); others get one decimal with
        // Locale.ROOT so the separator is a dot, e.g. 7.25 gives "7.3".
        if (value == Math.floor(value)) {
            return String.valueOf((int) value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
