/*
 * Reaches the entity type and item registries by reflection, locating them on either of two
 * classes. Each lookup reads the static registry field by name, then calls a public one-argument
 * method on it by name; any failure along the way turns into null or false instead of an
 * exception.
 */
package net.beldavel.holomobinfo.internal.client.panel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

final class MinecraftRegistryBridge {
    private MinecraftRegistryBridge() {
    }

    static ResourceLocation entityTypeKey(EntityType<?> entityType) {
        Object registry = resolveRegistryField("ENTITY_TYPE");
        return invokeResourceLocation(registry, "getKey", entityType);
    }

    static boolean containsItem(ResourceLocation itemId) {
        Object registry = resolveRegistryField("ITEM");
        // False when the registry can't be found or the call fails, not only when the id is
        // absent.
        return invokeBoolean(registry, "containsKey", itemId);
    }

    static Item item(ResourceLocation itemId) {
        Object registry = resolveRegistryField("ITEM");
        return invokeItem(registry, "get", itemId);
    }

    private static Object resolveRegistryField(String fieldName) {
        // Tries BuiltInRegistries first, then Registry; the first class that loads and has a
        // public field of this name supplies it, read as a static field.
        for (String className : new String[] {"net.minecraft.core.registries.BuiltInRegistries", "net.minecraft.core.Registry"}) {
            try {
                Class<?> type = Class.forName(className);
                Field field = type.getField(fieldName);
                return field.get(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    private static ResourceLocation invokeResourceLocation(Object target, String methodName, Object argument) {
        Object result = invoke(target, methodName, argument);
        return result instanceof ResourceLocation resourceLocation ? resourceLocation : null;
    }

    private static boolean invokeBoolean(Object target, String methodName, Object argument) {
        Object result = invoke(target, methodName, argument);
        // Any non-Boolean result, including null from a failed call, counts as false.
        return result instanceof Boolean value && value;
    }

    private static Item invokeItem(Object target, String methodName, Object argument) {
        Object result = invoke(target, methodName, argument);
        return result instanceof Item item ? item : null;
    }

    private static Object invoke(Object target, String methodName, Object argument) {
        if (target == null) {
            return null;
        }
        // Looks the method up on the registry's runtime class, so overloads are matched against
        // the actual argument.
        Method method = findSingleArgumentMethod(target.getClass(), methodName, argument);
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
     * The first public method with this name and one parameter that accepts the argument wins.
     */
    private static Method findSingleArgumentMethod(Class<?> type, String methodName, Object argument) {
        for (Method method : type.getMethods()) {
            // isInstance is false for a null argument, so a null argument never matches any
            // method.
            if (method.getName().equals(methodName) && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].isInstance(argument)) {
                return method;
            }
        }
        return null;
    }
}
