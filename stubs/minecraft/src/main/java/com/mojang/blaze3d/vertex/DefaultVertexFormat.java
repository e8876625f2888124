// Stand-in for Minecraft's DefaultVertexFormat: the one format the mod names.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR_TEX_LIGHTMAP = new VertexFormat("position_color_tex_lightmap");

    private DefaultVertexFormat() {
    }
}
