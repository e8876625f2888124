// Stand-in for Forge's ModConfigEvent: posted on the owning mod's bus when a config loads.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.fml.config.ModConfig;
import net.neoforged.bus.api.Event;

public class ModConfigEvent extends Event {
    private final ModConfig config;

    protected ModConfigEvent(ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() {
        return config;
    }

    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) {
            super(config);
        }
    }
}
