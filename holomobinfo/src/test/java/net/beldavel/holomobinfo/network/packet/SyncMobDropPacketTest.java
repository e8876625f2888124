/*
 * Round-trips a SyncMobDropPacket with two drop lines through a Netty buffer and expects an equal
 * packet back.
 */
package net.beldavel.holomobinfo.network.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.beldavel.holomobinfo.drop.DropLineDto;
import net.beldavel.holomobinfo.drop.DropSyncStatus;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

class SyncMobDropPacketTest {
    @Test
    void aPacketWithTwoDropLinesIsReadBackEqualFromItsBytes() {
        SyncMobDropPacket sent = new SyncMobDropPacket(300, DropSyncStatus.READY, List.of(
                new DropLineDto("minecraft:rotten_flesh", "Rotten Flesh", 0, 2, "88%"),
                new DropLineDto("minecraft:iron_ingot", "Iron Ingot", 1, 1, "")));
        ByteBuf bytes = Unpooled.buffer();
        // Encodes into a growable heap buffer, whose backing array is read below.
        sent.encode(new FriendlyByteBuf(bytes));

        // Only the written bytes, up to writerIndex, are wrapped, so the final readableBytes check
        // shows decode consumed exactly what encode wrote.
        FriendlyByteBuf received = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes.array(), 0, bytes.writerIndex()));
        assertEquals(sent, SyncMobDropPacket.decode(received));
        assertEquals(0, received.readableBytes());
    }
}
