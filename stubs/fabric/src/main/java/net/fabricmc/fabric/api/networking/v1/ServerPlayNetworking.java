// Stand-in for Fabric API's ServerPlayNetworking: the server's receivers, and sending a payload to
// a player, encoded by its registered codec.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static Map<ResourceLocation, PlayPayloadHandler<?>> receivers() {
        return Map.copyOf(RECEIVERS);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        ResourceLocation id = payload.type().id();
        player.connection.getConnection().send(id, buf -> PayloadTypeRegistry.playS2C().<CustomPacketPayload>codec(id).encode(buf, payload));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Context gives only the player here, unlike Fabric API's, which also gives the server and a
     * response sender.
     */
    @FunctionalInterface
    public interface Context {
        ServerPlayer player();
    }
}
