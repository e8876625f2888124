/*
 * Drop-data sync states, written to and read from the network buffer through FriendlyByteBuf's
 * enum methods, so both sides need the same constant order.
 */
package net.beldavel.holomobinfo.drop;

import net.minecraft.network.FriendlyByteBuf;

public enum DropSyncStatus {
    UNSUPPORTED,
    PENDING,
    READY,
    EMPTY,
    NOT_FOUND,
    ACCESS_DENIED,
    ERROR;

    public static DropSyncStatus decode(FriendlyByteBuf buf) {
        return buf.readEnum(DropSyncStatus.class);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeEnum(this);
    }
}
