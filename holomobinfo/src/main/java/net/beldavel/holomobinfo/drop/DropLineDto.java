package net.beldavel.holomobinfo.drop;

import net.minecraft.network.FriendlyByteBuf;

/**
 * One estimated drop: the item's registry key, its display name, the count range and the chance
 * label ("" when it always drops). decode reads the fields in the order encode writes them.
 */
public record DropLineDto(String itemKey, String displayName, int minCount, int maxCount, String chanceLabel) {
    public static DropLineDto decode(FriendlyByteBuf buf) {
        return new DropLineDto(buf.readUtf(), buf.readUtf(), buf.readVarInt(), buf.readVarInt(), buf.readUtf());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeUtf(itemKey);
        buf.writeUtf(displayName);
        buf.writeVarInt(minCount);
        buf.writeVarInt(maxCount);
        buf.writeUtf(chanceLabel);
    }
}
