/*
 * Sets up two Forge network channels, one for mob drop data and one for global panel access, and
 * sends packets over them. On each channel a request packet goes from client to server, where a
 * server handler receives it along with the sending player. A sync packet goes back to one player,
 * where it is stored in a client-side service. Both channels tolerate a peer that lacks them, so
 * callers can check remote presence before sending.
 */
package net.beldavel.holomobinfo.forge;

import net.beldavel.holomobinfo.client.data.ClientDropSyncService;
import net.beldavel.holomobinfo.client.data.ClientGlobalPanelAccessService;
import net.beldavel.holomobinfo.network.HoloMobNetwork;
import net.beldavel.holomobinfo.network.HoloMobNetworkBridge;
import net.beldavel.holomobinfo.network.packet.RequestGlobalPanelAccessPacket;
import net.beldavel.holomobinfo.network.packet.RequestMobDropPacket;
import net.beldavel.holomobinfo.network.packet.SyncGlobalPanelAccessPacket;
import net.beldavel.holomobinfo.network.packet.SyncMobDropPacket;
import net.beldavel.holomobinfo.network.server.ServerDropHandler;
import net.beldavel.holomobinfo.network.server.ServerGlobalPanelAccessHandler;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ForgeHoloMobNetworkBridge implements HoloMobNetworkBridge {
    /**
     * Both sides advertise this string; acceptMissingOr lets a connection proceed when the other
     * side has the channel with this version or lacks the channel entirely.
     */
    private static final String PROTOCOL_VERSION = "1";
    private static final SimpleChannel DROP_CHANNEL = NetworkRegistry.newSimpleChannel(
            HoloMobNetwork.CHANNEL_ID,
            () -> PROTOCOL_VERSION,
            NetworkRegistry.acceptMissingOr(PROTOCOL_VERSION),
            NetworkRegistry.acceptMissingOr(PROTOCOL_VERSION)
    );
    private static final SimpleChannel PANEL_ACCESS_CHANNEL = NetworkRegistry.newSimpleChannel(
            HoloMobNetwork.GLOBAL_PANEL_ACCESS_CHANNEL_ID,
            () -> PROTOCOL_VERSION,
            NetworkRegistry.acceptMissingOr(PROTOCOL_VERSION),
            NetworkRegistry.acceptMissingOr(PROTOCOL_VERSION)
    );

    /**
     * Shared across instances, so repeated init calls register nothing.
     */
    private static boolean initialized;

    @Override
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Message ids are per channel and must match on client and server, which holds because
        // both run this same order: the request gets 0 from id++ and the sync gets the incremented
        // 1.
        int id = 0;
        DROP_CHANNEL.messageBuilder(RequestMobDropPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestMobDropPacket::encode)
                .decoder(RequestMobDropPacket::decode)
                .consumerMainThread((packet, contextSupplier) -> {
                    // consumerMainThread runs this handler on the main game thread rather than the
                    // network thread; getSender gives the server player who sent the request.
                    NetworkEvent.Context context = contextSupplier.get();
                    ServerDropHandler.handleRequest(packet, context.getSender());
                    context.setPacketHandled(true);
                })
                .add();

        DROP_CHANNEL.messageBuilder(SyncMobDropPacket.class, id, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncMobDropPacket::encode)
                .decoder(SyncMobDropPacket::decode)
                .consumerMainThread((packet, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    // On the client there is no sender, so the data goes straight to the client
                    // store, keyed by entity id.
                    ClientDropSyncService.storeDropInfo(packet.entityId(), packet.status(), packet.drops());
                    context.setPacketHandled(true);
                })
                .add();

        // This channel keeps its own counter, so its ids start again at 0 and 1 without clashing
        // with the drop channel's ids.
        int panelAccessId = 0;
        PANEL_ACCESS_CHANNEL.messageBuilder(RequestGlobalPanelAccessPacket.class, panelAccessId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RequestGlobalPanelAccessPacket::encode)
                .decoder(RequestGlobalPanelAccessPacket::decode)
                .consumerMainThread((packet, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    ServerGlobalPanelAccessHandler.handleRequest(packet, context.getSender());
                    context.setPacketHandled(true);
                })
                .add();

        PANEL_ACCESS_CHANNEL.messageBuilder(SyncGlobalPanelAccessPacket.class, panelAccessId, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncGlobalPanelAccessPacket::encode)
                .decoder(SyncGlobalPanelAccessPacket::decode)
                .consumerMainThread((packet, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    ClientGlobalPanelAccessService.storePanelAccess(packet.status());
                    context.setPacketHandled(true);
                })
                .add();
    }

    @Override
    public void sendGlobalPanelAccessToServer(RequestGlobalPanelAccessPacket packet) {
        PANEL_ACCESS_CHANNEL.sendToServer(packet);
    }

    @Override
    public void sendToServer(RequestMobDropPacket packet) {
        DROP_CHANNEL.sendToServer(packet);
    }

    @Override
    public void sendGlobalPanelAccessToPlayer(ServerPlayer player, SyncGlobalPanelAccessPacket packet) {
        // The PLAYER distributor targets only this one player's connection.
        PANEL_ACCESS_CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, SyncMobDropPacket packet) {
        DROP_CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    @Override
    public boolean isGlobalPanelAccessServerSupported(Connection connection) {
        // Because both channels accept missing peers, this is how a caller tells a server with the
        // channel from one without it; a null connection counts as unsupported.
        return connection != null && PANEL_ACCESS_CHANNEL.isRemotePresent(connection);
    }

    @Override
    public boolean isDropSyncServerSupported(Connection connection) {
        return connection != null && DROP_CHANNEL.isRemotePresent(connection);
    }
}
