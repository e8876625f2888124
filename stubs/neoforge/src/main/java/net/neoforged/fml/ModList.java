// Stand-in for NeoForge's ModList: the mods that were loaded.
package net.neoforged.fml;

import java.util.Map;

public final class ModList {
    private static ModList instance;
    private final Map<String, ModContainer> mods;

    ModList(Map<String, ModContainer> mods) {
        this.mods = mods;
        instance = this;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }
}
