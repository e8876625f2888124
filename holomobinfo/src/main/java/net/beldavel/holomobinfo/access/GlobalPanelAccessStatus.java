/*
 * Lists the global panel access states and moves them over the network via FriendlyByteBuf's enum
 * methods, which write the ordinal, so reordering constants changes the wire format.
 */
package net.beldavel.holomobinfo.access;

import net.minecraft.network.FriendlyByteBuf;

public enum GlobalPanelAccessStatus {
    UNSUPPORTED,
    PENDING,
    ALLOWED,
    DENIED,
    ERROR;

    public static GlobalPanelAccessStatus decode(FriendlyByteBuf buf) {
        return buf.readEnum(GlobalPanelAccessStatus.class);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeEnum(this);
    }
}
