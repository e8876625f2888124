// Stand-in for Curios' CuriosApi: gives each entity the curio slots that the Curios data on the
// class path defines (data/<ns>/curios/slots/<id>.json) and assigns to its type
// (data/<ns>/curios/entities/*.json); a slot takes the items of the item tag curios:<id>. A change
// of a slot's contents posts CurioChangeEvent on the running loader's game bus.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.ClasspathResources;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.neoforged.neoforge.common.NeoForge;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();
    private static Data data;

    private CuriosApi() {
    }

    public static synchronized Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (data == null) {
            // Slot sizes, entity assignments and item tags are read from the class path once, on
            // the first call, and kept for the rest of the run, while Curios itself loads them
            // from data packs and reloads them when those reload.
            data = Data.read();
        }
        Set<String> slots = data.slotsByEntity.getOrDefault(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), Set.of());
        if (slots.isEmpty()) {
            return Optional.empty();
        }
        // Contents live only in this in-memory map, keyed by the entity object, and are never
        // written to the entity's saved data as Curios' own inventory is.
        return Optional.of(INVENTORIES.computeIfAbsent(entity, owner -> {
            Map<String, ICurioStacksHandler> handlers = new LinkedHashMap<>();
            for (String slot : slots) {
                Stacks stacks = new Stacks(owner, slot, data.sizes.get(slot), data.validItems.getOrDefault(slot, Set.of()));
                handlers.put(slot, new ICurioStacksHandler() {
                    @Override
                    public IDynamicStackHandler getStacks() {
                        return stacks;
                    }

                    @Override
                    public int getSlots() {
                        return stacks.getSlots();
                    }
                });
            }
            return identifier -> Optional.ofNullable(handlers.get(identifier));
        }));
    }

    private record Data(Map<String, Integer> sizes, Map<ResourceLocation, Set<String>> slotsByEntity, Map<String, Set<ResourceLocation>> validItems) {
        private static Data read() {
            Map<String, Integer> sizes = new HashMap<>();
            ClasspathResources.listJson("data", "curios/slots").forEach((path, json) ->
                    sizes.merge(fileName(path), json.getAsJsonObject().has("size") ? json.getAsJsonObject().get("size").getAsInt() : 1, Math::max));
            Map<ResourceLocation, Set<String>> slotsByEntity = new HashMap<>();
            for (JsonElement json : ClasspathResources.listJson("data", "curios/entities").values()) {
                JsonObject assignment = json.getAsJsonObject();
                for (JsonElement entity : assignment.getAsJsonArray("entities")) {
                    for (JsonElement slot : assignment.getAsJsonArray("slots")) {
                        if (sizes.containsKey(slot.getAsString())) {
                            slotsByEntity.computeIfAbsent(ResourceLocation.parse(entity.getAsString()), ignored -> new HashSet<>()).add(slot.getAsString());
                        }
                    }
                }
            }
            Map<String, Set<ResourceLocation>> validItems = new HashMap<>();
            ClasspathResources.listJson("data", "tags/item").forEach((path, json) -> {
                if (path.startsWith("data/curios/")) {
                    for (JsonElement value : json.getAsJsonObject().getAsJsonArray("values")) {
                        validItems.computeIfAbsent(fileName(path), ignored -> new HashSet<>()).add(ResourceLocation.parse(value.getAsString()));
                    }
                }
            });
            return new Data(sizes, slotsByEntity, validItems);
        }

        private static String fileName(String path) {
            return path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length());
        }
    }

    private static final class Stacks implements IDynamicStackHandler {
        private final LivingEntity owner;
        private final String identifier;
        private final List<ItemStack> stacks = new ArrayList<>();
        private final Set<ResourceLocation> validItems;

        private Stacks(LivingEntity owner, String identifier, int size, Set<ResourceLocation> validItems) {
            this.owner = owner;
            this.identifier = identifier;
            this.validItems = validItems;
            for (int i = 0; i < size; i++) {
                stacks.add(ItemStack.EMPTY);
            }
        }

        @Override
        public int getSlots() {
            return stacks.size();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks.get(slot);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack.isEmpty() || !stacks.get(slot).isEmpty() || !validItems.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()))) {
                return stack;
            }
            if (!simulate) {
                change(slot, new ItemStack(stack.getItem(), 1));
            }
            return stack.getCount() > 1 ? new ItemStack(stack.getItem(), stack.getCount() - 1) : ItemStack.EMPTY;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack current = stacks.get(slot);
            if (current.isEmpty() || amount <= 0) {
                return ItemStack.EMPTY;
            }
            if (!simulate) {
                change(slot, ItemStack.EMPTY);
            }
            return current;
        }

        private void change(int slot, ItemStack next) {
            stacks.set(slot, next);
            // The event is posted at once on each non-simulated change and carries only the entity
            // and slot identifier, whereas Curios posts CurioChangeEvent from its entity tick
            // after comparing the old and new stacks, with the slot index and both stacks.
            CurioChangeEvent event = new CurioChangeEvent(owner, identifier);
            if (net.minecraftforge.fml.ModList.get() != null) {
                MinecraftForge.EVENT_BUS.post(event);
            } else {
                NeoForge.EVENT_BUS.post(event);
            }
        }
    }
}
