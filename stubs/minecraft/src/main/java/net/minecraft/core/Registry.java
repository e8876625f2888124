// Stand-in for Minecraft's Registry: values by id, and ids by value.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    T get(ResourceLocation id);

    int getId(T value);
}
