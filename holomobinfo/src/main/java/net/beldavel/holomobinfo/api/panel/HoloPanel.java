/*
 * Read-only panel state: visibility, a list of lines, visibility per section, an optional accent
 * color and an optional theme override.
 */
package net.beldavel.holomobinfo.api.panel;

import java.util.List;
import java.util.Optional;

public interface HoloPanel {
    boolean visible();

    List<HoloPanelLine> lines();

    boolean sectionVisible(String sectionId);

    Optional<Integer> accentColor();

    Optional<String> themeOverride();
}
