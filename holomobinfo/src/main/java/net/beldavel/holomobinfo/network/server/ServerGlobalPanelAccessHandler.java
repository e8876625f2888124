/*
 * Server-side entry point for an access request: ignores a null player, otherwise subscribes that
 * player to access updates and sends back the current status.
 */
package net.beldavel.holomobinfo.network.server;

import net.beldavel.holomobinfo.network.packet.RequestGlobalPanelAccessPacket;
import net.beldavel.holomobinfo.server.GlobalPanelAccessService;
import net.minecraft.server.level.ServerPlayer;

public final class ServerGlobalPanelAccessHandler {
    private ServerGlobalPanelAccessHandler() {
    }

    public static void handleRequest(RequestGlobalPanelAccessPacket packet, ServerPlayer player) {
        if (player == null) {
            return;
        }

        GlobalPanelAccessService.registerAndSync(player);
    }
}
