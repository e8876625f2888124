// Stand-in for Minecraft's MultiBufferSource: a buffer per render type, plus the text that Font
// draws into it; endBatch draws both into the bound render target.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.Font;
import org.joml.Vector3f;

public interface MultiBufferSource {
    /**
     * The buffer argument is ignored and each render type gets its own builder, while Minecraft's
     * immediate source uses the given buffer as its shared buffer.
     */
    static BufferSource immediate(ByteBufferBuilder buffer) {
        return new BufferSource();
    }

    static BufferSource immediate(BufferBuilder buffer) {
        return new BufferSource();
    }

    VertexConsumer getBuffer(RenderType renderType);

    record Text(String text, Vector3f position, int color, Font.DisplayMode mode) {
    }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        private final List<Text> texts = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return builders.computeIfAbsent(renderType, type -> new BufferBuilder(type.bufferSize()));
        }

        public void addText(Text text) {
            texts.add(text);
        }

        public void endBatch() {
            RenderTarget target = RenderTarget.bound();
            for (Map.Entry<RenderType, BufferBuilder> entry : builders.entrySet()) {
                entry.getKey().setupRenderState();
                List<BufferBuilder.Quad> quads = entry.getValue().build(RenderSystem.getShaderTexture(0));
                entry.getKey().clearRenderState();
                if (target != null) {
                    target.draw(quads, List.of());
                }
            }
            if (target != null) {
                target.draw(List.of(), texts);
            }
            builders.clear();
            texts.clear();
        }
    }
}
