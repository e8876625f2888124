/*
 * Decides whether a panel is unobstructed from the camera. It casts rays against block collision
 * shapes, ignoring fluids, to the panel anchor and to the panel's middle. A grace counter per UUID
 * is refilled to 3 on each direct sight, so a panel stays reported visible for up to three more
 * failed checks. The counter is dropped once it runs out.
 */
package net.beldavel.holomobinfo.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.beldavel.holomobinfo.client.layout.PanelGeometry;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class HoloMobVisibility {
    private static final int VISIBILITY_GRACE_TICKS = 3;

    private static final Map<UUID, Integer> VISIBILITY_GRACE = new HashMap<>();

    private HoloMobVisibility() {
    }

    public static void clear() {
        VISIBILITY_GRACE.clear();
    }

    public static boolean isPanelVisible(LivingEntity entity, Camera camera, PanelGeometry geometry) {
        UUID uuid = entity.getUUID();
        Vec3 cameraPos = camera.getPosition();
        Vec3 anchor = geometry.anchor();
        Vec3 up = new Vec3(camera.getUpVector()).normalize();
        // The middle point sits half the current panel height above the anchor along camera up, so
        // a panel whose anchor is blocked but whose body shows still counts.
        Vec3 center = anchor.add(up.scale(geometry.currentHeightWorld() * 0.5D));

        boolean directVisible = hasLineOfSight(entity, cameraPos, anchor)
                || hasLineOfSight(entity, cameraPos, center);
        if (directVisible) {
            VISIBILITY_GRACE.put(uuid, VISIBILITY_GRACE_TICKS);
            return true;
        }

        // Keep the panel shown for a few checks after line of sight is lost to avoid flicker.
        int grace = VISIBILITY_GRACE.getOrDefault(uuid, 0);
        if (grace > 0) {
            VISIBILITY_GRACE.put(uuid, grace - 1);
            return true;
        }

        VISIBILITY_GRACE.remove(uuid);
        return false;
    }

    private static boolean hasLineOfSight(LivingEntity entity, Vec3 from, Vec3 to) {
        BlockHitResult hit = entity.level().clip(new ClipContext(
                from,
                to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                entity
        ));

        if (hit.getType() == HitResult.Type.MISS) {
            return true;
        }

        double hitDistanceSq = hit.getLocation().distanceToSqr(from);
        double targetDistanceSq = to.distanceToSqr(from);
        // A block hit at or beyond the target point, within a squared-distance tolerance of 1e-4,
        // is not treated as an obstruction.
        return hitDistanceSq + 1.0e-4D >= targetDistanceSq;
    }
}
