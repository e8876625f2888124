// Stand-in for Minecraft's Connection: one end of a link between the client and a server. Each end
// opens the channels it handles; what one end sends crosses as bytes and is handled when the far
// end ticks, on its own thread.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.resources.ResourceLocation;

public class Connection {
    private final Map<ResourceLocation, Consumer<RegistryFriendlyByteBuf>> channels = new HashMap<>();
    private final Queue<Map.Entry<ResourceLocation, byte[]>> incoming = new ArrayDeque<>();
    private Connection remote;
    private boolean connected = true;

    /** Two linked ends: [0] the client's, [1] the server's. */
    public static Connection[] pair() {
        Connection client = new Connection();
        Connection server = new Connection();
        client.remote = server;
        server.remote = client;
        return new Connection[] {client, server};
    }

    public void openChannel(ResourceLocation channel, Consumer<RegistryFriendlyByteBuf> handler) {
        channels.put(channel, handler);
    }

    public Set<ResourceLocation> remoteChannels() {
        return Set.copyOf(remote.channels.keySet());
    }

    /** Writes one packet into a fresh buffer and sends its bytes on the channel. */
    public void send(ResourceLocation channel, Consumer<RegistryFriendlyByteBuf> writer) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        writer.accept(buf);
        send(channel, buf.readAllBytes());
    }

    public void send(ResourceLocation channel, byte[] data) {
        if (!connected) {
            throw new IllegalStateException("Connection closed");
        }
        if (!remote.channels.containsKey(channel)) {
            throw new IllegalStateException("Far side has no channel " + channel);
        }
        remote.incoming.add(Map.entry(channel, data));
    }

    public void tick() {
        Map.Entry<ResourceLocation, byte[]> packet;
        while (connected && (packet = incoming.poll()) != null) {
            channels.get(packet.getKey()).accept(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(packet.getValue())));
        }
    }

    public void disconnect() {
        connected = false;
        remote.connected = false;
    }
}
