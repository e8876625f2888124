// Stand-in for Minecraft's BufferBuilder: records vertices, in world space through the pose, and
// groups them into quads, with the texture bound when they are drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();
    private Vector3f position;
    private int color;
    private float u;
    private float v;

    public BufferBuilder(int capacity) {
    }

    @Override
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        finishVertex();
        position = pose.transformPosition(x, y, z, new Vector3f());
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        color = alpha << 24 | red << 16 | green << 8 | blue;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer setLight(int packedLight) {
        vertices.add(new Vertex(position, color, u, v, packedLight));
        position = null;
        return this;
    }

    private void finishVertex() {
        if (position != null) {
            vertices.add(new Vertex(position, color, u, v, 0));
        }
    }

    /** Hands on the recorded quads, drawn with the given texture, and starts empty again. */
    public List<Quad> build(ResourceLocation texture) {
        finishVertex();
        position = null;
        List<Quad> quads = new ArrayList<>();
        for (int i = 0; i + 3 < vertices.size(); i += 4) {
            quads.add(new Quad(texture, List.copyOf(vertices.subList(i, i + 4))));
        }
        vertices.clear();
        return quads;
    }

    public record Vertex(Vector3f position, int color, float u, float v, int light) {
    }

    public record Quad(ResourceLocation texture, List<Vertex> vertices) {
    }
}
