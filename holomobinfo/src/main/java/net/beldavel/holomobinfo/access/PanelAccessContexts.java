/*
 * Builds immutable access contexts for a viewer looking at a target entity, or a global context
 * with no target, for access providers to inspect. The target's entity type key is found by
 * reflection: a registry object is read from a static field on one of two registry holder classes,
 * then its one-argument getKey method is called on the entity type. Any failure along that chain
 * yields null, and create falls back to fixed unknown values instead of failing.
 */
package net.beldavel.holomobinfo.access;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.beldavel.holomobinfo.api.access.PanelAccessContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class PanelAccessContexts {
    private static final UUID EMPTY_UUID = new UUID(0L, 0L);

    private PanelAccessContexts() {}

    /**
     * The target must be non-null, while a null viewer gives infinite distance plus the
     * placeholder viewer values from createContext. Example: a resolved key minecraft:zombie gives
     * type id minecraft:zombie and mod id minecraft; an unresolved key gives minecraft:unknown and
     * minecraft.
     */
    public static PanelAccessContext create(Player viewer, LivingEntity target, Map<String, Object> nativeObjects) {
        ResourceLocation typeKey = entityTypeKey(target.getType());
        return createContext(
                viewer,
                target.getId(),
                target.getUUID(),
                typeKey != null ? typeKey.toString() : "minecraft:unknown",
                typeKey != null ? typeKey.getNamespace() : "minecraft",
                viewer != null ? viewer.distanceTo(target) : Double.POSITIVE_INFINITY,
                nativeObjects);
    }

    /**
     * Uses the same placeholders as an unresolved target: id -1, a zero UUID, minecraft:unknown
     * and infinite distance, so any comparison of distance against a finite limit fails.
     */
    public static PanelAccessContext createGlobal(Player viewer, Map<String, Object> nativeObjects) {
        return createContext(
                viewer,
                -1,
                EMPTY_UUID,
                "minecraft:unknown",
                "minecraft",
                Double.POSITIVE_INFINITY,
                nativeObjects);
    }

    /**
     * Single construction point for both factories; Map.copyOf snapshots the caller's map, so its
     * later changes are not seen, and null keys or values throw NullPointerException.
     */
    private static PanelAccessContext createContext(
            Player viewer,
            int targetEntityId,
            UUID targetUuid,
            String targetEntityTypeId,
            String targetModId,
            double distanceToTarget,
            Map<String, Object> nativeObjects) {
        return new SimplePanelAccessContext(
                viewer != null ? viewer.getId() : -1,
                viewer != null ? viewer.getUUID() : EMPTY_UUID,
                targetEntityId,
                targetUuid,
                targetEntityTypeId,
                targetModId,
                distanceToTarget,
                Map.copyOf(nativeObjects));
    }

    /**
     * The registry is looked up again on every call, so each context creation repeats the
     * reflection; a null registry or a result that is not a ResourceLocation gives null.
     */
    private static ResourceLocation entityTypeKey(EntityType<?> entityType) {
        Object registry = resolveRegistryField("ENTITY_TYPE");
        return invokeResourceLocation(registry, "getKey", entityType);
    }

    // Returns the static field from the first registry holder class that has it, or null.
    private static Object resolveRegistryField(String fieldName) {
        // The first class that exists and has the field wins; a missing class or field moves on to
        // the next candidate, and null means neither worked.
        for (String className : new String[] {
                "net.minecraft.core.registries.BuiltInRegistries",
                "net.minecraft.core.Registry"
        }) {
            try {
                Class<?> type = Class.forName(className);
                Field field = type.getField(fieldName);
                // A null receiver is valid because the field is static; access failures are
                // swallowed by the same catch.
                return field.get(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    private static ResourceLocation invokeResourceLocation(Object target, String methodName, Object argument) {
        Object result = invoke(target, methodName, argument);
        return result instanceof ResourceLocation registryName ? registryName : null;
    }

    /**
     * Gives null when the receiver is null, no matching method exists, or the call throws a
     * checked reflective exception, including InvocationTargetException wrapping an error raised
     * inside the method.
     */
    private static Object invoke(Object target, String methodName, Object argument) {
        if (target == null) {
            return null;
        }
        Method method = findSingleArgumentMethod(target.getClass(), methodName);
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, argument);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Searches public methods, inherited ones included, and returns the first name match with one
     * parameter whatever that parameter's type, so among overloads the pick follows getMethods
     * order.
     */
    private static Method findSingleArgumentMethod(Class<?> type, String methodName) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == 1) {
                return method;
            }
        }
        return null;
    }

    /**
     * The record's accessors implement the interface's getters directly over the snapshot values.
     */
    private record SimplePanelAccessContext(
            int viewerEntityId,
            UUID viewerUuid,
            int targetEntityId,
            UUID targetUuid,
            String targetEntityTypeId,
            String targetModId,
            double distanceToTarget,
            Map<String, Object> nativeObjects) implements PanelAccessContext {
        @Override
        public <T> Optional<T> nativeObject(String key, Class<T> type) {
            // Lookups never throw for a missing or mistyped entry; both give an empty Optional.
            Object value = nativeObjects.get(key);
            if (value == null || !type.isInstance(value)) {
                return Optional.empty();
            }
            return Optional.of(type.cast(value));
        }
    }
}
