/*
 * Optional accent color and theme override; the nullable constructor wraps a null argument as an
 * empty Optional.
 */
package net.beldavel.holomobinfo.api.panel;

import java.util.Optional;

public record HoloPanelStyle(
        Optional<Integer> accentColor,
        Optional<String> themeOverride
) {
    public HoloPanelStyle(Integer accentColor, String themeOverride) {
        this(Optional.ofNullable(accentColor), Optional.ofNullable(themeOverride));
    }
}
