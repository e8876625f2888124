// Stand-in for Fabric API's ClientPlayNetworking: the client's receivers, sending to the server,
// and whether the server has a receiver for a payload type.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class ClientPlayNetworking {
    private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static Map<ResourceLocation, PlayPayloadHandler<?>> receivers() {
        return Map.copyOf(RECEIVERS);
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return connection().remoteChannels().contains(type.id());
    }

    public static void send(CustomPacketPayload payload) {
        ResourceLocation id = payload.type().id();
        connection().send(id, buf -> PayloadTypeRegistry.playC2S().<CustomPacketPayload>codec(id).encode(buf, payload));
    }

    private static Connection connection() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null || minecraft.getConnection() == null) {
            throw new IllegalStateException("Cannot use ClientPlayNetworking outside a play session");
        }
        return minecraft.getConnection().getConnection();
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Context gives only the player here, unlike Fabric API's, which also gives the client and a
     * response sender.
     */
    @FunctionalInterface
    public interface Context {
        Player player();
    }
}
