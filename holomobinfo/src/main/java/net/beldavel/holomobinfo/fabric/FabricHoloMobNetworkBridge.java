/*
 * Carries the mod's four packet classes over Fabric's payload networking. Each packet is wrapped
 * in a private record payload whose Type names a HoloMobNetwork channel and whose StreamCodec
 * defers to the packet's own encode and static decode. init registers two client-to-server types,
 * whose server receivers pass the packet and sending player to the server handlers. It also
 * registers two server-to-client types, whose client receivers store the synced status in the
 * client services. The send methods only wrap and send, and the support checks tell the client
 * whether the connected server accepts each request channel.
 */
package net.beldavel.holomobinfo.fabric;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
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
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class FabricHoloMobNetworkBridge implements HoloMobNetworkBridge {
    /**
     * Each type wraps a channel id from HoloMobNetwork. The matching payload record must return
     * this same constant from type().
     */
    private static final CustomPacketPayload.Type<GlobalPanelAccessRequestPayload> GLOBAL_PANEL_ACCESS_REQUEST_TYPE =
        new CustomPacketPayload.Type<>(HoloMobNetwork.GLOBAL_PANEL_ACCESS_CHANNEL_ID);
    private static final CustomPacketPayload.Type<GlobalPanelAccessSyncPayload> GLOBAL_PANEL_ACCESS_SYNC_TYPE =
        new CustomPacketPayload.Type<>(HoloMobNetwork.GLOBAL_PANEL_ACCESS_SYNC_CHANNEL_ID);
    private static final CustomPacketPayload.Type<RequestPayload> REQUEST_TYPE = new CustomPacketPayload.Type<>(HoloMobNetwork.CHANNEL_ID);
    private static final CustomPacketPayload.Type<SyncPayload> SYNC_TYPE = new CustomPacketPayload.Type<>(HoloMobNetwork.SYNC_CHANNEL_ID);
    /**
     * Encoding writes the wrapped packet with its encode method. Decoding reads with the packet
     * class's static decode and wraps the result, so the wire format is entirely the packet's own.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, GlobalPanelAccessRequestPayload> GLOBAL_PANEL_ACCESS_REQUEST_CODEC =
        StreamCodec.of(
            (buffer, payload) -> payload.packet().encode(buffer),
            buffer -> new GlobalPanelAccessRequestPayload(RequestGlobalPanelAccessPacket.decode(buffer))
        );
    private static final StreamCodec<RegistryFriendlyByteBuf, GlobalPanelAccessSyncPayload> GLOBAL_PANEL_ACCESS_SYNC_CODEC =
        StreamCodec.of(
            (buffer, payload) -> payload.packet().encode(buffer),
            buffer -> new GlobalPanelAccessSyncPayload(SyncGlobalPanelAccessPacket.decode(buffer))
        );
    private static final StreamCodec<RegistryFriendlyByteBuf, RequestPayload> REQUEST_CODEC = StreamCodec.of(
        (buffer, payload) -> payload.packet().encode(buffer),
        buffer -> new RequestPayload(RequestMobDropPacket.decode(buffer))
    );
    private static final StreamCodec<RegistryFriendlyByteBuf, SyncPayload> SYNC_CODEC = StreamCodec.of(
        (buffer, payload) -> payload.packet().encode(buffer),
        buffer -> new SyncPayload(SyncMobDropPacket.decode(buffer))
    );

    /**
     * Static, so the guard holds across every instance of this bridge, and registration runs at
     * most once per process.
     */
    private static boolean initialized;

    @Override
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Payload types are registered on every side, since each end needs the codec for a type to
        // send or receive payloads of it.
        PayloadTypeRegistry.playC2S().register(GLOBAL_PANEL_ACCESS_REQUEST_TYPE, GLOBAL_PANEL_ACCESS_REQUEST_CODEC);
        PayloadTypeRegistry.playS2C().register(GLOBAL_PANEL_ACCESS_SYNC_TYPE, GLOBAL_PANEL_ACCESS_SYNC_CODEC);
        PayloadTypeRegistry.playC2S().register(REQUEST_TYPE, REQUEST_CODEC);
        PayloadTypeRegistry.playS2C().register(SYNC_TYPE, SYNC_CODEC);

        // Server receivers are registered outside the client check, so an integrated server
        // running in a client also handles requests.
        ServerPlayNetworking.registerGlobalReceiver(
            GLOBAL_PANEL_ACCESS_REQUEST_TYPE,
            (payload, context) -> ServerGlobalPanelAccessHandler.handleRequest(payload.packet(), context.player())
        );
        ServerPlayNetworking.registerGlobalReceiver(REQUEST_TYPE, (payload, context) -> ServerDropHandler.handleRequest(payload.packet(), context.player()));

        // Client networking is registered only in the client environment, so a dedicated server
        // never touches ClientPlayNetworking here.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            ClientPlayNetworking.registerGlobalReceiver(
                GLOBAL_PANEL_ACCESS_SYNC_TYPE,
                (payload, context) -> {
                    SyncGlobalPanelAccessPacket packet = payload.packet();
                    // Only the status from the access sync packet is stored.
                    ClientGlobalPanelAccessService.storePanelAccess(packet.status());
                }
            );
            ClientPlayNetworking.registerGlobalReceiver(
                SYNC_TYPE,
                (payload, context) -> {
                    SyncMobDropPacket packet = payload.packet();
                    // Drop info is stored by the entity id carried in the packet, along with its
                    // status and drop list.
                    ClientDropSyncService.storeDropInfo(packet.entityId(), packet.status(), packet.drops());
                }
            );
        }
    }

    @Override
    public void sendGlobalPanelAccessToServer(RequestGlobalPanelAccessPacket packet) {
        // Wrapping the packet lets Fabric find the codec registered for its type in init.
        ClientPlayNetworking.send(new GlobalPanelAccessRequestPayload(packet));
    }

    @Override
    public void sendToServer(RequestMobDropPacket packet) {
        ClientPlayNetworking.send(new RequestPayload(packet));
    }

    @Override
    public void sendGlobalPanelAccessToPlayer(ServerPlayer player, SyncGlobalPanelAccessPacket packet) {
        ServerPlayNetworking.send(player, new GlobalPanelAccessSyncPayload(packet));
    }

    @Override
    public void sendToPlayer(ServerPlayer player, SyncMobDropPacket packet) {
        ServerPlayNetworking.send(player, new SyncPayload(packet));
    }

    @Override
    public boolean isGlobalPanelAccessServerSupported(Connection connection) {
        // The connection argument is only checked for null. The answer comes from
        // ClientPlayNetworking.canSend, which reports whether the server has declared that it can
        // receive this channel.
        if (connection == null || FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            return false;
        }

        try {
            return ClientPlayNetworking.canSend(GLOBAL_PANEL_ACCESS_REQUEST_TYPE);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    @Override
    public boolean isDropSyncServerSupported(Connection connection) {
        if (connection == null || FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            return false;
        }

        try {
            return ClientPlayNetworking.canSend(REQUEST_TYPE);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    /**
     * One record per packet class. The wrapper adds only the CustomPacketPayload type that Fabric
     * needs to pick the codec.
     */
    private record GlobalPanelAccessRequestPayload(RequestGlobalPanelAccessPacket packet) implements CustomPacketPayload {
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return GLOBAL_PANEL_ACCESS_REQUEST_TYPE;
        }
    }

    private record GlobalPanelAccessSyncPayload(SyncGlobalPanelAccessPacket packet) implements CustomPacketPayload {
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return GLOBAL_PANEL_ACCESS_SYNC_TYPE;
        }
    }

    private record RequestPayload(RequestMobDropPacket packet) implements CustomPacketPayload {
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return REQUEST_TYPE;
        }
    }

    private record SyncPayload(SyncMobDropPacket packet) implements CustomPacketPayload {
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return SYNC_TYPE;
        }
    }
}
