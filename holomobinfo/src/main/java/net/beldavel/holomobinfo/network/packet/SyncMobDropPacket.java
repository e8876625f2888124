/*
 * Reply message for a drop request that carries the entity id, a status and a list of drop lines.
 */
package net.beldavel.holomobinfo.network.packet;

import java.util.List;

import net.beldavel.holomobinfo.drop.DropLineDto;
import net.beldavel.holomobinfo.drop.DropSyncStatus;
import net.minecraft.network.FriendlyByteBuf;

public record SyncMobDropPacket(int entityId, DropSyncStatus status, List<DropLineDto> drops) {
    /**
     * Fields are read in the order encode writes them: var-int id, then status, then the
     * length-prefixed list. Reordering either side desynchronizes the stream.
     */
    public static SyncMobDropPacket decode(FriendlyByteBuf buf) {
        int entityId = buf.readVarInt();
        DropSyncStatus status = DropSyncStatus.decode(buf);
        List<DropLineDto> drops = buf.readList(DropLineDto::decode);
        return new SyncMobDropPacket(entityId, status, drops);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(entityId);
        status.encode(buf);
        buf.writeCollection(drops, (target, line) -> line.encode(target));
    }
}
