/*
 * Turns a panel view model and an animation progress value into the sizes of a floating info
 * panel. compute asks getPanelMetrics for compact, expanded and current sizes, which come from
 * font widths of the HP text and drop rows and from row counts, then packs them with the anchor
 * and a world scale into a PanelGeometry. Progress runs in three back-to-back phases, each eased
 * by reveal: width grows over 0 to 0.34, height over 0.34 to 0.68, and text fades in over 0.68 to
 * 1.
 */
package net.beldavel.holomobinfo.client.layout;

import java.util.List;

import net.beldavel.holomobinfo.client.view.PanelViewModel;
import net.minecraft.client.gui.Font;

public final class PanelLayout {

    public static final float PANEL_W           = 108.0F;
    public static final float COMPACT_INSET     = 5.0F;
    public static final float COMPACT_CONTENT_GAP = 6.0F;
    public static final float COMPACT_H         = 20.0F;
    public static final float BASE_EXPANDED_H   = 63.0F;
    public static final float PAD_X             = 6.0F;
    public static final float PAD_TOP           = 6.0F;
    public static final float LINE_H            = 9.0F;
    public static final float BAR_H             = 5.0F;
    public static final float DIVIDER_SPACING   = 5.0F;
    public static final float MIN_BAR_W         = 30.0F;
    public static final float HEART_GAP         = 6.0F;
    public static final float HEART_SCALE       = 1.0F;
    public static final String HEART_TEXT       = "\u2665";
    public static final float DROP_SECTION_HEIGHT = 15.0F;
    public static final float BASE_EXPANDED_H_NO_DROP = 48.0F;

    public static final float PHASE_WIDTH_END  = 0.34F;
    public static final float PHASE_HEIGHT_END = 0.68F;

    private PanelLayout() {
    }

    public static PanelLayoutResult compute(PanelViewModel viewModel, float animProgress,
                                            Font font, float panelScale) {
        PanelMetrics metrics = getPanelMetrics(font, viewModel.hpText(), viewModel.metricRows(),
            viewModel.dropRows(), animProgress);
        // Panel units are scaled by 0.025 times panelScale to reach world units, so with
        // panelScale 1 a 108-wide panel spans 2.7 world units.
        float worldScale = 0.025F * panelScale;
        float expandedH = getExpandedHeight(viewModel.metricRows(), viewModel.dropRows());
        PanelGeometry geometry = new PanelGeometry(
            viewModel.anchor(),
            worldScale,
            metrics.compactW(),
            COMPACT_H,
            metrics.currentW(),
            metrics.currentH(),
            metrics.expandedW(),
            expandedH,
            metrics
        );
        return new PanelLayoutResult(viewModel, geometry, animProgress);
    }

    // Cubic ease-out of progress over [start, end], clamped to 0..1.
    public static float reveal(float progress, float start, float end) {
        if (progress <= start) {
            return 0.0F;
        }
        if (progress >= end) {
            return 1.0F;
        }
        // Example: progress 0.5 over [0.34, 0.68] gives local 0.47 and a result near 0.85.
        float local = (progress - start) / Math.max(0.001F, end - start);
        return 1.0F - (float) Math.pow(1.0F - local, 3.0);
    }

    /**
     * Maps reveal onto a 0..255 alpha, so the same 0.5 example over 0.34..0.68 gives about 217.
     */
    public static int sectionAlpha(float progress, float start, float end) {
        return Math.round(255.0F * reveal(progress, start, end));
    }

    /**
     * Metric rows add 5 + 9 per row + 1 when any exist, and drop rows add 15 for the first plus 9
     * per further row. Two metric rows and three drop rows give 48 + 24 + 33 = 105, and two empty
     * lists give 48.
     */
    private static float getExpandedHeight(List<MetricPanelRow> rows, List<DropPanelRow> dropRows) {
        float extraStatsHeight = rows.isEmpty() ? 0.0F : DIVIDER_SPACING + rows.size() * LINE_H + 1.0F;
        float dropHeight = dropRows.isEmpty() ? 0.0F : DROP_SECTION_HEIGHT + Math.max(0, dropRows.size() - 1) * LINE_H;
        return BASE_EXPANDED_H_NO_DROP + extraStatsHeight + dropHeight;
    }

    private static float lerp(float start, float end, float progress) {
        return start + (end - start) * progress;
    }

    /**
     * Fits the HP text, a 6-unit gap and the heart glyph, plus a 5-unit inset on each side, so an
     * HP text 20 wide with a heart 5 wide gives 41.
     */
    private static float computeCompactPanelW(Font font, String hpText) {
        float heartW    = font.width(HEART_TEXT) * HEART_SCALE;
        float contentW  = font.width(hpText) + HEART_GAP + heartW;
        return contentW + (COMPACT_INSET * 2.0F);
    }

    /**
     * Takes the wider of the HP line with a 30-unit minimum bar and each drop row, adds 6 padding
     * per side, and never returns less than 108.
     */
    private static float computeExpandedPanelW(Font font, String hpText, List<DropPanelRow> dropRows) {
        float heartW       = font.width(HEART_TEXT) * HEART_SCALE;
        float contentNeeded = font.width(hpText) + HEART_GAP + heartW + MIN_BAR_W;
        for (DropPanelRow dropRow : dropRows) {
            // The 11 matches the offset at which HoloDropRenderer.drawRowText places drop text
            // after its chip.
            contentNeeded = Math.max(contentNeeded, 11.0F + font.width(dropRow.text()));
        }
        return Math.max(PANEL_W, contentNeeded + PAD_X * 2.0F);
    }

    /**
     * currentW and currentH interpolate from compact to expanded size by their own phases, so the
     * panel is compact at progress 0 and fully expanded from 0.68 on.
     */
    private static PanelMetrics getPanelMetrics(Font font, String hpText, List<MetricPanelRow> rows,
                                                List<DropPanelRow> dropRows, float animProgress) {
        float compactW   = computeCompactPanelW(font, hpText);
        float expandedW  = computeExpandedPanelW(font, hpText, dropRows);
        float expandedH  = getExpandedHeight(rows, dropRows);
        float widthPhase  = reveal(animProgress, 0.0F, PHASE_WIDTH_END);
        float heightPhase = reveal(animProgress, PHASE_WIDTH_END, PHASE_HEIGHT_END);
        float textPhase   = reveal(animProgress, PHASE_HEIGHT_END, 1.0F);
        float currentW   = lerp(compactW, expandedW, widthPhase);
        float currentH   = lerp(COMPACT_H, expandedH, heightPhase);
        return new PanelMetrics(compactW, expandedW, currentW, currentH, widthPhase, heightPhase, textPhase);
    }

}
