/*
 * Writable panel that modifiers receive: it toggles visibility, adds lines at the end or next to
 * an existing line id, removes, replaces or fetches lines by id, shows or hides sections and sets
 * style.
 */
package net.beldavel.holomobinfo.api.panel;

import java.util.Optional;

public interface MutableHoloPanel extends HoloPanel {
    void setVisible(boolean visible);

    void addLine(HoloPanelLine line);

    void addLineBefore(String targetLineId, HoloPanelLine line);

    void addLineAfter(String targetLineId, HoloPanelLine line);

    void removeLine(String lineId);

    void replaceLine(String lineId, HoloPanelLine newLine);

    Optional<HoloPanelLine> line(String lineId);

    void hideSection(String sectionId);

    void showSection(String sectionId);

    void setAccentColor(Integer accentColor);

    void setThemeOverride(String themeOverride);
}
