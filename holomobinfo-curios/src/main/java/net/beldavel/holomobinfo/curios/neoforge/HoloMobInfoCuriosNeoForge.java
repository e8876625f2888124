/*
 * Mod entry point that wires the common setup to the NeoForge slot check and then subscribes the
 * curio change watcher.
 */
package net.beldavel.holomobinfo.curios.neoforge;

import net.beldavel.holomobinfo.curios.CuriosAddonConstants;
import net.beldavel.holomobinfo.curios.HoloMobInfoCuriosCommon;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(CuriosAddonConstants.MOD_ID)
public final class HoloMobInfoCuriosNeoForge {

    public HoloMobInfoCuriosNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // init ignores repeat calls, so at most one provider is registered.
        HoloMobInfoCuriosCommon.init(NeoForgeCuriosSlotAccess::hasSpyglass);
        CuriosStateWatcher.register();
    }
}
