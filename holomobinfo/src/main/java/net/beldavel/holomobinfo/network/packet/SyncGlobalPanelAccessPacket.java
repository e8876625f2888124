/*
 * Message carrying one access status; its byte layout comes entirely from the status type's own
 * encode and decode, which must stay symmetric.
 */
package net.beldavel.holomobinfo.network.packet;

import net.beldavel.holomobinfo.access.GlobalPanelAccessStatus;
import net.minecraft.network.FriendlyByteBuf;

public record SyncGlobalPanelAccessPacket(GlobalPanelAccessStatus status) {
    public static SyncGlobalPanelAccessPacket decode(FriendlyByteBuf buf) {
        return new SyncGlobalPanelAccessPacket(GlobalPanelAccessStatus.decode(buf));
    }

    public void encode(FriendlyByteBuf buf) {
        status.encode(buf);
    }
}
