// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer that play payloads are coded on.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
