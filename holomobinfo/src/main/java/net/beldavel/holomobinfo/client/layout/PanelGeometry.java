/*
 * Holds a panel's world anchor and scale with its compact, current and expanded sizes in panel
 * units. The two helpers turn the current size into world units, so width 108 at scale 0.025 gives
 * a half-width of 1.35.
 */
package net.beldavel.holomobinfo.client.layout;

import net.minecraft.world.phys.Vec3;

public record PanelGeometry(
    Vec3 anchor,
    float scale,
    float compactW,
    float compactH,
    float currentW,
    float currentH,
    float expandedW,
    float expandedH,
    PanelMetrics metrics
) {

    public double currentHalfWidthWorld() {
        return currentW * scale * 0.5F;
    }

    public double currentHeightWorld() {
        return currentH * scale;
    }

}
