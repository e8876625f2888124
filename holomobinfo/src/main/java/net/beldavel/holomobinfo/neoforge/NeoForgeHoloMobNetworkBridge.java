/*
 * Carries the mod's four packet types over NeoForge's payload system: two client-to-server
 * requests, for mob drops and global panel access, and two server-to-client syncs for the same
 * data. Each packet is wrapped in a private record whose type() names its channel, and each
 * StreamCodec delegates to the packet's own encode and decode. bootstrap must run on the mod bus
 * before payload registration so registerPayloadHandlers is subscribed. Handlers defer their work
 * to the main thread and pass it to server handlers or client-side stores, and the support checks
 * tell callers whether the remote side registered a channel.
 */
package net.beldavel.holomobinfo.neoforge;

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
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NeoForgeHoloMobNetworkBridge implements HoloMobNetworkBridge {

    /**
     * Version string given to the registrar for all four payloads.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Each Type binds a payload record to a channel id from HoloMobNetwork; the record's type()
     * returns it, which is how the distributor picks the registered codec and handler.
     */
    private static final CustomPacketPayload.Type<GlobalPanelAccessRequestPayload> GLOBAL_PANEL_ACCESS_REQUEST_TYPE =
            new CustomPacketPayload.Type<>(HoloMobNetwork.GLOBAL_PANEL_ACCESS_CHANNEL_ID);

    private static final CustomPacketPayload.Type<GlobalPanelAccessSyncPayload> GLOBAL_PANEL_ACCESS_SYNC_TYPE =
            new CustomPacketPayload.Type<>(HoloMobNetwork.GLOBAL_PANEL_ACCESS_SYNC_CHANNEL_ID);

    private static final CustomPacketPayload.Type<RequestPayload> REQUEST_TYPE =
            new CustomPacketPayload.Type<>(HoloMobNetwork.CHANNEL_ID);

    private static final CustomPacketPayload.Type<SyncPayload> SYNC_TYPE =
            new CustomPacketPayload.Type<>(HoloMobNetwork.SYNC_CHANNEL_ID);

    /**
     * The write side unwraps the record and lets the packet encode itself; the read side decodes a
     * packet and wraps it again, so the packet's encode and decode must agree field for field.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, GlobalPanelAccessRequestPayload> GLOBAL_PANEL_ACCESS_REQUEST_CODEC =
            StreamCodec.of((buf, payload) -> payload.packet.encode(buf), buf -> new GlobalPanelAccessRequestPayload(RequestGlobalPanelAccessPacket.decode(buf)));

    private static final StreamCodec<RegistryFriendlyByteBuf, GlobalPanelAccessSyncPayload> GLOBAL_PANEL_ACCESS_SYNC_CODEC =
            StreamCodec.of((buf, payload) -> payload.packet.encode(buf), buf -> new GlobalPanelAccessSyncPayload(SyncGlobalPanelAccessPacket.decode(buf)));

    private static final StreamCodec<RegistryFriendlyByteBuf, RequestPayload> REQUEST_CODEC =
            StreamCodec.of((buf, payload) -> payload.packet.encode(buf), buf -> new RequestPayload(RequestMobDropPacket.decode(buf)));

    private static final StreamCodec<RegistryFriendlyByteBuf, SyncPayload> SYNC_CODEC =
            StreamCodec.of((buf, payload) -> payload.packet.encode(buf), buf -> new SyncPayload(SyncMobDropPacket.decode(buf)));

    /**
     * init only sets this flag; all registration goes through bootstrap and the event listener
     * instead.
     */
    private static boolean initialized;
    private static boolean bootstrapped;

    /**
     * The guard keeps a repeated call from adding a second listener, which would register the same
     * payload types again in the same event.
     */
    public static void bootstrap(IEventBus modEventBus) {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        modEventBus.addListener(NeoForgeHoloMobNetworkBridge::registerPayloadHandlers);
    }

    @Override
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    private static void registerPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // All four payloads share one registrar; playToServer payloads are handled only when they
        // arrive from a client, and playToClient payloads only when they arrive from the server.
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        registrar.playToServer(
                GLOBAL_PANEL_ACCESS_REQUEST_TYPE,
                GLOBAL_PANEL_ACCESS_REQUEST_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        ServerGlobalPanelAccessHandler.handleRequest(payload.packet, (ServerPlayer) context.player())));

        registrar.playToClient(
                GLOBAL_PANEL_ACCESS_SYNC_TYPE,
                GLOBAL_PANEL_ACCESS_SYNC_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    SyncGlobalPanelAccessPacket packet = payload.packet;
                    ClientGlobalPanelAccessService.storePanelAccess(packet.status());
                }));

        registrar.playToServer(
                REQUEST_TYPE,
                REQUEST_CODEC,
                (payload, context) -> context.enqueueWork(() ->
                        ServerDropHandler.handleRequest(payload.packet, (ServerPlayer) context.player())));

        registrar.playToClient(
                SYNC_TYPE,
                SYNC_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    SyncMobDropPacket packet = payload.packet;
                    // Stores the status and drop list under the entity id carried in the packet,
                    // so client code can look them up for that mob.
                    ClientDropSyncService.storeDropInfo(packet.entityId(), packet.status(), packet.drops());
                }));
    }

    @Override
    public void sendGlobalPanelAccessToServer(RequestGlobalPanelAccessPacket packet) {
        // Wrapping the packet in its record is what selects the channel, since the distributor
        // reads the record's type().
        PacketDistributor.sendToServer(new GlobalPanelAccessRequestPayload(packet));
    }

    @Override
    public void sendToServer(RequestMobDropPacket packet) {
        PacketDistributor.sendToServer(new RequestPayload(packet));
    }

    @Override
    public void sendGlobalPanelAccessToPlayer(ServerPlayer player, SyncGlobalPanelAccessPacket packet) {
        // Sends to one player only; the sync payloads are not broadcast.
        PacketDistributor.sendToPlayer(player, new GlobalPanelAccessSyncPayload(packet));
    }

    @Override
    public void sendToPlayer(ServerPlayer player, SyncMobDropPacket packet) {
        PacketDistributor.sendToPlayer(player, new SyncPayload(packet));
    }

    @Override
    public boolean isGlobalPanelAccessServerSupported(Connection connection) {
        // A null connection yields false; otherwise true only when the peer registered the global
        // panel access request channel for the play protocol.
        return connection != null
                && NetworkRegistry.hasChannel(connection, ConnectionProtocol.PLAY, HoloMobNetwork.GLOBAL_PANEL_ACCESS_CHANNEL_ID);
    }

    @Override
    public boolean isDropSyncServerSupported(Connection connection) {
        // Same check for the drop request channel; only the request channel id is looked up, not
        // the sync channel.
        return connection != null && NetworkRegistry.hasChannel(connection, ConnectionProtocol.PLAY, HoloMobNetwork.CHANNEL_ID);
    }

    /**
     * Thin wrapper that makes the shared packet a CustomPacketPayload; it holds nothing beyond the
     * packet.
     */
    private record GlobalPanelAccessRequestPayload(RequestGlobalPanelAccessPacket packet) implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return GLOBAL_PANEL_ACCESS_REQUEST_TYPE;
        }
    }

    private record GlobalPanelAccessSyncPayload(SyncGlobalPanelAccessPacket packet) implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return GLOBAL_PANEL_ACCESS_SYNC_TYPE;
        }
    }

    private record RequestPayload(RequestMobDropPacket packet) implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return REQUEST_TYPE;
        }
    }

    private record SyncPayload(SyncMobDropPacket packet) implements CustomPacketPayload {
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return SYNC_TYPE;
        }
    }
}
