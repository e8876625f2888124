/*
 * Mutable panel that providers and modifiers edit by line id: an ordered list of lines, a set of
 * hidden section ids, a visibility flag and an optional accent colour and theme. Lines are found
 * by linear search on id, and every insert path validates the line before storing it.
 */
package net.beldavel.holomobinfo.internal.client.panel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.beldavel.holomobinfo.api.panel.HoloPanelLine;
import net.beldavel.holomobinfo.api.panel.MutableHoloPanel;

public final class DefaultMutableHoloPanel implements MutableHoloPanel {
    /**
     * Insertion order is display order; ids are not forced to be unique, and lookups act on the
     * first match.
     */
    private final List<HoloPanelLine> lines = new ArrayList<HoloPanelLine>();
    private final Set<String> hiddenSections = new LinkedHashSet<String>();
    private boolean visible = true;
    /**
     * Null means no override; the getters wrap these in Optional.
     */
    private Integer accentColor;
    private String themeOverride;

    @Override
    public boolean visible() {
        return visible;
    }

    @Override
    public List<HoloPanelLine> lines() {
        // Returns an unmodifiable copy, so callers can neither edit the list nor see later changes
        // through it.
        return List.copyOf(lines);
    }

    @Override
    public boolean sectionVisible(String sectionId) {
        // Sections are visible unless explicitly hidden, including ids never seen before.
        return !hiddenSections.contains(sectionId);
    }

    @Override
    public Optional<Integer> accentColor() {
        return Optional.ofNullable(accentColor);
    }

    @Override
    public Optional<String> themeOverride() {
        return Optional.ofNullable(themeOverride);
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void addLine(HoloPanelLine line) {
        lines.add(requireLine(line));
    }

    @Override
    public void addLineBefore(String targetLineId, HoloPanelLine line) {
        int targetIndex = indexOf(targetLineId);
        // An unknown target id appends the line at the end instead of failing; addLineAfter and
        // replaceLine do the same.
        if (targetIndex < 0) {
            addLine(line);
            return;
        }
        lines.add(targetIndex, requireLine(line));
    }

    @Override
    public void addLineAfter(String targetLineId, HoloPanelLine line) {
        int targetIndex = indexOf(targetLineId);
        if (targetIndex < 0) {
            addLine(line);
            return;
        }
        // Index + 1 places the line directly after the target.
        lines.add(targetIndex + 1, requireLine(line));
    }

    @Override
    public void removeLine(String lineId) {
        int index = indexOf(lineId);
        // Only the first line with this id is removed; an unknown id is ignored.
        if (index >= 0) {
            lines.remove(index);
        }
    }

    @Override
    public void replaceLine(String lineId, HoloPanelLine line) {
        int index = indexOf(lineId);
        if (index >= 0) {
            lines.set(index, requireLine(line));
        } else {
            addLine(line);
        }
    }

    @Override
    public Optional<HoloPanelLine> line(String lineId) {
        int index = indexOf(lineId);
        return index >= 0 ? Optional.of(lines.get(index)) : Optional.empty();
    }

    @Override
    public void hideSection(String sectionId) {
        hiddenSections.add(sectionId);
    }

    @Override
    public void showSection(String sectionId) {
        hiddenSections.remove(sectionId);
    }

    @Override
    public void setAccentColor(Integer color) {
        this.accentColor = color;
    }

    @Override
    public void setThemeOverride(String themeId) {
        this.themeOverride = themeId;
    }

    private HoloPanelLine requireLine(HoloPanelLine line) {
        // Id, section and text must be non-null, otherwise a NullPointerException names the
        // missing part.
        Objects.requireNonNull(line, "line");
        Objects.requireNonNull(line.id(), "line.id");
        Objects.requireNonNull(line.sectionId(), "line.sectionId");
        Objects.requireNonNull(line.text(), "line.text");
        return line;
    }

    private int indexOf(String lineId) {
        // Since stored ids are never null, a null lineId matches nothing and yields -1.
        for (int i = 0; i < lines.size(); i++) {
            if (Objects.equals(lines.get(i).id(), lineId)) {
                return i;
            }
        }
        return -1;
    }
}
