/*
 * Gates the global info panel on spyglass possession: the player is taken from the access context,
 * checked through the injected slot callback, and mapped to an access result.
 */
package net.beldavel.holomobinfo.curios;

import java.util.Objects;

import net.beldavel.holomobinfo.api.access.GlobalPanelAccessContext;
import net.beldavel.holomobinfo.api.access.GlobalPanelAccessProvider;
import net.beldavel.holomobinfo.api.access.PanelAccessResult;
import net.beldavel.holomobinfo.api.nativebridge.HoloNativeKeys;
import net.minecraft.world.entity.player.Player;

public final class SpyglassGlobalAccessProvider implements GlobalPanelAccessProvider {

    private final CuriosSlotAccess slotAccess;

    public SpyglassGlobalAccessProvider(CuriosSlotAccess slotAccess) {
        this.slotAccess = Objects.requireNonNull(slotAccess, "slotAccess");
    }

    @Override
    public String id() {
        return CuriosAddonConstants.ACCESS_PROVIDER_ID;
    }

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public PanelAccessResult canAccess(GlobalPanelAccessContext context) {
        // A player with a spyglass yields PASS and one without yields DENY; a context carrying no
        // player object also yields PASS, so requests without a player are never denied here.
        return context.nativeObject(HoloNativeKeys.PLAYER, Player.class)
                .map(player -> slotAccess.hasSpyglass(player)
                        ? PanelAccessResult.PASS
                        : PanelAccessResult.DENY)
                .orElse(PanelAccessResult.PASS);
    }
}
