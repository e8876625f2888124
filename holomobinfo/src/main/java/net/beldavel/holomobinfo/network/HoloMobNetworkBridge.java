/*
 * Platform-neutral contract for the mod's networking. Request packets for global panel access and
 * mob drops go from client to server. The matching sync packets go from server to a given player.
 * The two boolean checks report whether a connection supports each packet family.
 */
package net.beldavel.holomobinfo.network;

import net.beldavel.holomobinfo.network.packet.RequestGlobalPanelAccessPacket;
import net.beldavel.holomobinfo.network.packet.RequestMobDropPacket;
import net.beldavel.holomobinfo.network.packet.SyncGlobalPanelAccessPacket;
import net.beldavel.holomobinfo.network.packet.SyncMobDropPacket;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public interface HoloMobNetworkBridge {
    void init();

    void sendGlobalPanelAccessToServer(RequestGlobalPanelAccessPacket packet);

    void sendToServer(RequestMobDropPacket packet);

    void sendGlobalPanelAccessToPlayer(ServerPlayer player, SyncGlobalPanelAccessPacket packet);

    void sendToPlayer(ServerPlayer player, SyncMobDropPacket packet);

    boolean isGlobalPanelAccessServerSupported(Connection connection);

    boolean isDropSyncServerSupported(Connection connection);
}
