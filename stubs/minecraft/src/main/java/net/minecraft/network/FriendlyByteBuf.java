// Stand-in for Minecraft's FriendlyByteBuf, on a netty ByteBuf: varints, enums by ordinal, UTF-8
// strings and size-prefixed lists, written as the game writes them.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    /**
     * There is no length limit here, while Minecraft throws a DecoderException for strings over
     * 32767 characters.
     */
    public String readUtf() {
        int length = readVarInt();
        String text = source.toString(source.readerIndex(), length, StandardCharsets.UTF_8);
        source.skipBytes(length);
        return text;
    }

    /**
     * Any length is written here, while Minecraft's writeUtf throws an EncoderException for text
     * over 32767 characters.
     */
    public FriendlyByteBuf writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> reader) {
        int size = readVarInt();
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(reader.decode(this));
        }
        return list;
    }

    public <T> void writeCollection(Collection<T> collection, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeVarInt(collection.size());
        for (T element : collection) {
            writer.encode(this, element);
        }
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public byte[] readAllBytes() {
        byte[] bytes = ByteBufUtil.getBytes(source);
        source.skipBytes(bytes.length);
        return bytes;
    }
}
