/*
 * Builds extra panel lines from a target context; priority defaults to 1000 unless overridden.
 */
package net.beldavel.holomobinfo.api.provider;

import java.util.List;

import net.beldavel.holomobinfo.api.panel.HoloPanelLine;

public interface PanelLineProvider {
    String id();

    default int priority() {
        return 1000;
    }

    List<HoloPanelLine> createLines(PanelLineContext context);
}
