/*
 * Extension point that gets a target context and edits a mutable panel; priority defaults to 1000
 * unless overridden.
 */
package net.beldavel.holomobinfo.api.modifier;

import net.beldavel.holomobinfo.api.panel.MutableHoloPanel;

public interface PanelModifier {
    String id();

    default int priority() {
        return 1000;
    }

    void modify(PanelModifierContext context, MutableHoloPanel panel);
}
