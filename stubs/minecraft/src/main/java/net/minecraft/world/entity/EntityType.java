// Stand-in for Minecraft's EntityType: a registered kind of entity with its height, default
// attributes and loot table.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Unlike Minecraft's EntityType, each type carries its own fixed default attribute values, and a
 * horse gets a fixed 22 health and 0.225 speed where the game rolls both per horse.
 */
public class EntityType<T extends Entity> {
    public static final ResourceLocation LOOT_TABLE_REGISTRY = ResourceLocation.withDefaultNamespace("loot_table");
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie", 1.95F, Map.of(
            Attributes.MAX_HEALTH, 20.0D, Attributes.ATTACK_DAMAGE, 3.0D, Attributes.ARMOR, 2.0D, Attributes.MOVEMENT_SPEED, 0.23D));
    public static final EntityType<LivingEntity> SKELETON = register("skeleton", 1.99F, Map.of(
            Attributes.MAX_HEALTH, 20.0D, Attributes.ATTACK_DAMAGE, 2.0D, Attributes.MOVEMENT_SPEED, 0.25D));
    public static final EntityType<LivingEntity> COW = register("cow", 1.4F, Map.of(
            Attributes.MAX_HEALTH, 10.0D, Attributes.MOVEMENT_SPEED, 0.2D));
    public static final EntityType<LivingEntity> HORSE = register("horse", 1.6F, Map.of(
            Attributes.MAX_HEALTH, 22.0D, Attributes.MOVEMENT_SPEED, 0.225D));
    public static final EntityType<Player> PLAYER = register("player", 1.8F, Map.of(
            Attributes.MAX_HEALTH, 20.0D, Attributes.ATTACK_DAMAGE, 1.0D, Attributes.MOVEMENT_SPEED, 0.1D, Attributes.LUCK, 0.0D));

    private final String path;
    private final float height;
    private final Map<Holder<Attribute>, Double> defaultAttributes;

    private EntityType(String path, float height, Map<Holder<Attribute>, Double> defaultAttributes) {
        this.path = path;
        this.height = height;
        this.defaultAttributes = defaultAttributes;
    }

    private static <T extends Entity> EntityType<T> register(String path, float height, Map<Holder<Attribute>, Double> attributes) {
        EntityType<T> type = new EntityType<>(path, height, attributes);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(path), type);
        return type;
    }

    /** Registers the types above; called by BuiltInRegistries when it first loads. */
    public static void bootstrap() {
    }

    /**
     * Always builds a plain LivingEntity, even for the player type, whereas Minecraft uses each
     * type's own factory.
     */
    public LivingEntity create(Level level) {
        return new LivingEntity(this, level);
    }

    public float getHeight() {
        return height;
    }

    public Map<Holder<Attribute>, Double> getDefaultAttributes() {
        return defaultAttributes;
    }

    public Component getDescription() {
        return Component.translatable("entity.minecraft." + path);
    }

    public ResourceKey<LootTable> getDefaultLootTable() {
        return ResourceKey.create(LOOT_TABLE_REGISTRY, ResourceLocation.withDefaultNamespace("entities/" + path));
    }

    @Override
    public String toString() {
        return "minecraft:" + path;
    }
}
