/*
 * Tracks how far each entity's panel has expanded, from 0 to 1, in static maps keyed by UUID.
 * During each frame, render code reports which panels are looked at and which were drawn. tick
 * moves each tracked entity's progress 0.1 toward 1 or toward 0 and counts the ticks in which it
 * was not drawn. finishFrame then empties the per-frame sets, so tick must run first. Entries that
 * have fully collapsed and gone stale are removed.
 */
package net.beldavel.holomobinfo.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public final class HoloMobAnimationManager {
    /**
     * At this step a full expand or collapse takes ten ticks.
     */
    private static final float ANIMATION_STEP = 0.10F;

    private static final Map<UUID, Float> ANIMATION_PROGRESS = new HashMap<>();
    private static final Map<UUID, Integer> STALE_TICKS = new HashMap<>();

    private static final Set<UUID> LOOKING_THIS_FRAME = new HashSet<>();
    private static final Set<UUID> RENDERED_THIS_FRAME = new HashSet<>();

    private HoloMobAnimationManager() {
    }

    public static float getAnimProgress(UUID uuid) {
        return ANIMATION_PROGRESS.getOrDefault(uuid, 0.0F);
    }

    public static void setLookingAt(UUID uuid, boolean looking) {
        if (looking) {
            LOOKING_THIS_FRAME.add(uuid);
        } else {
            LOOKING_THIS_FRAME.remove(uuid);
        }
    }

    public static void markRendered(UUID uuid) {
        RENDERED_THIS_FRAME.add(uuid);
        STALE_TICKS.put(uuid, 0);
    }

    public static void clear() {
        ANIMATION_PROGRESS.clear();
        STALE_TICKS.clear();
        LOOKING_THIS_FRAME.clear();
        RENDERED_THIS_FRAME.clear();
    }

    public static void tick(ClientLevel level) {
        if (level == null) {
            clear();
            return;
        }

        // Every source is merged so that entities no longer reported still collapse and are later
        // removed.
        Set<UUID> tracked = new HashSet<>(LOOKING_THIS_FRAME);
        tracked.addAll(RENDERED_THIS_FRAME);
        tracked.addAll(ANIMATION_PROGRESS.keySet());
        tracked.addAll(STALE_TICKS.keySet());

        for (UUID uuid : tracked) {
            boolean looking = LOOKING_THIS_FRAME.contains(uuid);
            boolean rendered = RENDERED_THIS_FRAME.contains(uuid);
            float progress = ANIMATION_PROGRESS.getOrDefault(uuid, 0.0F);

            if (looking) {
                progress = Math.min(1.0F, progress + ANIMATION_STEP);
            } else {
                progress = Math.max(0.0F, progress - ANIMATION_STEP);
            }

            // The count resets to 0 when the entity was drawn this frame; otherwise it is last
            // tick's count plus one, and a missing entry starts at 1.
            int stale = rendered ? 0 : STALE_TICKS.getOrDefault(uuid, 0) + 1;

            STALE_TICKS.put(uuid, stale);

            if (stale > 40 && !looking && progress <= 0.0F) {
                remove(uuid);
                continue;
            }
            // A collapsed entry that nobody is looking at is dropped after more than five undrawn
            // ticks. If it keeps being drawn, its stale count stays 0 and it is kept at progress
            // 0.
            if (progress <= 0.0F && !looking && stale > 5) {
                remove(uuid);
                continue;
            }
            ANIMATION_PROGRESS.put(uuid, progress);
        }
    }

    public static void finishFrame() {
        LOOKING_THIS_FRAME.clear();
        RENDERED_THIS_FRAME.clear();
    }

    private static void remove(UUID uuid) {
        ANIMATION_PROGRESS.remove(uuid);
        STALE_TICKS.remove(uuid);
        LOOKING_THIS_FRAME.remove(uuid);
        RENDERED_THIS_FRAME.remove(uuid);
    }
}
