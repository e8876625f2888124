/*
 * Holds panel widths, current size and three eased phase values in 0..1.
 */
package net.beldavel.holomobinfo.client.layout;

public record PanelMetrics(
    float compactW,
    float expandedW,
    float currentW,
    float currentH,
    float widthPhase,
    float heightPhase,
    float textPhase
) {
}
