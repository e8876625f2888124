/*
 * Draws a health bar as eight segments over a dim backing quad. It lights a number of segments
 * proportional to the ratio and picks their colour by whether the ratio is below 0.2, below 0.5 or
 * higher.
 */
package net.beldavel.holomobinfo.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public final class HoloBarRenderer {

    public void render(PoseStack poseStack, MultiBufferSource bufferSource, float x, float y, float w, float h,
                       float ratio, int alpha, int packedLight) {
        if (alpha <= 0) {
            return;
        }

        int segments    = 8;
        float gap       = 1.5F;
        // Seven 1.5-unit gaps come out of the width first, so a 40-wide bar gets segments 3.6875
        // wide.
        float segmentW  = (w - gap * (segments - 1)) / segments;

        RenderUtil.drawBarQuad(poseStack, bufferSource, x, y, w, h,
            18, 35, 48, Math.max(32, alpha / 4), packedLight);

        int fillColor = healthBarColor(ratio);
        // Any positive ratio lights at least one segment, so 0.05 shows one rather than none,
        // while 0.5 lights four.
        int filledCount = ratio <= 0.0F ? 0 : Math.max(1, Math.round(ratio * segments));

        for (int i = 0; i < segments; i++) {
            float segX      = x + i * (segmentW + gap);
            boolean filled  = i < filledCount;
            // Unlit segments stay faintly visible, with alpha 42 when the bar alpha is 255.
            int segAlpha    = filled ? alpha : Math.max(18, alpha / 6);
            int color       = filled ? fillColor : 0xFF23404E;
            RenderUtil.drawBarFillQuad(poseStack, bufferSource, segX, y, segmentW, h,
                RenderUtil.red(color), RenderUtil.green(color), RenderUtil.blue(color), segAlpha, packedLight);
        }
    }

    private int healthBarColor(float ratio) {
        if (ratio < 0.2F) {
            return 0xFFFF4747;
        }
        if (ratio < 0.5F) {
            return 0xFFFFC247;
        }
        return 0xFF24C8FF;
    }
}
