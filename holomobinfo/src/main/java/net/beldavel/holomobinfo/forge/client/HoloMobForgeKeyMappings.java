/*
 * Defines the key that toggles panel expansion, bound to left Alt by default and listed under the
 * mod's own category. The key is registered with the client on the mod event bus, and the client
 * tick handler polls this same instance for presses.
 */
package net.beldavel.holomobinfo.forge.client;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = HoloMobInfo.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class HoloMobForgeKeyMappings {
    public static final KeyMapping TOGGLE_PANEL_EXPANSION = new KeyMapping(
            "key.holomobinfo.toggle_panel_expansion",
            GLFW.GLFW_KEY_LEFT_ALT,
            "key.categories.holomobinfo"
    );

    private HoloMobForgeKeyMappings() {}

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_PANEL_EXPANSION);
    }
}
