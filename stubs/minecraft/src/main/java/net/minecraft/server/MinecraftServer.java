// Stand-in for Minecraft's integrated server: its level, loot tables and the queue of work for the
// server thread. A run builds it and calls tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final ReloadableServerRegistries.Holder registries = new ReloadableServerRegistries.Holder();
    private final ServerLevel overworld = new ServerLevel(this);

    public ServerLevel overworld() {
        return overworld;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return registries;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Handles what each player's connection received, runs the queued work, then ticks the level. */
    public void tick() {
        for (ServerPlayer player : overworld.players()) {
            player.connection.getConnection().tick();
        }
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        overworld.tick();
    }
}
