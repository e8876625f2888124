/*
 * Forge entry point that, when constructed, gives the common addon setup a Forge-side spyglass
 * check and registers the curio slot-change listener.
 */
package net.beldavel.holomobinfo.curios.forge;

import net.beldavel.holomobinfo.curios.CuriosAddonConstants;
import net.beldavel.holomobinfo.curios.HoloMobInfoCuriosCommon;
import net.minecraftforge.fml.common.Mod;

@Mod(CuriosAddonConstants.MOD_ID)
public final class HoloMobInfoCuriosForge {

    public HoloMobInfoCuriosForge() {
        HoloMobInfoCuriosCommon.init(ForgeCuriosSlotAccess::hasSpyglass);
        // Adds the listener that sends panel-access notifications whenever a server player's
        // spyglass slot changes.
        CuriosStateWatcher.register();
    }
}
