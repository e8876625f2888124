// Stand-in for Minecraft's ByteBufferBuilder: the memory behind a buffer source; there is none to release here.
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder implements AutoCloseable {
    public ByteBufferBuilder(int capacity) {
    }

    @Override
    public void close() {
    }
}
