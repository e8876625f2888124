/*
 * Bundles the view model, the computed geometry and the animation progress used.
 */
package net.beldavel.holomobinfo.client.layout;

import net.beldavel.holomobinfo.client.view.PanelViewModel;

public record PanelLayoutResult(
    PanelViewModel viewModel,
    PanelGeometry geometry,
    float animProgress
) {
}
