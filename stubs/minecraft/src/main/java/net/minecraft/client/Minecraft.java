// Stand-in for Minecraft's client: its level, player, font, camera and connection, and the queue
// of work for the client thread. A run sets the level and connection, and calls tick.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.player.Player;

/**
 * Has no constructor arguments and no game loop. A run drives it through setLevel and tick. Each
 * task given to execute waits for the next tick and runs after the connection's incoming data and
 * before the level ticks. A task queued by another task runs in that same tick, because the loop
 * polls until the queue is empty.
 */
public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public Player player;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(gameRenderer.getMainCamera());
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private ClientPacketListener connection;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setLevel(ClientLevel level, Player player, ClientPacketListener connection) {
        this.level = level;
        this.player = player;
        this.connection = connection;
    }

    public void disconnect() {
        if (connection != null) {
            connection.getConnection().disconnect();
        }
        setLevel(null, null, null);
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Handles what arrived on the connection, runs the queued work, then ticks the level. */
    public void tick() {
        if (connection != null) {
            connection.getConnection().tick();
        }
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        if (level != null) {
            level.tick();
        }
    }
}
