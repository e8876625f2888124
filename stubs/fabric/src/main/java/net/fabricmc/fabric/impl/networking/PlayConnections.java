// Part of the Fabric stand-in, in place of Fabric's play-connection handling: when a player joins,
// each end of the connection opens the channels it has receivers for (the server's only when it
// has the mod) and decodes what arrives with the registered codec; DISCONNECT fires when the
// player leaves.
package net.fabricmc.fabric.impl.networking;

import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class PlayConnections {
    private PlayConnections() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void join(ServerPlayer player, boolean serverHasMod) {
        if (serverHasMod) {
            for (Map.Entry<ResourceLocation, ServerPlayNetworking.PlayPayloadHandler<?>> receiver : ServerPlayNetworking.receivers().entrySet()) {
                ServerPlayNetworking.PlayPayloadHandler handler = receiver.getValue();
                player.connection.getConnection().openChannel(receiver.getKey(), buf -> handler.receive(
                        (CustomPacketPayload) PayloadTypeRegistry.playC2S().codec(receiver.getKey()).decode(buf), () -> player));
            }
        }
        Minecraft minecraft = Minecraft.getInstance();
        for (Map.Entry<ResourceLocation, ClientPlayNetworking.PlayPayloadHandler<?>> receiver : ClientPlayNetworking.receivers().entrySet()) {
            ClientPlayNetworking.PlayPayloadHandler handler = receiver.getValue();
            minecraft.getConnection().getConnection().openChannel(receiver.getKey(), buf -> handler.receive(
                    (CustomPacketPayload) PayloadTypeRegistry.playS2C().codec(receiver.getKey()).decode(buf), () -> minecraft.player));
        }
    }

    public static void disconnect(ServerPlayer player, MinecraftServer server) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
    }
}
