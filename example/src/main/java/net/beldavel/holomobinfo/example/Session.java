/*
 * Runs a server level and a client level side by side in one process and turns each rendered frame
 * into per-mob lists of texts and icons. The constructor builds the same terrain on both levels
 * and creates the player on each side with one id and UUID. It joins the two sides with a paired
 * Connection, then lets the Host open the loader's channels. spawn mirrors mobs the same way and
 * installs their loot. tick advances the server first and then the client inside the host's tick
 * events. frame renders from the player's eye, using the yaw and pitch set by lookAt, and assigns
 * each drawn string and block-atlas quad to the nearest mob.
 */
package net.beldavel.holomobinfo.example;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.BufferBuilder;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * The game's side of a run: an integrated server and a client joined by one connection, a small
 * world on both sides (ground, and a wall from x 2 to 8 at z 8), the player at the origin, and the
 * game loop of ticks and frames.
 */
public final class Session {
    /**
     * Height of the eye above the feet; lookAt and frame both use it, so aiming is measured from
     * the point the camera is placed at.
     */
    private static final double EYE_HEIGHT = 1.62D;
    public final MinecraftServer server = new MinecraftServer();
    public final Minecraft minecraft = new Minecraft();
    public final ServerPlayer serverPlayer;
    public final Player clientPlayer;
    private final Host host;
    /**
     * Every item from every installed loot table. iconItem matches quads only against these items,
     * so an icon of any other item comes out as "?".
     */
    private final Set<Item> dropItems = new HashSet<>();
    /**
     * Only lookAt sets these and only frame reads them. Both start at 0, which by lookAt's formula
     * faces level along +z.
     */
    private float yaw;
    private float pitch;

    public Session(Host host, boolean serverHasMods) {
        this.host = host;
        ClientLevel level = new ClientLevel();
        // Both levels get the same blocks, so the server's checks and the client's rendering
        // agree. The ground at y 63 covers x -8 to 8 and z -4 to 34, 17 by 39 blocks. The wall
        // fills y 64 to 70 at z 8 for x 2 to 8, 7 columns by 7 blocks.
        for (Level side : List.of(server.overworld(), level)) {
            for (int x = -8; x <= 8; x++) {
                for (int z = -4; z <= 34; z++) {
                    side.setSolidBlock(new BlockPos(x, 63, z));
                }
                // x >= 2 sits in the loop condition, so for x below 2 the loop body never runs and
                // no wall is placed.
                for (int y = 64; y <= 70 && x >= 2; y++) {
                    side.setSolidBlock(new BlockPos(x, y, 8));
                }
            }
        }
        serverPlayer = new ServerPlayer(server.overworld(), "Steve");
        serverPlayer.setPos(0.5D, 64.0D, 0.5D);
        // Makes the old position equal to the new one, so the previous and current positions agree
        // from the start.
        serverPlayer.setOldPos();
        // ends[1] goes to the server's packet listener and ends[0] to the client's, so what one
        // side sends reaches the other.
        Connection[] ends = Connection.pair();
        new ServerGamePacketListenerImpl(ends[1], serverPlayer);
        server.overworld().addFreshEntity(serverPlayer);
        clientPlayer = new Player(level, "Steve");
        // The client player takes the server player's id and UUID, so an id in a packet names the
        // same player on both sides.
        mirror(serverPlayer, clientPlayer);
        level.addFreshEntity(clientPlayer);
        minecraft.setLevel(level, clientPlayer, new ClientPacketListener(ends[0]));
        // The channels are opened last, once the client has its level, player and packet listener.
        host.join(serverPlayer, serverHasMods);
    }

    /**
     * Copies only the id, UUID and position, then resets the old position; health, rotation and
     * any other state are not copied.
     */
    private static void mirror(Entity from, Entity to) {
        to.setId(from.getId());
        to.setUUID(from.getUUID());
        to.setPos(from.getX(), from.getY(), from.getZ());
        to.setOldPos();
    }

    /** Spawns a mob on both sides under one id and UUID, gives the server its loot table, and returns the client's copy. */
    public LivingEntity spawn(EntityType<?> type, double x, double y, double z, LootTable lootTable) {
        LivingEntity onServer = type.create(server.overworld());
        onServer.setPos(x, y, z);
        onServer.setOldPos();
        // The server copy is added first, and the client copy then takes its id and UUID through
        // mirror.
        server.overworld().addFreshEntity(onServer);
        LivingEntity onClient = type.create(minecraft.level);
        mirror(onServer, onClient);
        minecraft.level.addFreshEntity(onClient);
        // The table is stored under the type's default table key, so a later spawn of the same
        // type puts its table under that same key.
        server.reloadableRegistries().putLootTable(type.getDefaultLootTable(), lootTable);
        // dropItems is a set, so an item that appears in several tables is kept only once.
        lootTable.items().forEach(dropItems::add);
        return onClient;
    }

    /** Puts a stack into the server player's first Curios slot of that identifier; false when it does not go in. */
    public boolean putInCuriosSlot(String identifier, ItemStack stack) {
        // insertItem with simulate false really inserts into slot 0 and returns what did not fit,
        // so an empty remainder means the whole stack went in. A missing Curios inventory or slot
        // type gives false, and CuriosAddonTest relies on the spyglass slot refusing a bone.
        return CuriosApi.getCuriosInventory(serverPlayer).flatMap(inventory -> inventory.getStacksHandler(identifier))
                .map(slot -> slot.getStacks().insertItem(0, stack, false).isEmpty()).orElse(false);
    }

    public void takeFromCuriosSlot(String identifier) {
        // Removes one item from slot 0, and does nothing when the inventory or the slot type is
        // missing.
        CuriosApi.getCuriosInventory(serverPlayer).flatMap(inventory -> inventory.getStacksHandler(identifier))
                .ifPresent(slot -> slot.getStacks().extractItem(0, 1, false));
    }

    public LivingEntity onServer(Entity clientEntity) {
        // Finds the server copy through the id that mirror shared, and casts it to LivingEntity.
        return (LivingEntity) server.overworld().getEntity(clientEntity.getId());
    }

    public Vec3 eye() {
        return clientPlayer.position().add(0.0D, EYE_HEIGHT, 0.0D);
    }

    /**
     * Yaw is atan2(-dx, dz) and pitch is minus the angle of elevation, so a point straight ahead
     * along +z gives yaw 0. A point 1 block up and 1 block ahead gives pitch -45, so looking down
     * gives a positive pitch.
     */
    public void lookAt(Vec3 target) {
        Vec3 direction = target.subtract(eye());
        yaw = (float) Math.toDegrees(Math.atan2(-direction.x, direction.z));
        pitch = (float) -Math.toDegrees(Math.atan2(direction.y, Math.sqrt(direction.x * direction.x + direction.z * direction.z)));
    }

    /** Looks just above the bottom edge of the mob's compact panel, the band that expands it. */
    public void lookAtPanel(LivingEntity mob) {
        // Aims 0.25 above the top of the bounding box plus 0.05. If the panel's offset above the
        // head changes, these numbers must change with it, or the aim will miss the band.
        lookAt(mob.position().add(0.0D, mob.getBbHeight() + 0.25D + 0.05D, 0.0D));
    }

    public void tick() {
        // The server ticks first, so whatever it sends during this tick can be handled by the
        // client tick in the same call.
        server.tick();
        host.clientTick(minecraft::tick);
    }

    public void pressToggleKey() {
        // Clicks the mapping bound to left Alt, with scancode -1. The click is queued and takes
        // effect when the client next ticks, not at once.
        KeyMapping.click(InputConstants.getKey(InputConstants.KEY_LALT, -1));
    }

    public void disconnect() {
        // The loader's leave hook runs while the player is still in the world. Then the client
        // disconnects, the player is removed, and a last server tick runs any work that was
        // queued; FabricJobsTest relies on that tick for cleanup.
        host.leave(serverPlayer, server);
        minecraft.disconnect();
        server.overworld().removeEntity(serverPlayer);
        server.tick();
    }

    /** Draws one frame and returns what was drawn over each mob in the client's level. */
    public Map<LivingEntity, Drawn> frame() {
        Camera camera = minecraft.gameRenderer.getMainCamera();
        camera.setPosition(eye());
        camera.setRotation(yaw, pitch);
        RenderTarget target = minecraft.getMainRenderTarget();
        // The target is cleared before rendering, so the texts and quads read below come only from
        // this frame.
        target.clear(false);
        // A partial tick of 1.0 draws every entity at its current position, not between ticks.
        host.render(camera, 1.0F);
        Map<LivingEntity, Drawn> drawn = new LinkedHashMap<>();
        // Every living entity except the player gets an entry, even with nothing drawn, so get
        // never returns null for a mob that is still in the client level.
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity instanceof LivingEntity mob && entity != clientPlayer) {
                drawn.put(mob, new Drawn(new ArrayList<>(), new ArrayList<>()));
            }
        }
        for (MultiBufferSource.Text text : target.texts()) {
            // A string whose nearest mob is null has no entry in the map, so get returns null and
            // the string is dropped.
            Drawn over = drawn.get(nearest(drawn.keySet(), camera, text.position()));
            if (over != null) {
                over.texts().add(text.text());
            }
        }
        for (BufferBuilder.Quad quad : target.quads()) {
            Drawn over = drawn.get(nearest(drawn.keySet(), camera, quad.vertices().get(0).position()));
            // Only quads textured from the block atlas, where item sprites live, count as icons;
            // other quads near a mob are ignored.
            if (over != null && TextureAtlas.LOCATION_BLOCKS.equals(quad.texture())) {
                over.icons().add(iconItem(quad));
            }
        }
        return drawn;
    }

    /**
     * Positions are relative to the camera, so the camera's x and z are added back. Distance is
     * horizontal and squared, and best starts at 4, so only mobs closer than 2 blocks can win; a
     * tie keeps the first mob in iteration order. For example, the offset (0, _, 6) with the
     * camera at x 0.5, z 0.5 lands on (0.5, 6.5), at distance 0 from the zombie.
     */
    private static LivingEntity nearest(Set<LivingEntity> mobs, Camera camera, Vector3f position) {
        double x = camera.getPosition().x + position.x();
        double z = camera.getPosition().z + position.z();
        LivingEntity nearest = null;
        double best = 4.0D;
        for (LivingEntity mob : mobs) {
            double distance = (mob.getX() - x) * (mob.getX() - x) + (mob.getZ() - z) * (mob.getZ() - z);
            if (distance < best) {
                best = distance;
                nearest = mob;
            }
        }
        return nearest;
    }

    private String iconItem(BufferBuilder.Quad quad) {
        // A sprite is identified by the smallest u and v over the quad's corners. These are
        // compared for exact equality with the sprite's U0 and V0, so the quad must be drawn from
        // the sprite's own corner.
        float u = (float) quad.vertices().stream().mapToDouble(BufferBuilder.Vertex::u).min().orElse(0.0D);
        float v = (float) quad.vertices().stream().mapToDouble(BufferBuilder.Vertex::v).min().orElse(0.0D);
        for (Item item : dropItems) {
            // The item model's particle icon is taken as its sprite. The first item whose sprite
            // starts at the same u and v supplies the name, for example
            // minecraft:item/rotten_flesh.
            TextureAtlasSprite sprite = minecraft.getItemRenderer().getModel(new ItemStack(item), null, null, 0).getParticleIcon();
            if (sprite.getU0() == u && sprite.getV0() == v) {
                return sprite.name().toString();
            }
        }
        return "?";
    }

    /** The strings and item icons drawn over one mob; none at all means it got no panel. */
    public record Drawn(List<String> texts, List<String> icons) {
        public boolean panel() {
            return !texts.isEmpty();
        }

        /** A compact panel draws only its HP text and heart. */
        public boolean expanded() {
            // Counts distinct strings, so a compact panel whose two strings are drawn several
            // times still counts as compact; three or more distinct strings mean expanded.
            return texts.stream().distinct().count() > 2;
        }
    }
}
