/*
 * Draws text for the panel through Font.drawInBatch, with ellipsis trimming and a fade-and-slide
 * reveal for section text. Text whose alpha is too low is dropped before drawing. The depth-aware
 * mode draws a see-through pass and then a normal pass on top, unless a static flag set for all
 * callers limits it to the see-through pass.
 */
package net.beldavel.holomobinfo.client.render;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public final class HoloTextRenderer {
    /**
     * Also works as a marker: passing this exact mode to drawText selects the two-pass path rather
     * than a single draw.
     */
    public static final Font.DisplayMode DEPTH_AWARE_DISPLAY_MODE = Font.DisplayMode.SEE_THROUGH;
    private static final Font.DisplayMode VISIBLE_DISPLAY_MODE = Font.DisplayMode.NORMAL;

    /**
     * Shared by every caller, set through setSinglePassDepthText and read on each depth-aware
     * draw.
     */
    private static boolean singlePassDepthText;

    private HoloTextRenderer() {
    }

    public static void setSinglePassDepthText(boolean enabled) {
        singlePassDepthText = enabled;
    }

    /**
     * Returns value unchanged if it fits. Otherwise it keeps the longest prefix that fits in
     * maxWidth minus the ellipsis width, clamped at zero, and appends "...". For example, with
     * maxWidth 76 and a 9-unit ellipsis, the prefix may use 67 units.
     */
    public static String fitText(Font font, String value, int maxWidth) {
        if (font.width(value) <= maxWidth) {
            return value;
        }
        String trimmed = font.plainSubstrByWidth(value, Math.max(0, maxWidth - font.width("...")));
        return trimmed + "...";
    }

    /**
     * Fades and slides section text by reveal. At zero or below nothing is drawn.
     */
    public static void drawSectionText(Font font, Matrix4f matrix, MultiBufferSource bufferSource, String text, float x, float y, int color, float reveal, Font.DisplayMode displayMode, int packedLight) {
        if (reveal <= 0.0F) {
            return;
        }
        // Scales only the color's own alpha and caps it at 255; for example, alpha 200 at reveal
        // 0.5 becomes 100. The y offset shrinks from 2.5 units to 0 as reveal reaches 1, so the
        // text rises into place.
        int alpha = Math.min(255, Math.round((color >>> 24 & 0xFF) * reveal));
        int tinted = (alpha << 24) | (color & 0x00FFFFFF);
        drawText(font, matrix, bufferSource, text, x, y + (1.0F - reveal) * 2.5F, tinted, packedLight, displayMode);
    }

    public static void drawText(Font font, Matrix4f matrix, MultiBufferSource bufferSource, String text, float x, float y, int color, int packedLight) {
        drawText(font, matrix, bufferSource, text, x, y, color, packedLight, DEPTH_AWARE_DISPLAY_MODE);
    }

    public static void drawText(Font font, Matrix4f matrix, MultiBufferSource bufferSource, String text, float x, float y, int color, int packedLight, Font.DisplayMode depthAwareDisplayMode) {
        // The font reads an alpha below 4 as unset and draws it opaque, so such text is never
        // submitted.
        if ((color >>> 24 & 0xFF) < 4) {
            return;
        }
        // Any other mode is drawn once as given.
        if (depthAwareDisplayMode == DEPTH_AWARE_DISPLAY_MODE) {
            drawDepthAwareText(font, matrix, bufferSource, text, x, y, color, packedLight);
            return;
        }
        font.drawInBatch(text, x, y, color, false, matrix, bufferSource, depthAwareDisplayMode, 0, packedLight);
    }

    public static void drawText(Font font, Matrix4f matrix, MultiBufferSource bufferSource, FormattedCharSequence text, float x, float y, int color, int packedLight) {
        drawText(font, matrix, bufferSource, text, x, y, color, packedLight, DEPTH_AWARE_DISPLAY_MODE);
    }

    public static void drawText(Font font, Matrix4f matrix, MultiBufferSource bufferSource, FormattedCharSequence text, float x, float y, int color, int packedLight, Font.DisplayMode depthAwareDisplayMode) {
        // Same alpha floor as the String overload.
        if ((color >>> 24 & 0xFF) < 4) {
            return;
        }
        if (depthAwareDisplayMode == DEPTH_AWARE_DISPLAY_MODE) {
            drawDepthAwareText(font, matrix, bufferSource, text, x, y, color, packedLight);
            return;
        }
        font.drawInBatch(text, x, y, color, false, matrix, bufferSource, depthAwareDisplayMode, 0, packedLight);
    }

    // Draws a see-through pass, then a normal pass on top unless single-pass mode is enabled.
    private static void drawDepthAwareText(Font font, Matrix4f matrix, MultiBufferSource bufferSource, String text, float x, float y, int color, int packedLight) {
        font.drawInBatch(text, x, y, color, false, matrix, bufferSource, DEPTH_AWARE_DISPLAY_MODE, 0, packedLight);
        // In single-pass mode only the see-through copy is drawn.
        if (singlePassDepthText) {
            return;
        }
        font.drawInBatch(text, x, y, color, false, matrix, bufferSource, VISIBLE_DISPLAY_MODE, 0, packedLight);
    }

    private static void drawDepthAwareText(Font font, Matrix4f matrix, MultiBufferSource bufferSource, FormattedCharSequence text, float x, float y, int color, int packedLight) {
        font.drawInBatch(text, x, y, color, false, matrix, bufferSource, DEPTH_AWARE_DISPLAY_MODE, 0, packedLight);
        if (singlePassDepthText) {
            return;
        }
        font.drawInBatch(text, x, y, color, false, matrix, bufferSource, VISIBLE_DISPLAY_MODE, 0, packedLight);
    }
}
