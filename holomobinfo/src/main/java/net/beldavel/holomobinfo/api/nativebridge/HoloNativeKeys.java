/*
 * Namespaced string constants used as keys for nativeObject lookups; the private constructor stops
 * the holder from being instantiated.
 */
package net.beldavel.holomobinfo.api.nativebridge;

public final class HoloNativeKeys {
    public static final String MINECRAFT = "minecraft:client";

    public static final String PLAYER = "minecraft:player";

    public static final String TARGET_ENTITY = "minecraft:target_entity";

    public static final String LEVEL = "minecraft:level";

    private HoloNativeKeys() {}
}
