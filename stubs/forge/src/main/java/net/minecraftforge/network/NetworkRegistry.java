// Stand-in for Forge's NetworkRegistry: creates the channels, and when a player joins, checks
// each channel's version against the far side (absent when the server lacks the mod) and opens it
// on the ends that have it.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    public static final String ABSENT = "ABSENT \uD83E\uDD14";
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, version, clientAcceptedVersions);
        CHANNELS.add(channel);
        return channel;
    }

    public static Predicate<String> acceptMissingOr(String version) {
        return remote -> ABSENT.equals(remote) || version.equals(remote);
    }

    public static void join(ServerPlayer player, boolean serverHasMod) {
        for (SimpleChannel channel : CHANNELS) {
            channel.join(player, Minecraft.getInstance().getConnection().getConnection(), serverHasMod);
        }
    }
}
