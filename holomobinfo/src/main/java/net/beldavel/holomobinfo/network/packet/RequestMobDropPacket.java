/*
 * Request message carrying only an entity id, written and read back as one variable-length int.
 */
package net.beldavel.holomobinfo.network.packet;

import net.minecraft.network.FriendlyByteBuf;

public record RequestMobDropPacket(int entityId) {
    public static RequestMobDropPacket decode(FriendlyByteBuf buf) {
        return new RequestMobDropPacket(buf.readVarInt());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(entityId);
    }
}
