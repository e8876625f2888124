/*
 * Pairs one metric row's display text with an integer marker colour.
 */
package net.beldavel.holomobinfo.client.layout;

import net.minecraft.network.chat.Component;

public record MetricPanelRow(Component text, int markerColor) {
}
