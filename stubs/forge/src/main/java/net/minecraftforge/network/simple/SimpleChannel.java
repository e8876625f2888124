// Stand-in for Forge's SimpleChannel: messages by index on one channel, each written as its index
// and its encoder's bytes and read back by its decoder on the far side, then handed to its
// consumer on the main thread.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

/**
 * The serverAcceptedVersions predicate is never used here. A refused version makes join throw
 * IllegalStateException, where Forge disconnects the player. Sending a class that has no added
 * builder fails in the encode lambda. A message that arrives with an unknown index or the wrong
 * direction throws. The consumerMainThread consumer is called straight from receive, without
 * Forge's enqueueWork wrapping or setPacketHandled, so it runs on whatever thread ticks the
 * connection. Adding an index twice throws.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAcceptedVersions;
    private final Map<Integer, MessageBuilder<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type, index, direction);
    }

    public <M> void sendToServer(M message) {
        send(Minecraft.getInstance().getConnection().getConnection(), message);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        send(target.connection(), message);
    }

    public boolean isRemotePresent(Connection connection) {
        return connection.remoteChannels().contains(name);
    }

    @SuppressWarnings("unchecked")
    private <M> void send(Connection connection, M message) {
        MessageBuilder<M> builder = (MessageBuilder<M>) byType.get(message.getClass());
        connection.send(name, buf -> {
            buf.writeVarInt(builder.index);
            builder.encoder.accept(message, buf);
        });
    }

    public void join(ServerPlayer player, Connection client, boolean serverHasMod) {
        String remote = serverHasMod ? version.get() : NetworkRegistry.ABSENT;
        if (!clientAcceptedVersions.test(remote)) {
            throw new IllegalStateException("Channel " + name + " refuses the server's version " + remote);
        }
        if (serverHasMod) {
            player.connection.getConnection().openChannel(name, buf -> receive(buf, NetworkDirection.PLAY_TO_SERVER, player));
        }
        client.openChannel(name, buf -> receive(buf, NetworkDirection.PLAY_TO_CLIENT, null));
    }

    @SuppressWarnings("unchecked")
    private void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        MessageBuilder<Object> builder = (MessageBuilder<Object>) byIndex.get(buf.readVarInt());
        if (builder == null || builder.direction != direction) {
            throw new IllegalStateException("Unexpected message on " + name);
        }
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        builder.consumer.accept(builder.decoder.apply(buf), () -> context);
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int index, NetworkDirection direction) {
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (byIndex.putIfAbsent(index, this) != null) {
                throw new IllegalStateException("Message index " + index + " used twice on " + name);
            }
            byType.put(type, this);
        }
    }
}
