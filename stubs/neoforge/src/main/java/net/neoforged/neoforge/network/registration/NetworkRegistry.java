// Stand-in for NeoForge's NetworkRegistry: the registered payloads, the channels each end of a
// connection opens when a player joins (the server's only when it has the mods), and sending a
// payload encoded by its codec.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {
    }

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toServer, String version) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration(codec, handler, toServer, version)) != null) {
            throw new IllegalStateException("Payload registered twice: " + type.id());
        }
    }

    public static boolean hasChannel(Connection connection, ConnectionProtocol protocol, ResourceLocation id) {
        return protocol == ConnectionProtocol.PLAY && connection.remoteChannels().contains(id);
    }

    public static void join(ServerPlayer player, boolean serverHasMods) {
        Minecraft minecraft = Minecraft.getInstance();
        PAYLOADS.forEach((id, registration) -> {
            if (registration.toServer() && serverHasMods) {
                open(player.connection.getConnection(), id, registration, player, player.serverLevel().getServer()::execute);
            } else if (!registration.toServer()) {
                open(minecraft.getConnection().getConnection(), id, registration, minecraft.player, minecraft::execute);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void open(Connection connection, ResourceLocation id, Registration registration, Player player, java.util.concurrent.Executor mainThread) {
        IPayloadContext context = new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                return CompletableFuture.runAsync(task, mainThread);
            }

            @Override
            public Player player() {
                return player;
            }
        };
        connection.openChannel(id, buf -> ((IPayloadHandler) registration.handler()).handle(registration.codec().decode(buf), context));
    }

    @SuppressWarnings("unchecked")
    public static void send(Connection connection, CustomPacketPayload payload) {
        Registration registration = PAYLOADS.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        connection.send(payload.type().id(), buf -> ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec()).encode(buf, payload));
    }

    /**
     * The version is stored but never compared in this stub, whereas NeoForge checks payload
     * versions against the other end's during network negotiation.
     */
    private record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toServer, String version) {
    }
}
