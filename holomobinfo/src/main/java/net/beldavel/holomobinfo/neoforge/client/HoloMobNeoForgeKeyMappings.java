/*
 * Defines the client key binding that toggles panel expansion, which defaults to left Alt and sits
 * in its own controls category. It is registered during the mod-bus key-mapping event, and the
 * client tick handler polls it.
 */
package net.beldavel.holomobinfo.neoforge.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.beldavel.holomobinfo.HoloMobInfo;
import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@EventBusSubscriber(modid = HoloMobInfo.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class HoloMobNeoForgeKeyMappings {
    public static final KeyMapping TOGGLE_PANEL_EXPANSION = new KeyMapping(
            "key.holomobinfo.toggle_panel_expansion",
            InputConstants.KEY_LALT,
            "key.categories.holomobinfo"
    );

    private HoloMobNeoForgeKeyMappings() {
    }

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        // Once registered, the mapping shows up in the controls screen and can be rebound there.
        event.register(TOGGLE_PANEL_EXPANSION);
    }
}
