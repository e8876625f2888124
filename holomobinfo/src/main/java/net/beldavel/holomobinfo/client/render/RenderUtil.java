/*
 * Builds flat quads for the floating mob-info panel and pushes them into a MultiBufferSource. Each
 * public draw method takes the current PoseStack matrix and a rectangle, then funnels into
 * addQuad, which emits four vertices carrying position, colour, UV and light. Plain panel quads
 * stretch a mod texture over its full 0–1 UV range. Sprite quads sample one sprite's region of the
 * block atlas. Both use the same custom render setup with depth testing off, and small helpers
 * pack and unpack ARGB colour ints.
 */
package net.beldavel.holomobinfo.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Objects;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Панельные примитивы: семантические обёртки для маски, декора, полосы и оверлеев.
 *
 * <p>Все quad-ы рисуются через кастомный {@link RenderType} с форматом
 * {@link DefaultVertexFormat#POSITION_COLOR_TEX_LIGHTMAP}.</p>
 */
public final class RenderUtil {
    /**
     * Every quad here lies at local z = 0; only the pose matrix places it in the world.
     */
    private static final float PANEL_Z = 0.0F;
    /**
     * tryBuild yields null for an invalid id, and requireNonNull turns that into a
     * NullPointerException during class initialisation.
     */
    private static final ResourceLocation PANEL_QUAD_TEXTURE = Objects.requireNonNull(
            ResourceLocation.tryBuild(HoloMobInfo.MOD_ID, "textures/gui/panel_quad.png"),
            "Invalid panel quad texture id"
    );
    /**
     * The two render types share one shard list and differ only in the bound texture: the panel
     * texture for coloured quads, the block atlas for sprites.
     */
    private static final RenderType PANEL_RENDER_TYPE = createPanelRenderType(PANEL_QUAD_TEXTURE);
    private static final RenderType ICON_RENDER_TYPE = createPanelRenderType(TextureAtlas.LOCATION_BLOCKS);

    private RenderUtil() {
    }

    private static RenderType createPanelRenderType(ResourceLocation texture) {
        return PanelRenderTypes.createPanel(texture);
    }

    /**
     * Mask, decor, bar, bar-fill and overlay quads are all drawn the same way, through drawQuad
     * with the panel render type at z = 0; only the method names differ.
     */
    public static void drawMaskQuad(PoseStack poseStack, MultiBufferSource bufferSource,
                                    float x, float y, float w, float h,
                                    int r, int g, int b, int a, int packedLight) {
        drawQuad(bufferSource, poseStack.last().pose(), x, y, w, h, r, g, b, a, PANEL_Z, packedLight);
    }

    public static void drawDecorQuad(PoseStack poseStack, MultiBufferSource bufferSource,
                                     float x, float y, float w, float h,
                                     int r, int g, int b, int a, int packedLight) {
        drawQuad(bufferSource, poseStack.last().pose(), x, y, w, h, r, g, b, a, PANEL_Z, packedLight);
    }

    public static void drawBarQuad(PoseStack poseStack, MultiBufferSource bufferSource,
                                   float x, float y, float w, float h,
                                   int r, int g, int b, int a, int packedLight) {
        drawQuad(bufferSource, poseStack.last().pose(), x, y, w, h, r, g, b, a, PANEL_Z, packedLight);
    }

    public static void drawBarFillQuad(PoseStack poseStack, MultiBufferSource bufferSource,
                                       float x, float y, float w, float h,
                                       int r, int g, int b, int a, int packedLight) {
        drawQuad(bufferSource, poseStack.last().pose(), x, y, w, h, r, g, b, a, PANEL_Z, packedLight);
    }

    public static void drawOverlayQuad(PoseStack poseStack, MultiBufferSource bufferSource,
                                       float x, float y, float w, float h,
                                       int r, int g, int b, int a, int packedLight) {
        drawQuad(bufferSource, poseStack.last().pose(), x, y, w, h, r, g, b, a, PANEL_Z, packedLight);
    }

    /** Рисует спрайт атласа блоков белым цветом с заданной прозрачностью. */
    public static void drawSpriteQuad(PoseStack poseStack, MultiBufferSource bufferSource,
                                      TextureAtlasSprite sprite,
                                      float x, float y, float w, float h,
                                      int alpha, int packedLight) {
        VertexConsumer consumer = bufferSource.getBuffer(ICON_RENDER_TYPE);
        // White vertex colour leaves the atlas texels unchanged so only alpha fades the icon, and
        // the sprite's U0–U1 and V0–V1 bounds pick its region of the atlas.
        addQuad(consumer, poseStack.last().pose(), x, y, w, h, 255, 255, 255, alpha, PANEL_Z,
                sprite.getU0(), sprite.getU1(), sprite.getV0(), sprite.getV1(), packedLight);
    }

    private static void drawQuad(MultiBufferSource bufferSource, Matrix4f matrix,
                                 float x, float y, float w, float h,
                                 int r, int g, int b, int a, float z, int packedLight) {
        addQuad(bufferSource.getBuffer(PANEL_RENDER_TYPE), matrix, x, y, w, h, r, g, b, a, z, packedLight);
    }

    private static void addQuad(VertexConsumer consumer, Matrix4f matrix,
                                float x, float y, float w, float h,
                                int r, int g, int b, int a, float z, int packedLight) {
        // Passes UV 0 to 1 on both axes so the whole panel texture covers the quad.
        addQuad(consumer, matrix, x, y, w, h, r, g, b, a, z, 0.0F, 1.0F, 0.0F, 1.0F, packedLight);
    }

    private static void addQuad(VertexConsumer consumer, Matrix4f matrix,
                                float x, float y, float w, float h,
                                int r, int g, int b, int a, float z,
                                float u0, float u1, float v0, float v1, int packedLight) {
        // Corners go (x, y+h), (x+w, y+h), (x+w, y), (x, y), with v1 on the y+h edge and v0 on the
        // y edge; NO_CULL in the render type keeps either winding visible.
        consumer.addVertex(matrix, x, y + h, z).setColor(r, g, b, a).setUv(u0, v1).setLight(packedLight);
        consumer.addVertex(matrix, x + w, y + h, z).setColor(r, g, b, a).setUv(u1, v1).setLight(packedLight);
        consumer.addVertex(matrix, x + w, y, z).setColor(r, g, b, a).setUv(u1, v0).setLight(packedLight);
        consumer.addVertex(matrix, x, y, z).setColor(r, g, b, a).setUv(u0, v0).setLight(packedLight);
    }

    public static int withAlpha(int color, int alpha) {
        // Replaces the top byte with alpha clamped to 0–255 and keeps the RGB bits, e.g.
        // withAlpha(0xFF28C0F2, 51) gives 0x3328C0F2 and an alpha of 300 becomes 0xFF.
        return (Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00FFFFFF);
    }

    public static int red(int color) {
        // The 0xFF mask drops the sign-extended alpha bits left by the arithmetic shift, so
        // red(0xFF28C0F2) is 0x28, or 40.
        return (color >> 16) & 0xFF;
    }

    public static int green(int color) {
        return (color >> 8) & 0xFF;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }

    /**
     * Extends RenderType to reach its protected constructor and shard constants; createPanel
     * instantiates it through an empty anonymous subclass.
     */
    private abstract static class PanelRenderTypes extends RenderType {
        private PanelRenderTypes(PanelState state) {
            // After the quad mode come an initial buffer size of 256, no crumbling and no sorting
            // on upload; setup and clear delegate to the shard list.
            super(
                    "holomobinfo_panel",
                    DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP,
                    VertexFormat.Mode.QUADS,
                    256,
                    false,
                    false,
                    state::setup,
                    state::clear
            );
        }

        private static RenderType createPanel(ResourceLocation texture) {
            return new PanelRenderTypes(new PanelState(texture)) {
            };
        }

        private static final class PanelState {
            private final RenderStateShard[] shards;

            private PanelState(ResourceLocation texture) {
                // See-through text shader, the texture without blur or mipmaps, translucent
                // blending, lightmap, no depth test, colour-only writes and no culling, so the
                // panel blends over geometry regardless of depth.
                this.shards = new RenderStateShard[]{
                        RENDERTYPE_TEXT_SEE_THROUGH_SHADER,
                        new TextureStateShard(texture, false, false),
                        TRANSLUCENT_TRANSPARENCY,
                        LIGHTMAP,
                        NO_DEPTH_TEST,
                        COLOR_WRITE,
                        NO_CULL
                };
            }

            private void setup() {
                for (RenderStateShard shard : shards) {
                    shard.setupRenderState();
                }
            }

            private void clear() {
                // Clears in reverse of setup order so each shard undoes its state after the ones
                // applied later.
                for (int i = shards.length - 1; i >= 0; i--) {
                    shards[i].clearRenderState();
                }
            }
        }
    }

}
