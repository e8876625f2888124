// Stand-in for Forge's PacketDistributor: where a message goes.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

/**
 * Only PLAYER exists, and with reads the player's connection at once rather than when the message
 * is sent.
 */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> player.connection.getConnection());
    private final Function<T, Connection> connection;

    private PacketDistributor(Function<T, Connection> connection) {
        this.connection = connection;
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(connection.apply(target.get()));
    }

    public record PacketTarget(Connection connection) {
    }
}
