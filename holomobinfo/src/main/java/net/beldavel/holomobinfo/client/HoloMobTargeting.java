/*
 * Decides whether the camera's look ray is aimed at a panel. The ray meets a plane through the
 * panel anchor that faces the camera. The hit is measured in camera-aligned coordinates, with x to
 * the right of the anchor and y up from it, and pixel sizes are scaled to world units by
 * geometry.scale().
 */
package net.beldavel.holomobinfo.client;

import net.beldavel.holomobinfo.client.layout.PanelGeometry;
import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

public final class HoloMobTargeting {
    private static final float TARGET_PADDING_PIXELS = 4.0F;
    private static final float COMPACT_EDGE_PIXELS = 5.0F;

    private HoloMobTargeting() {
    }

    public static boolean isLookingAtCompactEdge(Camera camera, PanelGeometry geometry) {
        HitPoint hitPoint = intersectPanel(camera, geometry);
        if (hitPoint == null) {
            return false;
        }

        double padding = TARGET_PADDING_PIXELS * geometry.scale();
        double edge = COMPACT_EDGE_PIXELS * geometry.scale();
        double halfWidth = geometry.compactW() * geometry.scale() * 0.5D;
        double height = geometry.compactH() * geometry.scale();
        // The outer box is padded on every side, so its bottom edge lies at minus padding, below
        // the anchor.
        if (!isInside(hitPoint.localX(), hitPoint.localY(), halfWidth + padding, height + padding, padding)) {
            return false;
        }

        // Only the border band of the compact panel counts as a hit, not its interior.
        double innerHalfWidth = Math.max(0.0D, halfWidth - edge);
        // Example at scale 1: a compact panel of 40 by 20 leaves a hole where |x| <= 15 and 5 <= y
        // <= 15. A hit at (0, 10) is rejected and a hit at (18, 10) is accepted.
        double innerTop = Math.max(0.0D, height - edge);
        boolean insideInner = hitPoint.localX() >= -innerHalfWidth
                && hitPoint.localX() <= innerHalfWidth
                && hitPoint.localY() >= edge
                && hitPoint.localY() <= innerTop;

        return !insideInner;
    }

    public static boolean isLookingAtExpandedPanel(Camera camera, PanelGeometry geometry) {
        HitPoint hitPoint = intersectPanel(camera, geometry);
        if (hitPoint == null) {
            return false;
        }

        double padding = TARGET_PADDING_PIXELS * geometry.scale();
        double halfWidth = geometry.expandedW() * geometry.scale() * 0.5D + padding;
        double height = geometry.expandedH() * geometry.scale() + padding;
        return isInside(hitPoint.localX(), hitPoint.localY(), halfWidth, height, padding);
    }

    private static HitPoint intersectPanel(Camera camera, PanelGeometry geometry) {
        Vec3 cameraPos = camera.getPosition();
        Vec3 rayDir = new Vec3(camera.getLookVector()).normalize();
        // The panel is billboarded, so its plane faces the camera along the look direction.
        Vec3 panelNormal = rayDir;

        // Because the normal is the ray itself, denom is 1 for a unit look vector.
        double denom = rayDir.dot(panelNormal);
        if (Math.abs(denom) < 1.0e-6D) {
            return null;
        }

        // t is the distance along the ray to the plane; a plane behind the camera gives t <= 0 and
        // no hit.
        double t = geometry.anchor().subtract(cameraPos).dot(panelNormal) / denom;
        if (t <= 0.0D) {
            return null;
        }

        Vec3 hitPoint = cameraPos.add(rayDir.scale(t));
        Vec3 localOffset = hitPoint.subtract(geometry.anchor());
        // The camera's left vector is negated, so a positive localX lies to the viewer's right.
        Vec3 right = new Vec3(camera.getLeftVector()).scale(-1.0D).normalize();
        Vec3 up = new Vec3(camera.getUpVector()).normalize();

        double localX = localOffset.dot(right);
        double localY = localOffset.dot(up);
        return new HitPoint(localX, localY);
    }

    /**
     * The bottom bound takes its own padding because the box grows upward from y = 0 at the
     * anchor.
     */
    private static boolean isInside(double localX, double localY, double halfWidth, double height, double bottomPadding) {
        return localX >= -halfWidth
                && localX <= halfWidth
                && localY >= -bottomPadding
                && localY <= height;
    }

    private record HitPoint(double localX, double localY) {
    }
}
