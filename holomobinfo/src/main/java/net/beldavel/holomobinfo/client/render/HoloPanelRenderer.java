/*
 * Draws a mob's floating holographic info panel in three passes: decor (background, frame, compact
 * brackets, health bar, dividers, metric markers, drop-row decor), item icons for drop rows, and
 * text. Each pass builds a HoloRenderContext, pushes a camera-facing pose through pushPanelPose
 * and pops it at the end, so the passes can be called alone or through render. Within a pass, a
 * compact layer fades out as animProgress advances, and an expanded layer is drawn once textPhase
 * passes 0.01. The expanded decor, text and icon methods each recompute the same vertical cursor
 * from the view model, so their row positions must stay in step.
 */
package net.beldavel.holomobinfo.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.beldavel.holomobinfo.client.layout.DropPanelRow;
import net.beldavel.holomobinfo.client.layout.MetricPanelRow;
import net.beldavel.holomobinfo.client.layout.PanelGeometry;
import net.beldavel.holomobinfo.client.layout.PanelLayout;
import net.beldavel.holomobinfo.client.layout.PanelLayoutResult;
import net.beldavel.holomobinfo.client.theme.ThemePalette;
import net.beldavel.holomobinfo.client.view.PanelViewModel;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class HoloPanelRenderer {
    /**
     * Single shared renderer instances, used for every panel and every pass.
     */
    private static final HoloFrameRenderer FRAME_RENDERER = new HoloFrameRenderer();
    private static final HoloBarRenderer BAR_RENDERER = new HoloBarRenderer();
    private static final HoloDropRenderer DROP_RENDERER = new HoloDropRenderer();
    /**
     * Resolved with getString at draw time, so the label follows the client's current language.
     */
    private static final Component DROP_SECTION_LABEL = Component.translatable("holomobinfo.hud.section.drop");

    private HoloPanelRenderer() {
    }

    /**
     * Sends panel quads, icons and text all to one buffer source.
     */
    public static void render(PoseStack poseStack, MultiBufferSource bufferSource, PanelLayoutResult layout, ThemePalette palette, Font font, Quaternionf cameraOrientation, int packedLight) {
        render(poseStack, bufferSource, bufferSource, layout, palette, font, cameraOrientation, packedLight);
    }

    /**
     * Panel quads and icons share bufferSource, while text goes to textBufferSource.
     */
    public static void render(PoseStack poseStack, MultiBufferSource bufferSource, MultiBufferSource textBufferSource, PanelLayoutResult layout, ThemePalette palette, Font font, Quaternionf cameraOrientation, int packedLight) {
        render(poseStack, bufferSource, bufferSource, textBufferSource, layout, palette, font, cameraOrientation, packedLight);
    }

    /**
     * Runs decor, then icons, then text, each with its own push and pop. A caller that needs work
     * done between the layers can call the three pass methods itself instead.
     */
    public static void render(PoseStack poseStack, MultiBufferSource bufferSource, MultiBufferSource iconBufferSource, MultiBufferSource textBufferSource, PanelLayoutResult layout, ThemePalette palette, Font font, Quaternionf cameraOrientation, int packedLight) {
        renderDecor(poseStack, bufferSource, iconBufferSource, textBufferSource, layout, palette, font, cameraOrientation, packedLight);
        renderIcons(poseStack, bufferSource, iconBufferSource, textBufferSource, layout, palette, font, cameraOrientation, packedLight);
        renderText(poseStack, bufferSource, iconBufferSource, textBufferSource, layout, palette, font, cameraOrientation, packedLight);
    }

    /**
     * Background and frame are sized by the animated currentW and currentH. The compact brackets
     * are tried on every call and return early once faded. The expanded decor waits for textPhase
     * above 0.01, the same threshold the icon and text passes use, so the layers appear on the
     * same frame.
     */
    public static void renderDecor(PoseStack poseStack, MultiBufferSource bufferSource, MultiBufferSource iconBufferSource, MultiBufferSource textBufferSource, PanelLayoutResult layout, ThemePalette palette, Font font, Quaternionf cameraOrientation, int packedLight) {
        var context = pushPanelPose(poseStack, bufferSource, iconBufferSource, textBufferSource, layout, palette, font, cameraOrientation, packedLight);
        PanelGeometry geometry = layout.geometry();
        FRAME_RENDERER.renderBackground(poseStack, bufferSource, geometry.currentW(), geometry.currentH(), packedLight);
        FRAME_RENDERER.renderDecor(poseStack, bufferSource, geometry.currentW(), geometry.currentH(), palette, layout.animProgress(), packedLight);
        renderCompactDecor(context);
        if (geometry.metrics().textPhase() > 0.01F) {
            renderExpandedDecor(context);
        }
        // Pairs with the pushPose in pushPanelPose; an unmatched push would leave the caller's
        // pose stack one level deep.
        poseStack.popPose();
    }

    /**
     * Only the expanded layer has icons, so nothing is drawn until textPhase passes 0.01.
     */
    public static void renderIcons(PoseStack poseStack, MultiBufferSource bufferSource, MultiBufferSource iconBufferSource, MultiBufferSource textBufferSource, PanelLayoutResult layout, ThemePalette palette, Font font, Quaternionf cameraOrientation, int packedLight) {
        var context = pushPanelPose(poseStack, bufferSource, iconBufferSource, textBufferSource, layout, palette, font, cameraOrientation, packedLight);
        if (layout.geometry().metrics().textPhase() > 0.01F) {
            renderExpandedIcons(context);
        }
        poseStack.popPose();
    }

    /**
     * Compact text is tried on every call and returns early when fully faded; expanded text waits
     * for textPhase above 0.01.
     */
    public static void renderText(PoseStack poseStack, MultiBufferSource bufferSource, MultiBufferSource iconBufferSource, MultiBufferSource textBufferSource, PanelLayoutResult layout, ThemePalette palette, Font font, Quaternionf cameraOrientation, int packedLight) {
        var context = pushPanelPose(poseStack, bufferSource, iconBufferSource, textBufferSource, layout, palette, font, cameraOrientation, packedLight);
        renderCompactText(context);
        if (layout.geometry().metrics().textPhase() > 0.01F) {
            renderExpandedText(context);
        }
        poseStack.popPose();
    }

    /**
     * Shifts the origin vertically by the anchor's height minus entityY, turns the panel to the
     * camera orientation, then scales with a negated Y so layout units, which grow downward, map
     * upright into world space. The context keeps this same PoseStack, so later reads of its top
     * matrix see the transform. The caller must pop exactly once.
     */
    private static HoloRenderContext pushPanelPose(PoseStack poseStack, MultiBufferSource bufferSource, MultiBufferSource iconBufferSource, MultiBufferSource textBufferSource, PanelLayoutResult layout, ThemePalette palette, Font font, Quaternionf cameraOrientation, int packedLight) {
        PanelGeometry geometry = layout.geometry();
        HoloRenderContext context = new HoloRenderContext(poseStack, bufferSource, iconBufferSource, textBufferSource, font, layout, palette, packedLight);
        poseStack.pushPose();
        poseStack.translate(0.0, geometry.anchor().y - layout.viewModel().entityY(), 0.0);
        poseStack.mulPose(cameraOrientation);
        poseStack.scale(geometry.scale(), -geometry.scale(), geometry.scale());
        return context;
    }

    private static void renderCompactDecor(HoloRenderContext context) {
        PoseStack poseStack = context.poseStack();
        MultiBufferSource bufferSource = context.panelBufferSource();
        PanelLayoutResult layout = context.layout();
        PanelGeometry geometry = layout.geometry();
        // compactFade is one minus the reveal of animProgress between PHASE_HEIGHT_END and 0.90.
        // At zero or below, the compact layer is skipped entirely.
        float compactFade = 1.0F - PanelLayout.reveal(layout.animProgress(), PanelLayout.PHASE_HEIGHT_END, 0.90F);
        if (compactFade <= 0.0F) {
            return;
        }
        // Brackets are strongest while the width is still narrow. With widthPhase 0 and fade 1 the
        // alpha is round(180) = 180; with widthPhase 1 and fade 0.5 it is round(110 * 0.5) = 55.
        int accentAlpha = Math.round((110.0F + 70.0F * (1.0F - geometry.metrics().widthPhase())) * compactFade);
        // Panel space runs from -currentW/2 to currentW/2 in x, and from -currentH at the top to 0
        // at the anchor in y.
        float left = -geometry.currentW() / 2.0F;
        float right = geometry.currentW() / 2.0F;
        if (accentAlpha > 0) {
            // Brackets are inset 3 units from every edge of the panel rectangle.
            FRAME_RENDERER.drawCompactBrackets(poseStack, bufferSource, left + 3.0F, -geometry.currentH() + 3.0F, right - 3.0F, -3.0F, context.palette().accentColor(), accentAlpha, context.packedLight());
        }
    }

    /**
     * Centers the HP text plus a scaled heart as one group in the compact panel, using the same
     * fade as the compact brackets.
     */
    private static void renderCompactText(HoloRenderContext context) {
        PoseStack poseStack = context.poseStack();
        MultiBufferSource bufferSource = context.textBufferSource();
        Font font = context.font();
        Matrix4f matrix = poseStack.last().pose();
        PanelLayoutResult layout = context.layout();
        PanelGeometry geometry = layout.geometry();
        PanelViewModel viewModel = layout.viewModel();
        float compactFade = 1.0F - PanelLayout.reveal(layout.animProgress(), PanelLayout.PHASE_HEIGHT_END, 0.90F);
        if (compactFade <= 0.0F) {
            return;
        }

        String hpText = viewModel.hpText();
        float textWidth = font.width(hpText);
        // The heart is drawn under a HEART_SCALE scale, so its width in panel units is the font
        // width times that scale.
        float heartW = font.width(PanelLayout.HEART_TEXT) * PanelLayout.HEART_SCALE;
        float groupW = textWidth + PanelLayout.HEART_GAP + heartW;
        // Centers the whole group on x = 0. For example, 30 units of text, a 2-unit gap and a
        // 6-unit heart make a 38-unit group that starts at -19.
        float textX = -groupW / 2.0F;
        float textY = -geometry.currentH() + PanelLayout.COMPACT_INSET + 2.0F;
        // Text and heart share one alpha, 255 times compactFade, rounded.
        int textColor = RenderUtil.withAlpha(0xFFE8F7FF, Math.round(255.0F * compactFade));
        int heartColor = RenderUtil.withAlpha(0xFFFF4444, Math.round(255.0F * compactFade));

        HoloTextRenderer.drawText(font, matrix, bufferSource, hpText, textX, textY, textColor, context.packedLight());
        // The heart gets its own pushed pose so HEART_SCALE shrinks only the heart glyph, placed
        // at the end of the HP text plus the gap.
        poseStack.pushPose();
        poseStack.translate(textX + textWidth + PanelLayout.HEART_GAP, textY, 0.0F);
        poseStack.scale(PanelLayout.HEART_SCALE, PanelLayout.HEART_SCALE, 1.0F);
        HoloTextRenderer.drawText(font, poseStack.last().pose(), bufferSource, PanelLayout.HEART_TEXT, 0.0F, 0.0F, heartColor, context.packedLight());
        poseStack.popPose();
    }

    /**
     * Draws the expanded health bar, section dividers, metric markers and drop-row decor. The y
     * positions here must match renderExpandedText and renderExpandedIcons, which rebuild the same
     * cursor.
     */
    private static void renderExpandedDecor(HoloRenderContext context) {
        PoseStack poseStack = context.poseStack();
        MultiBufferSource bufferSource = context.panelBufferSource();
        Font font = context.font();
        PanelLayoutResult layout = context.layout();
        PanelGeometry geometry = layout.geometry();
        PanelViewModel viewModel = layout.viewModel();
        float textPhase = geometry.metrics().textPhase();
        float left = -geometry.currentW() / 2.0F + PanelLayout.PAD_X;
        float right = geometry.currentW() / 2.0F - PanelLayout.PAD_X;
        float top = -geometry.currentH() + PanelLayout.PAD_TOP;
        // The HP row sits 20 units below the padded top: 8 plus 12.
        float hpY = top + 8.0F + 12.0F;
        int hpAlpha = PanelLayout.sectionAlpha(textPhase, 0.18F, 0.40F);

        float heartW = font.width(PanelLayout.HEART_TEXT) * PanelLayout.HEART_SCALE;
        // The bar starts after the HP text, the gap and the scaled heart, the same x where
        // renderExpandedText places the heart's right edge. It stretches to the right padding
        // edge.
        float heartX = left + font.width(viewModel.hpText()) + PanelLayout.HEART_GAP;
        float barX = heartX + heartW;
        BAR_RENDERER.render(
                poseStack,
                bufferSource,
                barX,
                hpY + 1.0F,
                right - barX,
                PanelLayout.BAR_H,
                viewModel.healthRatio(),
                hpAlpha,
                context.packedLight()
        );

        // Below the HP row the cursor is hpY + 11, which is top + 31, the constant
        // renderExpandedIcons starts from.
        float cursorY = hpY + 11.0F;
        // An empty metric list draws no divider and adds no height, so the drop section moves up.
        if (!viewModel.metricRows().isEmpty()) {
            FRAME_RENDERER.drawDivider(poseStack, bufferSource, left, cursorY, right - left, PanelLayout.sectionAlpha(textPhase, 0.26F, 0.48F), context.packedLight());
            cursorY += PanelLayout.DIVIDER_SPACING;
            for (int i = 0; i < viewModel.metricRows().size(); i++) {
                // Each row's fade window is shifted by 0.06, so rows appear one after another. Row
                // 0 fades over 0.34 to 0.56 and row 2 over 0.46 to 0.68 of textPhase.
                drawMetricMarker(context, left, cursorY + i * PanelLayout.LINE_H, viewModel.metricRows().get(i), PanelLayout.sectionAlpha(textPhase, 0.34F + i * 0.06F, 0.56F + i * 0.06F));
            }
            // Moves past all metric rows plus 1 unit of spacing.
            cursorY += viewModel.metricRows().size() * PanelLayout.LINE_H + 1.0F;
        }

        if (!viewModel.dropRows().isEmpty()) {
            FRAME_RENDERER.drawDivider(poseStack, bufferSource, left, cursorY, right - left, PanelLayout.sectionAlpha(textPhase, 0.60F, 0.82F), context.packedLight());
            // The label line at dropLabelY holds the section title drawn by renderExpandedText;
            // row decor starts one LINE_H below it.
            float dropLabelY = cursorY + PanelLayout.DIVIDER_SPACING;
            int dropDecorAlpha = PanelLayout.sectionAlpha(textPhase, 0.70F, 0.94F);
            for (int i = 0; i < viewModel.dropRows().size(); i++) {
                DROP_RENDERER.drawRowDecor(poseStack, bufferSource, left, dropLabelY + PanelLayout.LINE_H + i * PanelLayout.LINE_H, dropDecorAlpha, context.packedLight());
            }
        }
    }

    /**
     * Draws the name, optional mod source, HP text and heart, metric rows and drop section. Each
     * part fades over its own textPhase window, and the rows use the same y math as
     * renderExpandedDecor.
     */
    private static void renderExpandedText(HoloRenderContext context) {
        PoseStack poseStack = context.poseStack();
        MultiBufferSource bufferSource = context.textBufferSource();
        Font font = context.font();
        Matrix4f matrix = poseStack.last().pose();
        PanelLayoutResult layout = context.layout();
        PanelGeometry geometry = layout.geometry();
        PanelViewModel viewModel = layout.viewModel();
        float textPhase = geometry.metrics().textPhase();
        float left = -geometry.currentW() / 2.0F + PanelLayout.PAD_X;
        float top = -geometry.currentH() + PanelLayout.PAD_TOP;

        int nameColor = RenderUtil.withAlpha(0xFFF0FBFF, PanelLayout.sectionAlpha(textPhase, 0.0F, 0.22F));
        int accentTextColor = RenderUtil.withAlpha(context.palette().accentColor(), PanelLayout.sectionAlpha(textPhase, 0.08F, 0.30F));
        int dimColor = RenderUtil.withAlpha(0xFFA6C0CF, PanelLayout.sectionAlpha(textPhase, 0.42F, 0.76F));

        // Uppercased with Locale.ROOT so the case mapping doesn't depend on the default locale,
        // then cut to 76 units with an ellipsis.
        String name = HoloTextRenderer.fitText(font, viewModel.displayName().getString().toUpperCase(Locale.ROOT), 76);
        HoloTextRenderer.drawSectionText(font, matrix, bufferSource, name, left, top, nameColor, PanelLayout.reveal(textPhase, 0.0F, 0.18F), HoloTextRenderer.DEPTH_AWARE_DISPLAY_MODE, context.packedLight());
        // The mod source line is drawn only when present, one LINE_H under the name, and cut to 78
        // units.
        viewModel.modSourceText().ifPresent(modSource -> HoloTextRenderer.drawSectionText(font, matrix, bufferSource, HoloTextRenderer.fitText(font, modSource.getString(), 78), left, top + PanelLayout.LINE_H, accentTextColor, PanelLayout.reveal(textPhase, 0.08F, 0.26F), HoloTextRenderer.DEPTH_AWARE_DISPLAY_MODE, context.packedLight()));

        float hpY = top + 8.0F + 12.0F;
        int hpAlpha = PanelLayout.sectionAlpha(textPhase, 0.18F, 0.40F);
        if (hpAlpha > 0) {
            HoloTextRenderer.drawText(font, matrix, bufferSource, viewModel.hpText(), left, hpY, RenderUtil.withAlpha(0xFFE8F7FF, hpAlpha), context.packedLight());
        }
        // Same x formula as the bar start in renderExpandedDecor, so the heart sits between the HP
        // text and the bar.
        float heartX = left + font.width(viewModel.hpText()) + PanelLayout.HEART_GAP;
        poseStack.pushPose();
        poseStack.translate(heartX, hpY, 0.0F);
        poseStack.scale(PanelLayout.HEART_SCALE, PanelLayout.HEART_SCALE, 1.0F);
        HoloTextRenderer.drawText(font, poseStack.last().pose(), bufferSource, PanelLayout.HEART_TEXT, 0.0F, 0.0F, RenderUtil.withAlpha(0xFFFF4444, hpAlpha), context.packedLight());
        poseStack.popPose();

        float cursorY = hpY + 11.0F;
        if (!viewModel.metricRows().isEmpty()) {
            // The divider belongs to the decor pass, but the cursor still advances by
            // DIVIDER_SPACING so these rows line up with their markers.
            cursorY += PanelLayout.DIVIDER_SPACING;
            for (int i = 0; i < viewModel.metricRows().size(); i++) {
                // Uses the same per-row alpha windows as drawMetricMarker, so each marker and its
                // text fade in together.
                drawMetricRow(context, left, cursorY + i * PanelLayout.LINE_H, viewModel.metricRows().get(i), PanelLayout.sectionAlpha(textPhase, 0.34F + i * 0.06F, 0.56F + i * 0.06F));
            }
            cursorY += viewModel.metricRows().size() * PanelLayout.LINE_H + 1.0F;
        }

        if (!viewModel.dropRows().isEmpty()) {
            float dropLabelY = cursorY + PanelLayout.DIVIDER_SPACING;
            HoloTextRenderer.drawSectionText(font, matrix, bufferSource, DROP_SECTION_LABEL.getString(), left, dropLabelY, accentTextColor, PanelLayout.reveal(textPhase, 0.64F, 0.82F), HoloTextRenderer.DEPTH_AWARE_DISPLAY_MODE, context.packedLight());
            int dropAlpha = PanelLayout.sectionAlpha(textPhase, 0.70F, 0.94F);
            for (int i = 0; i < viewModel.dropRows().size(); i++) {
                DropPanelRow row = viewModel.dropRows().get(i);
                float rowY = dropLabelY + PanelLayout.LINE_H + i * PanelLayout.LINE_H;
                // The row width is the panel's inner width less 11 units, never below 80. With
                // currentW 140 and PAD_X 6 that gives round(140 - 12 - 11) = 117.
                String text = HoloTextRenderer.fitText(font, row.text().getString(), Math.max(80, Math.round(geometry.currentW() - PanelLayout.PAD_X * 2.0F - 11.0F)));
                // The trimmed plain string is wrapped back into a literal component for
                // drawRowText.
                DROP_RENDERER.drawRowText(bufferSource, font, matrix, left, rowY, Component.literal(text), dimColor, dropAlpha, context.packedLight());
            }
        }
    }

    /**
     * Draws drop-row item icons into the icon buffer, at the same row positions as the drop text
     * and decor.
     */
    private static void renderExpandedIcons(HoloRenderContext context) {
        PoseStack poseStack = context.poseStack();
        PanelLayoutResult layout = context.layout();
        PanelGeometry geometry = layout.geometry();
        PanelViewModel viewModel = layout.viewModel();
        float textPhase = geometry.metrics().textPhase();
        float left = -geometry.currentW() / 2.0F + PanelLayout.PAD_X;
        float top = -geometry.currentH() + PanelLayout.PAD_TOP;
        // top + 31 equals hpY + 11 in the other expanded passes (8 + 12 + 11), reached here
        // without the HP row's values.
        float cursorY = top + 31.0F;

        if (!viewModel.metricRows().isEmpty()) {
            // Skips the whole metric section in one step: divider spacing, all rows and the 1-unit
            // gap.
            cursorY += PanelLayout.DIVIDER_SPACING + viewModel.metricRows().size() * PanelLayout.LINE_H + 1.0F;
        }

        if (!viewModel.dropRows().isEmpty()) {
            float dropLabelY = cursorY + PanelLayout.DIVIDER_SPACING;
            int dropAlpha = PanelLayout.sectionAlpha(textPhase, 0.70F, 0.94F);
            // drawRowIcon takes no alpha, so icons are held back until the drop section's fade has
            // begun. Without this they would appear at full strength before the rows they belong
            // to.
            if (dropAlpha <= 0) {
                return;
            }
            for (int i = 0; i < viewModel.dropRows().size(); i++) {
                DropPanelRow row = viewModel.dropRows().get(i);
                float rowY = dropLabelY + PanelLayout.LINE_H + i * PanelLayout.LINE_H;
                DROP_RENDERER.drawRowIcon(poseStack, context.iconBufferSource(), left, rowY, row.iconStack(), context.packedLight());
            }
        }
    }

    /**
     * Draws the marker 2 units below the row's text line, into the panel buffer, since it is built
     * from quads.
     */
    private static void drawMetricMarker(HoloRenderContext context, float x, float y, MetricPanelRow row, int alpha) {
        drawMarker(context.poseStack(), context.panelBufferSource(), x, y + 2.0F, row.markerColor(), alpha, context.packedLight());
    }

    /**
     * Draws the row text 8 units right of x, which leaves room for the 4-unit marker drawn by the
     * decor pass.
     */
    private static void drawMetricRow(HoloRenderContext context, float x, float y, MetricPanelRow row, int alpha) {
        PoseStack poseStack = context.poseStack();
        MultiBufferSource bufferSource = context.textBufferSource();
        Font font = context.font();
        Matrix4f matrix = poseStack.last().pose();
        // Converts the component into display order, so styled and right-to-left text is laid out
        // as the font expects.
        FormattedCharSequence visualText = Language.getInstance().getVisualOrder(row.text());
        // -1 has every bit set, a white base whose alpha withAlpha sets to the row's fade.
        HoloTextRenderer.drawText(font, matrix, bufferSource, visualText, x + 8.0F, y, RenderUtil.withAlpha(-1, alpha), context.packedLight());
    }

    /**
     * Builds a small 4-wide, 5-tall mark from three quads: a 2x2 block, a 4x1 bar across the
     * middle and another 2x2 block. Only the RGB of color is used; the alpha argument sets the
     * opacity.
     */
    private static void drawMarker(PoseStack poseStack, MultiBufferSource bufferSource, float x, float y, int color, int alpha, int packedLight) {
        int r = RenderUtil.red(color);
        int g = RenderUtil.green(color);
        int b = RenderUtil.blue(color);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x + 1.0F, y, 2.0F, 2.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x, y + 2.0F, 4.0F, 1.0F, r, g, b, alpha, packedLight);
        RenderUtil.drawOverlayQuad(poseStack, bufferSource, x + 1.0F, y + 3.0F, 2.0F, 2.0F, r, g, b, alpha, packedLight);
    }

}
