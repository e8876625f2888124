// Stand-in for Minecraft's RenderTarget: instead of pixels it keeps the quads and text drawn into it
// while bound, so a run can print them.
package com.mojang.blaze3d.pipeline;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import net.minecraft.client.renderer.MultiBufferSource;

public class RenderTarget {
    private static RenderTarget bound;
    private final List<BufferBuilder.Quad> quads = new ArrayList<>();
    private final List<MultiBufferSource.Text> texts = new ArrayList<>();

    public static RenderTarget bound() {
        return bound;
    }

    public void bindWrite(boolean setViewport) {
        bound = this;
    }

    public void clear(boolean onMac) {
        quads.clear();
        texts.clear();
    }

    public void draw(List<BufferBuilder.Quad> drawnQuads, List<MultiBufferSource.Text> drawnTexts) {
        quads.addAll(drawnQuads);
        texts.addAll(drawnTexts);
    }

    public List<BufferBuilder.Quad> quads() {
        return List.copyOf(quads);
    }

    public List<MultiBufferSource.Text> texts() {
        return List.copyOf(texts);
    }
}
