/*
 * Draws the frame of a panel whose origin sits at its bottom centre, so the panel spans x from
 * -w/2 to w/2 and y from -h to 0. renderBackground lays down two dark mask quads. renderDecor adds
 * a glow, a one-unit outline and inset corner marks, with alphas that rise with animation
 * progress. drawCompactBrackets and drawDivider draw pieces the caller places in its own
 * coordinates. Colours come from ThemePalette values split by RenderUtil channel helpers, except
 * the fixed background and divider colours.
 */
package net.beldavel.holomobinfo.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.beldavel.holomobinfo.client.theme.ThemePalette;
import net.minecraft.client.renderer.MultiBufferSource;

public final class HoloFrameRenderer {

    private static final float CORNER_LEN = 7.0F;

    public void renderBackground(PoseStack poseStack, MultiBufferSource bufferSource,
                                 float panelW, float panelH, int packedLight) {
        // Top is -panelH, so the bottom edge lies at y = 0 and extra height extends the panel
        // toward negative y.
        float left = -panelW / 2.0F;
        float top  = -panelH;
        RenderUtil.drawMaskQuad(poseStack, bufferSource, left, top, panelW, panelH, 3, 7, 11, 255, packedLight);
        // The inner quad is inset 2 on every side, which leaves a 2-unit band of the outer colour
        // around it.
        RenderUtil.drawMaskQuad(poseStack, bufferSource, left + 2.0F, top + 2.0F,
            panelW - 4.0F, panelH - 4.0F, 5, 10, 15, 255, packedLight);
    }

    public void renderDecor(PoseStack poseStack, MultiBufferSource bufferSource,
                             float panelW, float panelH, ThemePalette palette, float animProgress, int packedLight) {
        float left = -panelW / 2.0F;
        float top  = -panelH;
        // The glow reaches 1 unit past each edge, and its alpha rises from 18 at progress 0 to 30
        // at progress 1.
        RenderUtil.drawDecorQuad(poseStack, bufferSource, left - 1.0F, top - 1.0F,
            panelW + 2.0F, panelH + 2.0F,
            RenderUtil.red(palette.frameGlowColor()), RenderUtil.green(palette.frameGlowColor()),
            RenderUtil.blue(palette.frameGlowColor()), 18 + Math.round(animProgress * 12.0F), packedLight);

        // Border alpha runs from 180 to 230, and the outline and the corner marks share it.
        int borderAlpha = 180 + Math.round(animProgress * 50.0F);
        drawOutline(poseStack, bufferSource, left, top, panelW, panelH, palette.borderColor(), borderAlpha, packedLight);
        drawInsetCorners(poseStack, bufferSource, left, top, panelW, panelH, palette.accentColor(),
            borderAlpha, packedLight);
    }

    /**
     * Draws four L-shaped brackets with arms 5 long and 1 thick. The bottom horizontal arms lie on
     * the row starting at bottom, and their vertical arms cover bottom - 4 to bottom + 1. So
     * bottom is the last row the brackets fill, while right is the edge they stop at.
     */
    public void drawCompactBrackets(PoseStack poseStack, MultiBufferSource bufferSource,
                                    float left, float top, float right, float bottom,
                                    int color, int alpha, int packedLight) {
        int r = RenderUtil.red(color);
        int g = RenderUtil.green(color);
        int b = RenderUtil.blue(color);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, left, top, 5.0F, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, left, top, 1.0F, 5.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, right - 5.0F, top, 5.0F, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, right - 1.0F, top, 1.0F, 5.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, left, bottom, 5.0F, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, left, bottom - 4.0F, 1.0F, 5.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, right - 5.0F, bottom, 5.0F, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, right - 1.0F, bottom - 4.0F, 1.0F, 5.0F, r, g, b, alpha, packedLight);
    }

    public void drawDivider(PoseStack poseStack, MultiBufferSource bufferSource,
                            float x, float y, float w, int alpha, int packedLight) {
        // Zero or negative alpha draws nothing. The divider is one unit high in a fixed colour
        // that does not come from the palette.
        if (alpha <= 0) {
            return;
        }
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x, y, w, 1.0F, 33, 174, 214, alpha, packedLight);
    }

    /**
     * Draws corner marks 2 units inside each edge, each arm CORNER_LEN long. The right and bottom
     * arms sit at right - 3 and bottom - 3, so their 1-unit thickness ends 2 units from the edge
     * and mirrors the left and top arms. For a 108-wide panel the top arms cover x -52 to -45 and
     * 45 to 52.
     */
    private void drawInsetCorners(PoseStack poseStack, MultiBufferSource bufferSource,
                                  float x, float y, float w, float h, int color, int alpha, int packedLight) {
        float right  = x + w;
        float bottom = y + h;
        int r = RenderUtil.red(color);
        int g = RenderUtil.green(color);
        int b = RenderUtil.blue(color);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x + 2.0F, y + 2.0F, CORNER_LEN, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x + 2.0F, y + 2.0F, 1.0F, CORNER_LEN, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, right - 2.0F - CORNER_LEN, y + 2.0F, CORNER_LEN, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, right - 3.0F, y + 2.0F, 1.0F, CORNER_LEN, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x + 2.0F, bottom - 3.0F, CORNER_LEN, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x + 2.0F, bottom - 2.0F - CORNER_LEN, 1.0F, CORNER_LEN, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, right - 2.0F - CORNER_LEN, bottom - 3.0F, CORNER_LEN, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, right - 3.0F, bottom - 2.0F - CORNER_LEN, 1.0F, CORNER_LEN, r, g, b, alpha, packedLight);
    }

    /**
     * Draws four 1-unit strips along the edges. The side strips run the full height, so each
     * corner pixel is covered twice.
     */
    private void drawOutline(PoseStack poseStack, MultiBufferSource bufferSource,
                              float x, float y, float w, float h, int color, int alpha, int packedLight) {
        int r = RenderUtil.red(color);
        int g = RenderUtil.green(color);
        int b = RenderUtil.blue(color);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x, y, w, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x, y + h - 1.0F, w, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x, y, 1.0F, h, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x + w - 1.0F, y, 1.0F, h, r, g, b, alpha, packedLight);
    }

}
