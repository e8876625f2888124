// Stand-in for Minecraft's Registry: values by id or by key, and ids by value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    T get(ResourceLocation id);

    boolean containsKey(ResourceKey<T> key);

    T get(ResourceKey<T> key);

    int getId(T value);
}
