/*
 * Empty request message, handled on the server with the sending player; encode writes no bytes and
 * decode reads none.
 */
package net.beldavel.holomobinfo.network.packet;

import net.minecraft.network.FriendlyByteBuf;

public record RequestGlobalPanelAccessPacket() {
    public static RequestGlobalPanelAccessPacket decode(FriendlyByteBuf buf) {
        return new RequestGlobalPanelAccessPacket();
    }

    public void encode(FriendlyByteBuf buf) {
    }
}
