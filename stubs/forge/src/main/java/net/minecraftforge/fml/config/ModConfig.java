// Stand-in for Forge's ModConfig: a registered spec, its type and its file name.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type getType, ForgeConfigSpec getSpec, String getModId) {
    public String getFileName() {
        return getModId + "-" + getType.name().toLowerCase() + ".toml";
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
