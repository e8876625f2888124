/*
 * Draws the parts of one drop row: a small square chip, the row text to its right and an item
 * sprite over the chip. Callers pass the row's top-left x and y. The chip and icon both sit 1 unit
 * lower, and the text starts 11 units to the right.
 */
package net.beldavel.holomobinfo.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public final class HoloDropRenderer {

    private static final float DROP_ICON_RENDER_SIZE = 6.0F;

    public void drawRowDecor(PoseStack poseStack, MultiBufferSource bufferSource, float x, float y, int alpha,
                             int packedLight) {
        drawItemChip(poseStack, bufferSource, x, y + 1.0F, alpha, packedLight);
    }

    public void drawRowText(MultiBufferSource bufferSource, Font font, Matrix4f matrix, float x, float y,
                            Component value, int color, int alpha, int packedLight) {
        HoloTextRenderer.drawText(font, matrix, bufferSource, value.getVisualOrderText(), x + 11.0F, y,
            RenderUtil.withAlpha(color, alpha), packedLight);
    }

    public void drawRowIcon(PoseStack poseStack, MultiBufferSource bufferSource, float x, float y,
                            ItemStack iconStack, int packedLight) {
        drawDropIcon(poseStack, bufferSource, x, y + 1.0F, iconStack, packedLight);
    }

    public static void beginFrame() {
    }

    /**
     * A null or empty stack draws nothing. Otherwise the item's particle sprite, taken from its
     * baked model, is drawn as a flat 6 by 6 quad at full alpha, so the icon does not fade with
     * the row.
     */
    private void drawDropIcon(PoseStack poseStack, MultiBufferSource bufferSource, float x, float y,
                              ItemStack iconStack, int packedLight) {
        if (iconStack == null || iconStack.isEmpty()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        BakedModel model = mc.getItemRenderer().getModel(iconStack, mc.level, null, 0);
        // The half-unit offset centres the 6-unit icon in the 7-unit chip that drawRowDecor places
        // at the same point.
        RenderUtil.drawSpriteQuad(poseStack, bufferSource, model.getParticleIcon(),
            x + 0.5F, y + 0.5F, DROP_ICON_RENDER_SIZE, DROP_ICON_RENDER_SIZE, 255, packedLight);
    }

    /**
     * Three nested squares of sizes 7, 5 and 3, each inset 1 more unit, make a centred stepped
     * chip that shares one alpha.
     */
    private void drawItemChip(PoseStack poseStack, MultiBufferSource bufferSource, float x, float y, int alpha,
                              int packedLight) {
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x, y, 7.0F, 7.0F, 44, 56, 66, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x + 1.0F, y + 1.0F, 5.0F, 5.0F, 88, 96, 102, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x + 2.0F, y + 2.0F, 3.0F, 3.0F, 118, 124, 128, alpha, packedLight);
    }
}
