// Stand-in for Minecraft's MappedRegistry: values in registration order, each with a numeric id.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();
    private final List<T> ordered = new ArrayList<>();

    /**
     * This registry never freezes, while Minecraft's rejects registration once frozen after
     * bootstrap.
     */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        byId.put(id, value);
        byValue.put(value, id);
        ordered.add(value);
        return value;
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public boolean containsKey(ResourceKey<T> key) {
        return containsKey(key.location());
    }

    @Override
    public T get(ResourceKey<T> key) {
        return get(key.location());
    }

    @Override
    public int getId(T value) {
        return ordered.indexOf(value);
    }
}
