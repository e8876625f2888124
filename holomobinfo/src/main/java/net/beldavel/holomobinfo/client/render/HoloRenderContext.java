/*
 * Carries the pose stack, buffers, font, layout, palette and light that one panel pass hands to
 * its helpers.
 */
package net.beldavel.holomobinfo.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.beldavel.holomobinfo.client.layout.PanelLayoutResult;
import net.beldavel.holomobinfo.client.theme.ThemePalette;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Panel quads, item icons and glyphs each go to their own buffer source.
 */
public record HoloRenderContext(PoseStack poseStack,
                                MultiBufferSource panelBufferSource,
                                MultiBufferSource iconBufferSource,
                                MultiBufferSource textBufferSource,
                                Font font,
                                PanelLayoutResult layout,
                                ThemePalette palette,
                                int packedLight) {
}
