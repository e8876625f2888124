/*
 * Registers one spyglass access provider with the panel API, wrapping the given slot check; a
 * static flag turns later calls into no-ops.
 */
package net.beldavel.holomobinfo.curios;

import java.util.Objects;

import net.beldavel.holomobinfo.api.HoloMobInfoApi;

public final class HoloMobInfoCuriosCommon {

    private static boolean initialized;

    private HoloMobInfoCuriosCommon() {}

    public static void init(CuriosSlotAccess slotAccess) {
        // The null check runs before the flag test, so a null argument throws even after
        // initialization.
        Objects.requireNonNull(slotAccess, "slotAccess");

        if (initialized) {
            return;
        }

        initialized = true;

        HoloMobInfoApi.registerGlobalPanelAccessProvider(
                new SpyglassGlobalAccessProvider(slotAccess)
        );
    }
}
