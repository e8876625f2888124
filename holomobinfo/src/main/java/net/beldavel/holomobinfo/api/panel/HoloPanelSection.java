/*
 * Pairs a section id with whether that section is shown.
 */
package net.beldavel.holomobinfo.api.panel;

public record HoloPanelSection(String id, boolean visible) {
}
