// Stand-in for Forge's ModLoadingContext: the mod being constructed, its bus and its configs.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

/**
 * get returns one static context, null outside ModLoader's construction loop, where Forge keeps
 * the context per thread.
 */
public final class ModLoadingContext {
    private static ModLoadingContext active;
    private final String modId;
    private final IEventBus modEventBus = new IEventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    ModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static ModLoadingContext get() {
        return active;
    }

    static void setActive(ModLoadingContext context) {
        active = context;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    List<ModConfig> configs() {
        return configs;
    }
}
