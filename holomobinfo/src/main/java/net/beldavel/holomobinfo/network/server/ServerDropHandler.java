/*
 * Server-side entry point for a drop request: ignores a null player and otherwise passes the
 * entity id to the drop service, which sends the reply.
 */
package net.beldavel.holomobinfo.network.server;

import net.beldavel.holomobinfo.network.packet.RequestMobDropPacket;
import net.beldavel.holomobinfo.server.MobDropService;
import net.minecraft.server.level.ServerPlayer;

public final class ServerDropHandler {
    private ServerDropHandler() {
    }

    public static void handleRequest(RequestMobDropPacket packet, ServerPlayer player) {
        if (player == null) {
            return;
        }

        MobDropService.resolveAndSync(player, packet.entityId());
    }
}
