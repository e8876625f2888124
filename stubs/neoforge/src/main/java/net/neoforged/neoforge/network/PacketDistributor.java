// Stand-in for NeoForge's PacketDistributor: sends a payload to the server or to one player.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        NetworkRegistry.send(Minecraft.getInstance().getConnection().getConnection(), payload);
    }

    /**
     * Takes one payload only, unlike NeoForge, which also accepts more as varargs.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        NetworkRegistry.send(player.connection.getConnection(), payload);
    }
}
