/*
 * One panel line tagged with its own id and its section id; the five-argument constructor fills in
 * no icon.
 */
package net.beldavel.holomobinfo.api.panel;

public record HoloPanelLine(
        String id,
        String sectionId,
        HoloText text,
        HoloIcon icon,
        int markerColor,
        int priority
) {
    public HoloPanelLine(String id, String sectionId, HoloText text, int markerColor, int priority) {
        this(id, sectionId, text, HoloIcon.none(), markerColor, priority);
    }
}
