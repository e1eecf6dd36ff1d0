/*
 * Draws one cell of a page-layout grid as a custom View. bind supplies a PageCode and a
 * BB50CellSize, setBorderEdges picks which edges to stroke, and both invalidate so onDraw
 * repaints. onDraw fills the background and treats a null item or code 0 as an empty cell with
 * gray edges. Otherwise it dispatches on the item's BB50DataType to a normal, progress, ring,
 * zone, curve or gear layout, then adds black edges. Most layouts place elements in a fixed design
 * frame mapped onto the real view size, and all helpers share one Paint, so each sets the
 * typeface, size and style it relies on.
 */
package com.mibelix.ibike.module.device.inbike.bb50.pageSet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;

/**
 * Per-cell state is the bound item, its resolved size and four edge flags; all are read only
 * inside onDraw, so every setter ends with invalidate to make changes visible.
 */
public class BB50DataCellView extends View {

    /**
     * Reference frame of the one-by-one normal layout, in dp; drawNormalOneByOne scales the canvas
     * from it and getDesignBorderWidth scales the border relative to it.
     */
    private static final float DESIGN_CELL_WIDTH_DP = 56;
    private static final float DESIGN_CELL_HEIGHT_DP = 29;
    /**
     * Border thickness at the reference size; the actual stroke grows with the cell but is never
     * thinner than 1 px.
     */
    private static final float DESIGN_BORDER_WIDTH_DP = 0.5f;
    /**
     * Used both as the View background and for the explicit fill at the start of onDraw.
     */
    private static final int COLOR_BACKGROUND = Color.rgb(0xE5, 0xE5, 0xE5);
    private static final int COLOR_RED = Color.rgb(206, 95, 95);
    private static final int COLOR_RED_ACCENT = Color.rgb(189, 95, 95);
    private static final int COLOR_YELLOW = Color.rgb(226, 183, 105);
    private static final int COLOR_PURPLE = Color.rgb(119, 116, 215);
    private static final int COLOR_LIGHT_BAR = Color.rgb(0xB0, 0xB0, 0xB0);
    /**
     * Preferred value size for the one-by-one normal layout, converted with sp() before use.
     */
    private static final float NORMAL_VALUE_SIZE_SP = 22;
    /**
     * Title size for the one-by-one layout, and also the lower bound that every fit helper clamps
     * shrunken text sizes to.
     */
    private static final float NORMAL_TITLE_SIZE_SP = 7;

    /**
     * Single Paint reused by every helper, so style, color, text size, alignment and typeface leak
     * from one call to the next. Helpers that measure text set the typeface and size first, and
     * stroke helpers switch the style back to FILL when done.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by drawCurveArea, which resets it before each polygon so no segments from an earlier
     * draw remain.
     */
    private final Path path = new Path();
    /**
     * Both fields hold the same loaded typeface; normalTypefaceFor and valueTypefaceFor substitute
     * Typeface.DEFAULT for code 0x0807.
     */
    private final Typeface valueTypeface;
    private final Typeface normalTypeface;
    /**
     * Null means the cell is drawn as empty; every table lookup also maps a null item to code 0.
     */
    private PageCode item;
    /**
     * Chooses the design frame and the sub-layout of each data type; bind never stores null here.
     */
    private BB50CellSize cellSize = BB50CellSize.ONE_BY_ONE;
    private boolean drawTopBorder = true;
    private boolean drawBottomBorder = true;
    private boolean drawLeftBorder = true;
    private boolean drawRightBorder = true;

    public BB50DataCellView(Context context) {
        super(context);
        // createFromAsset is attempted once per view; if it throws, the condensed system
        // sans-serif is used instead.
        valueTypeface = loadTypeface(context, "fonts/BebasNeue-Regular.ttf", Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        normalTypeface = valueTypeface;
        // Makes sure onDraw is called for this View.
        setWillNotDraw(false);
        setBackgroundColor(COLOR_BACKGROUND);
    }

    /**
     * Returns the asset typeface, or the given fallback when loading throws a RuntimeException
     * such as a missing or unreadable asset.
     */
    private Typeface loadTypeface(Context context, String assetPath, Typeface fallback) {
        try {
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * Stores what to draw; a null pageCode yields the empty cell and a null size falls back to
     * ONE_BY_ONE. Only a redraw is requested, not a new layout, so the view's pixel size stays
     * whatever the parent assigns.
     */
    public void bind(PageCode pageCode, BB50CellSize resolvedSize) {
        item = pageCode;
        cellSize = resolvedSize == null ? BB50CellSize.ONE_BY_ONE : resolvedSize;
        invalidate();
    }

    /**
     * Sets which of the four edges are stroked; both the gray empty-cell edges and the black
     * data-cell border obey these flags.
     */
    public void setBorderEdges(boolean top, boolean bottom, boolean left, boolean right) {
        drawTopBorder = top;
        drawBottomBorder = bottom;
        drawLeftBorder = left;
        drawRightBorder = right;
        invalidate();
    }

    /**
     * Paint order matters: background first, then the layout's fills and text, and the border last
     * so it stays on top of accent rectangles that reach the cell edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();

        // The background is repainted explicitly, so every layout starts from the same gray fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_BACKGROUND);
        canvas.drawRect(0, 0, w, h, paint);

        // An empty cell gets only gray edges and returns early, so drawCellBorder is never reached
        // for it.
        if (item == null || item.getCode() == 0) {
            drawEmpty(canvas, w, h);
            return;
        }

        // Java matches enum cases regardless of their order, so default only catches types without
        // a case of their own, and those use the normal layout.
        switch (BB50DataType.fromXmlValue(item.getDataType())) {
            default:
                drawNormal(canvas, w, h);
                break;
            case PROGRESS:
                drawProgress(canvas, w, h);
                break;
            case RING:
                drawRing(canvas, w, h);
                break;
            case ZONE:
                drawZone(canvas, w, h);
                break;
            case CURVE:
                drawCurve(canvas, w, h);
                break;
            case GEAR:
                drawGear(canvas, w, h);
                break;
        }
        drawCellBorder(canvas, w, h);
    }

    /**
     * Light gray edges mark an empty slot, using the same edge flags and stroke width as the black
     * border.
     */
    private void drawEmpty(Canvas canvas, float width, float height) {
        drawCellEdges(canvas, width, height, Color.rgb(210, 210, 210));
    }

    private void drawCellBorder(Canvas canvas, float width, float height) {
        drawCellEdges(canvas, width, height, Color.BLACK);
    }

    /**
     * Draws each enabled edge as a line of the scaled border width, then restores FILL so later
     * fills are not stroked.
     */
    private void drawCellEdges(Canvas canvas, float width, float height, int color) {
        float borderWidth = getDesignBorderWidth(width, height);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(color);
        // 线条居中落在边上，向内偏移半个线宽，保证整条边框都在视图内
        float offset = borderWidth * 0.5f;
        if (drawTopBorder) {
            canvas.drawLine(0, offset, width, offset, paint);
        }
        if (drawBottomBorder) {
            float y = height - offset;
            canvas.drawLine(0, y, width, y, paint);
        }
        if (drawLeftBorder) {
            canvas.drawLine(offset, 0, offset, height, paint);
        }
        if (drawRightBorder) {
            float x = width - offset;
            canvas.drawLine(x, 0, x, height, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Scales the 0.5 dp design border by how much larger the cell is than the 56x29 dp reference,
     * using the smaller axis ratio. At density 2 a 224x116 px view gives ratios 2 and 2, so the
     * stroke is 2 × 1 px = 2 px; the result is never below 1 px.
     */
    private float getDesignBorderWidth(float width, float height) {
        float designScaleX = width / dp(DESIGN_CELL_WIDTH_DP);
        float designScaleY = height / dp(DESIGN_CELL_HEIGHT_DP);
        float designScale = Math.min(designScaleX, designScaleY);
        return Math.max(1f, designScale * dp(DESIGN_BORDER_WIDTH_DP));
    }

    /**
     * Title, value and unit come from the code tables; a one-by-one cell uses the scaled design
     * layout, and every larger size uses the proportional multi-cell layout.
     */
    private void drawNormal(Canvas canvas, float width, float height) {
        String title = displayName(item);
        String value = sampleValue(item);
        String unit = sampleUnit(item);
        if (cellSize == BB50CellSize.ONE_BY_ONE) {
            drawNormalOneByOne(canvas, width, height, title, value, unit);
        } else {
            drawNormalMultiCell(canvas, width, height, title, value, unit);
        }
    }

    /**
     * 多格 normal：标题按可用宽度缩小字号，数值与竖排单位作为整体居中，并保留左右安全内边距。
     */
    private void drawNormalMultiCell(Canvas canvas, float width, float height, String title, String value, String unit) {
        // The flag named verticalMultiCell is true only for TWO_BY_ONE; it enlarges the title
        // (0.22 × height instead of 0.16) and lowers its baseline (0.25 instead of 0.18).
        boolean verticalMultiCell = cellSize == BB50CellSize.TWO_BY_ONE;
        boolean largeMultiCell = cellSize == BB50CellSize.TWO_BY_TWO;
        Typeface normalFace = normalTypefaceFor(item);
        Typeface valueFace = valueTypefaceFor(item);
        float firstSize = verticalMultiCell ? 0.22f * height : 0.16f * height;
        // The title may use the full width minus an 8% margin on each side, clamped to zero.
        float firstWidth = Math.max(0f, width - width * 0.08f * 2f);
        float firstTextSize = fitTextSize(title, firstSize, firstWidth, normalFace);
        drawText(canvas, title, width * 0.5f, verticalMultiCell ? 0.25f * height : 0.18f * height, firstTextSize, Color.BLACK, Paint.Align.CENTER, normalFace);

        // Target line around which the value's glyph box is vertically centered, not the final
        // baseline.
        float valueBaseline = verticalMultiCell ? 0.70f * height : 0.68f * height;
        float unitSize = largeMultiCell ? 0.16f * height : 0.17f * height;
        // For code 0x0901 (2305) the stacked unit size is overridden: 0.085 × height in
        // ONE_BY_TWO, 0.15 × height in the two-wide sizes.
        if (isKcalMetric(item)) {
            if (cellSize == BB50CellSize.ONE_BY_TWO) {
                unitSize = 0.085f * height;
            } else if (cellSize == BB50CellSize.TWO_BY_ONE || cellSize == BB50CellSize.TWO_BY_TWO) {
                unitSize = 0.15f * height;
            }
        }

        // Gap between value and unit is 1.2% of the width, at least 1 px.
        float unitGap = Math.max(1f, width * 0.012f);
        float blockInset = verticalMultiCell ? width * 0.08f : width * 0.10f;
        float unitWidth = measureVerticalUnitWidth(unit, unitSize, normalFace);
        // Room left for the value after both insets, the gap and the widest unit character;
        // clamped at zero.
        float availableValueWidth = Math.max(0f, width - blockInset * 2f - unitGap - unitWidth);
        float valueSize = largeMultiCell ? 0.64f * height : 0.62f * height;
        paint.setTypeface(valueFace);
        paint.setTextSize(valueSize);
        float valueWidth = paint.measureText(value);
        // Shrinks proportionally: a 200 px wide value with 150 px available at size 62 becomes
        // size 46.5. The text is re-measured because width does not scale exactly with size; the
        // floor is NORMAL_TITLE_SIZE_SP.
        if (valueWidth > availableValueWidth && valueWidth > 0f) {
            valueSize = Math.max(NORMAL_TITLE_SIZE_SP, valueSize * availableValueWidth / valueWidth);
            paint.setTextSize(valueSize);
            valueWidth = paint.measureText(value);
        }

        float blockWidth = valueWidth + unitGap + unitWidth;
        // Centers value plus unit as one block, but never starts left of the inset; an over-wide
        // block therefore spills to the right.
        float blockX = Math.max(blockInset, (width - blockWidth) * 0.5f);
        Paint.FontMetrics valueMetrics = paint.getFontMetrics();
        // Ascent is negative, so this moves the baseline down by half the glyph box and centers it
        // on the target line; ascent -40 and descent 10 put the baseline 15 px below it.
        float valueY = valueBaseline - (valueMetrics.ascent + valueMetrics.descent) * 0.5f;
        drawText(canvas, value, blockX + valueWidth * 0.5f, valueY, valueSize, Color.BLACK, Paint.Align.CENTER, valueFace);
        // drawVerticalUnit measures the value with whatever Paint holds, which here is still the
        // value typeface and size set by the drawText call just above.
        drawVerticalUnit(canvas, unit, value, blockX + valueWidth + unitGap + unitWidth * 0.5f, valueY, unitSize, normalFace);
    }

    /**
     * Returns the preferred size, reduced proportionally when the text would exceed
     * availableWidth, and never below NORMAL_TITLE_SIZE_SP. Non-positive inputs return the floor
     * directly; text 120 px wide at size 20 with 90 px available gives 15.
     */
    private float fitTextSize(String text, float preferredSize, float availableWidth, Typeface typeface) {
        if (preferredSize <= 0f || availableWidth <= 0f) {
            return NORMAL_TITLE_SIZE_SP;
        }
        paint.setTypeface(typeface);
        paint.setTextSize(preferredSize);
        String content = text == null ? "" : text;
        float contentWidth = paint.measureText(content);
        float fittedSize = preferredSize;
        if (contentWidth > availableWidth && contentWidth > 0f) {
            fittedSize = preferredSize * (availableWidth / contentWidth);
        }
        return Math.max(NORMAL_TITLE_SIZE_SP, fittedSize);
    }

    /**
     * Lays everything out in 56x29 dp design coordinates with sp text sizes under one canvas
     * scale. Width and height scale independently, so text stretches when the cell's aspect ratio
     * differs from the design.
     */
    private void drawNormalOneByOne(Canvas canvas, float width, float height, String title, String value, String unit) {
        float designWidth = dp(DESIGN_CELL_WIDTH_DP);
        float designHeight = dp(DESIGN_CELL_HEIGHT_DP);
        // Returns before canvas.save, so save and restore stay paired.
        if (designWidth <= 0f || designHeight <= 0f) {
            return;
        }
        canvas.save();
        // normal 样式整体按 56x29dp 设计稿缩放。
        canvas.scale(width / designWidth, height / designHeight);

        float unitGap = dp(0.5f);
        float titleSize = sp(NORMAL_TITLE_SIZE_SP);
        float valueSize = sp(NORMAL_VALUE_SIZE_SP);
        float unitSize = sp(5f);
        Typeface normalFace = normalTypefaceFor(item);
        Typeface valueFace = valueTypefaceFor(item);

        paint.setTypeface(normalFace);
        paint.setTextSize(titleSize);
        Paint.FontMetrics titleMetrics = paint.getFontMetrics();
        // Places the top of the title's ascent 1 dp below the cell top.
        float titleY = dp(1f) - titleMetrics.ascent;
        drawText(canvas, title, designWidth * 0.5f, titleY, titleSize, Color.BLACK, Paint.Align.CENTER, normalFace);

        // Value area runs from 0.5 dp under the title's descent to 1.5 dp above the bottom, and
        // its midpoint becomes the vertical center of the value.
        float titleBottom = titleY + titleMetrics.descent;
        float innerTop = titleBottom + dp(0.5f);
        float innerBottom = designHeight - dp(1.5f);
        float centerBaseline = (innerTop + innerBottom) * 0.5f;

        float unitWidth = measureVerticalUnitWidth(unit, unitSize, normalFace);
        // Only one inset is subtracted from the width, so the value may grow until it leaves a 3
        // dp margin in total.
        float blockInset = dp(3f);
        // 字段过长时先主动等比缩小，避免绘制后越过右侧分隔线。
        float availableValueWidth = Math.max(0f, designWidth - blockInset - unitGap - unitWidth);
        paint.setTypeface(valueFace);
        paint.setTextSize(valueSize);
        float valueWidth = paint.measureText(value);
        if (valueWidth > availableValueWidth && valueWidth > 0f) {
            valueSize = Math.max(sp(NORMAL_TITLE_SIZE_SP), valueSize * availableValueWidth / valueWidth);
            paint.setTextSize(valueSize);
            valueWidth = paint.measureText(value);
        }

        float blockWidth = valueWidth + unitGap + unitWidth;
        // Plain centering with no minimum inset, unlike the multi-cell layout.
        float blockX = (designWidth - blockWidth) * 0.5f;
        Paint.FontMetrics valueMetrics = paint.getFontMetrics();
        // Same ascent/descent centering as the multi-cell layout, around the middle of the value
        // area.
        float valueBaseline = centerBaseline - (valueMetrics.ascent + valueMetrics.descent) * 0.5f;
        drawText(canvas, value, blockX + valueWidth * 0.5f, valueBaseline, valueSize, Color.BLACK, Paint.Align.CENTER, valueFace);
        float unitX = blockX + valueWidth + unitGap + unitWidth * 0.5f;
        // Unit column center sits right after the value and the 0.5 dp gap.
        drawVerticalUnit(canvas, unit, value, unitX, valueBaseline, unitSize, normalFace);
        // Undoes the design scale so the border is drawn in real pixels.
        canvas.restore();
    }

    private Typeface normalTypefaceFor(PageCode pageCode) {
        return isDefaultTypefaceMetric(pageCode) ? Typeface.DEFAULT : normalTypeface;
    }

    private Typeface valueTypefaceFor(PageCode pageCode) {
        return isDefaultTypefaceMetric(pageCode) ? Typeface.DEFAULT : valueTypeface;
    }

    /**
     * Code 0x0807 (2055) is drawn in the platform default typeface for both title and value.
     */
    private boolean isDefaultTypefaceMetric(PageCode pageCode) {
        return pageCode != null && pageCode.getCode() == 0x0807;
    }

    private boolean isKcalMetric(PageCode pageCode) {
        return pageCode != null && pageCode.getCode() == 0x0901;
    }

    /**
     * Width of a vertically stacked unit, which is its widest single character; null or empty
     * gives 0.
     */
    private float measureVerticalUnitWidth(String unit, float fontSize, Typeface typeface) {
        String value = unit == null ? "" : unit;
        paint.setTypeface(typeface);
        paint.setTextSize(fontSize);
        float result = 0f;
        for (int i = 0; i < value.length(); i++) {
            result = Math.max(result, paint.measureText(String.valueOf(value.charAt(i))));
        }
        return result;
    }

    /**
     * Converts dp to pixels with the current display density.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Like dp(), but also applies the user's font scale.
     */
    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Fills an accent-colored rectangle from the left edge to splitX, then puts title and value
     * over it and AVG/MAX figures or the unit to its right. The frame is 120 or 240 units wide and
     * 62 or 124 tall; splitX is that frame's x mapped onto the view width, so with a 240 px
     * one-by-one view splitX = 94 × 240 / 120 = 188 px.
     */
    private void drawProgress(Canvas canvas, float width, float height) {
        int accent = metricColor(item);
        String title = displayName(item);
        String value = sampleValue(item);
        String unit = sampleUnit(item);
        String averageMax = progressAverageMax(item, cellSize);

        float designWidth = cellSize == BB50CellSize.ONE_BY_ONE || cellSize == BB50CellSize.ONE_BY_TWO ? 120f : 240f;
        float designHeight = cellSize == BB50CellSize.ONE_BY_TWO || cellSize == BB50CellSize.TWO_BY_TWO ? 124f : 62f;
        // One-by-one shows no AVG/MAX; the unit is stacked in the strip right of the accent.
        if (cellSize == BB50CellSize.ONE_BY_ONE) {
            float splitX = 94f * width / designWidth;
            paint.setColor(accent);
            canvas.drawRect(0, 0, splitX, height, paint);

            drawText(canvas, title, splitX * 0.5f, height * 0.27f, fitProgressTextSize(title, 15f, 80f, width, height, designWidth, designHeight, normalTypeface), Color.BLACK, Paint.Align.CENTER, normalTypeface);
            float valueSize = fitProgressTextSize(value, 48f, 86f, width, height, designWidth, designHeight, valueTypeface);
            float valueBaseline = height * 0.84f;
            drawText(canvas, value, splitX * 0.49f, valueBaseline, valueSize, Color.BLACK, Paint.Align.CENTER, valueTypeface);
            float unitSize = fitProgressTextSize(unit, 13f, 18f, width, height, designWidth, designHeight, normalTypeface);
            // drawVerticalUnit reads the value's bounds from Paint, so it is reset to the value
            // typeface and size first.
            paint.setTypeface(valueTypeface);
            paint.setTextSize(valueSize);
            drawVerticalUnit(canvas, unit, value, splitX + (width - splitX) * 0.5f, valueBaseline, unitSize);
            return;
        }

        float splitX;
        // Accent width: 64/120 of the width for ONE_BY_TWO, 140/240 for TWO_BY_TWO, 130/240 for
        // the remaining size.
        if (cellSize == BB50CellSize.ONE_BY_TWO) {
            splitX = 64f * width / designWidth;
        } else {
            splitX = cellSize == BB50CellSize.TWO_BY_TWO ? 140f * width / designWidth : 130f * width / designWidth;
        }
        paint.setColor(accent);
        canvas.drawRect(0, 0, splitX, height, paint);

        float valueX = cellSize == BB50CellSize.ONE_BY_TWO ? splitX * 0.5f : splitX * 0.48f;
        // Only TWO_BY_TWO left-aligns the title near the accent's left edge; the others center it
        // over the value.
        float titleX = cellSize == BB50CellSize.TWO_BY_TWO ? splitX * 0.08f : valueX;
        float titleBaseline = cellSize == BB50CellSize.ONE_BY_TWO ? height * 0.24f : height * 0.25f;
        float valueBaseline = cellSize == BB50CellSize.ONE_BY_TWO ? height * 0.82f : height * 0.82f;
        Paint.Align titleAlign = cellSize == BB50CellSize.TWO_BY_TWO ? Paint.Align.LEFT : Paint.Align.CENTER;
        drawText(canvas, title, titleX, titleBaseline, fitProgressTextSize(title, 15f, 120f, width, height, designWidth, designHeight, normalTypeface), Color.BLACK, titleAlign, normalTypeface);
        float rightX = splitX + (width - splitX) * 0.5f;
        // In the tall narrow cell the AVG/MAX label and figures sit in the upper half; otherwise
        // the figures sit lower at 0.72 × height.
        if (cellSize == BB50CellSize.ONE_BY_TWO) {
            drawText(canvas, "AVG/MAX", rightX, height * 0.27f, fitProgressTextSize("AVG/MAX", 15f, 44f, width, height, designWidth, designHeight, normalTypeface), Color.BLACK, Paint.Align.CENTER, normalTypeface);
            drawText(canvas, averageMax, rightX, height * 0.43f, fitProgressTextSize(averageMax, 20f, 52f, width, height, designWidth, designHeight, valueTypeface), Color.BLACK, Paint.Align.CENTER, valueTypeface);
        } else {
            drawText(canvas, "AVG/MAX", rightX, height * 0.34f, fitProgressTextSize("AVG/MAX", 15f, 44f, width, height, designWidth, designHeight, normalTypeface), Color.BLACK, Paint.Align.CENTER, normalTypeface);
            float averageMaxFit = fitProgressTextSize(averageMax, cellSize == BB50CellSize.TWO_BY_TWO ? 28f : 24f, cellSize == BB50CellSize.TWO_BY_TWO ? 120f : 100f, width, height, designWidth, designHeight, valueTypeface);
            drawText(canvas, averageMax, rightX, height * 0.72f, averageMaxFit, Color.BLACK, Paint.Align.CENTER, valueTypeface);
        }
        // Value box per size, in design units: maximum width as the width limit and maximum height
        // as the preferred text size.
        float maxValueWidth = cellSize == BB50CellSize.ONE_BY_TWO ? 60f : cellSize == BB50CellSize.TWO_BY_TWO ? 140f : 123f;
        float maxValueHeight = cellSize == BB50CellSize.ONE_BY_TWO ? 60f : cellSize == BB50CellSize.TWO_BY_TWO ? 90f : 48f;
        float valueFit = fitProgressTextSize(value, maxValueHeight, maxValueWidth, width, height, designWidth, designHeight, valueTypeface);
        drawText(canvas, value, valueX, valueBaseline, valueFit, Color.BLACK, Paint.Align.CENTER, valueTypeface);
        // TWO_BY_TWO stacks the unit just inside the accent's right edge; other sizes show a unit
        // only when it is "w" in any case, drawn as "W". Every other unit is left out.
        if (cellSize == BB50CellSize.TWO_BY_TWO) {
            float unitSize = fitProgressTextSize(unit, 18f, 20f, width, height, designWidth, designHeight, normalTypeface);
            paint.setTypeface(valueTypeface);
            paint.setTextSize(valueFit);
            drawVerticalUnit(canvas, unit, value, splitX - 0.035f * width, valueBaseline, unitSize);
        } else if ("w".equalsIgnoreCase(unit)) {
            drawText(canvas, "W", splitX * 0.86f, valueBaseline, fitProgressTextSize("W", 13f, 20f, width, height, designWidth, designHeight, normalTypeface), Color.BLACK, Paint.Align.CENTER, normalTypeface);
        }
    }

    /**
     * Scales design sp and dp sizes by the smaller ratio of view size to the dp frame and shrinks
     * text wider than the scaled maximum width. With a 120x62 frame and a view of dp(240) by
     * dp(62) the scale is min(2, 1) = 1. The floor is the scaled title size.
     */
    private float fitProgressTextSize(String text, float designSizeSp, float designMaxWidthDp, float width, float height, float designWidthDp, float designHeightDp, Typeface typeface) {
        float scale = Math.min(width / dp(designWidthDp), height / dp(designHeightDp));
        float preferred = sp(designSizeSp) * scale;
        float minimum = sp(NORMAL_TITLE_SIZE_SP) * scale;
        float maxWidth = dp(designMaxWidthDp) * scale;
        paint.setTypeface(typeface);
        paint.setTextSize(preferred);
        String content = text == null ? "" : text;
        float contentWidth = paint.measureText(content);
        float fitted = preferred;
        if (contentWidth > maxWidth && contentWidth > 0f) {
            fitted = preferred * (maxWidth / contentWidth);
        }
        return Math.max(minimum, fitted);
    }

    /**
     * One-by-one falls back to the normal layout; TWO_BY_ONE uses bars, ONE_BY_TWO an arc layout,
     * and any other size the large arc layout.
     */
    private void drawRing(Canvas canvas, float width, float height) {
        if (cellSize == BB50CellSize.ONE_BY_ONE) {
            drawNormal(canvas, width, height);
            return;
        }
        if (cellSize == BB50CellSize.TWO_BY_ONE) {
            drawRingBarLayout(canvas, width, height);
            return;
        }
        if (cellSize == BB50CellSize.ONE_BY_TWO) {
            drawRingVerticalLayout(canvas, width, height);
            return;
        }
        drawRingLargeLayout(canvas, width, height);
    }

    /**
     * Draws the gear graphic in a 120- or 240-wide, 62- or 124-tall frame; only the three larger
     * sizes add a left-aligned title, at a position per size.
     */
    private void drawGear(Canvas canvas, float width, float height) {
        float designWidth = cellSize == BB50CellSize.TWO_BY_ONE || cellSize == BB50CellSize.TWO_BY_TWO ? 240f : 120f;
        float designHeight = cellSize == BB50CellSize.ONE_BY_TWO || cellSize == BB50CellSize.TWO_BY_TWO ? 124f : 62f;
        drawGearReference(canvas, width, height, designWidth, designHeight);

        if (cellSize == BB50CellSize.TWO_BY_ONE) {
            drawRingTextTopFitted(canvas, displayName(item), 90f, 1f, 15f, 60f, designWidth, designHeight, width, height, Paint.Align.LEFT, normalTypeface);
        } else if (cellSize == BB50CellSize.ONE_BY_TWO) {
            drawRingTextTopFitted(canvas, displayName(item), 30f, 6f, 15f, 60f, designWidth, designHeight, width, height, Paint.Align.LEFT, normalTypeface);
        } else if (cellSize == BB50CellSize.TWO_BY_TWO) {
            drawRingTextTopFitted(canvas, displayName(item), 90f, 9f, 15f, 60f, designWidth, designHeight, width, height, Paint.Align.LEFT, normalTypeface);
        }
    }

    /**
     * A one-by-one cell for code 2817 uses the normal one-by-one layout; the other sizes each have
     * their own curve layout.
     */
    private void drawCurve(Canvas canvas, float width, float height) {
        if (cellSize == BB50CellSize.ONE_BY_ONE) {
            if (isSpeedMetric(item)) {
                drawNormalOneByOne(canvas, width, height, displayName(item), sampleValue(item), sampleUnit(item));
                return;
            }
            drawCurveOneByOne(canvas, width, height);
            return;
        }
        if (cellSize == BB50CellSize.TWO_BY_ONE) {
            drawCurveTwoByOne(canvas, width, height);
            return;
        }
        if (cellSize == BB50CellSize.ONE_BY_TWO) {
            drawCurveOneByTwo(canvas, width, height);
            return;
        }
        drawCurveTwoByTwo(canvas, width, height);
    }

    /**
     * One-by-one curve cells show text only and no curve: a centered title, the value at the left
     * edge, and a unit only for the two metric checks. The 2817 unit is stacked per character, and
     * power units are upper-cased on one line.
     */
    private void drawCurveOneByOne(Canvas canvas, float width, float height) {
        boolean speedMetric = isSpeedMetric(item);
        boolean powerMetric = isPowerMetric(item);
        drawRingTextTopFitted(canvas, displayName(item), 60f, 0f, 15f, 60f, 120f, 62f, width, height, Paint.Align.CENTER, normalTypeface);
        drawRingTextTopFitted(canvas, sampleValue(item), 0f, 0f, 48f, 67f, 120f, 62f, width, height, Paint.Align.LEFT, valueTypeface);
        if (speedMetric) {
            drawVerticalTextTop(canvas, sampleUnit(item), 74f, 7f, 11f, 6f, 120f, 62f, width, height, normalTypeface);
        } else if (powerMetric) {
            drawRingTextTopFitted(canvas, sampleUnit(item).toUpperCase(), 71f, 7f, 11f, 8f, 120f, 62f, width, height, Paint.Align.LEFT, normalTypeface);
        }
    }

    private void drawCurveTwoByOne(Canvas canvas, float width, float height) {
        boolean speedMetric = isSpeedMetric(item);
        boolean powerMetric = isPowerMetric(item);
        // These two numbers are passed in the maximum-width slot of drawRingTextTopFitted, so they
        // cap how wide the value and the AVG/MAX text may get.
        float valueTop = speedMetric ? 56f : isCadenceMetric(item) ? 32f : 48f;
        float averageTop = speedMetric ? 51f : isCadenceMetric(item) ? 39f : 45f;
        // The AVG/MAX string, slash included, is drawn as one line at the top left.
        drawRingTextTopFitted(canvas, curveAverageMax(item), 4f, 2f, 16f, averageTop, 240f, 62f, width, height, Paint.Align.LEFT, valueTypeface);
        drawRingTextTopFitted(canvas, sampleValue(item), 0f, 20f, 40f, valueTop, 240f, 62f, width, height, Paint.Align.LEFT, valueTypeface);
        if (speedMetric) {
            drawVerticalTextTop(canvas, sampleUnit(item), 59.5f, 7f, 9f, 5f, 240f, 62f, width, height, normalTypeface);
        } else if (powerMetric) {
            drawRingTextTopFitted(canvas, sampleUnit(item).toUpperCase(), 48f, 26f, 11f, 7f, 240f, 62f, width, height, Paint.Align.LEFT, normalTypeface);
        }
        // Curve box occupies x 76..240 and y 4..62.09 of the 240x62 frame, scaled per axis to the
        // view.
        float curveX = 76f * width / 240f;
        float curveWidth = 164f * width / 240f;
        float curveY = 4f * height / 62f;
        float curveHeight = 58.09f * height / 62f;
        drawCurveArea(canvas, curveX, curveY, curveWidth, curveHeight, metricColor(item));
    }

    /**
     * Labels AVG: and MAX: on the left with the split figures stacked next to them, the current
     * value to the right, and the curve across the lower part (y 50..123 of 124).
     */
    private void drawCurveOneByTwo(Canvas canvas, float width, float height) {
        boolean speedMetric = isSpeedMetric(item);
        boolean powerMetric = isPowerMetric(item);
        // X position, left edge and width limit of the value depend on which metric check matches,
        // so differently sized values line up with the labels.
        float valueX = speedMetric ? 33f : powerMetric ? 35f : 36f;
        float valueLeft = speedMetric ? 61f : isCadenceMetric(item) ? 87f : powerMetric ? 65f : 72f;
        float valueTop = isCadenceMetric(item) ? 7f : 3f;
        float valueMaxWidth = speedMetric ? 50f : isCadenceMetric(item) ? 29f : 44f;
        drawRingTextTopFitted(canvas, "AVG:", 4f, 4f, 12f, 17f, 120f, 124f, width, height, Paint.Align.LEFT, normalTypeface);
        drawRingTextTopFitted(canvas, "MAX:", 4f, 23f, 12f, 19f, 120f, 124f, width, height, Paint.Align.LEFT, normalTypeface);
        // Draws the part before the slash at top 2 and the part after it 19 units lower, each
        // centered on valueX.
        drawStackedTextTopFitted(canvas, curveAverageMax(item), valueX, 2f, 16f, speedMetric ? 23f : 20f, 19f, 120f, 124f, width, height, valueTypeface);
        drawRingTextTopFitted(canvas, sampleValue(item), valueLeft, valueTop, 36f, valueMaxWidth, 120f, 124f, width, height, Paint.Align.LEFT, valueTypeface);
        if (speedMetric) {
            drawVerticalTextTop(canvas, sampleUnit(item), 113.5f, 7f, 8f, 5f, 120f, 124f, width, height, normalTypeface);
        } else if (powerMetric) {
            drawRingTextTopFitted(canvas, sampleUnit(item).toUpperCase(), 110f, 24f, 10f, 6f, 120f, 124f, width, height, Paint.Align.LEFT, normalTypeface);
        }
        float curveX = 1f * width / 120f;
        float curveWidth = 119f * width / 120f;
        float curveY = 50f * height / 124f;
        float curveHeight = 73f * height / 124f;
        drawCurveArea(canvas, curveX, curveY, curveWidth, curveHeight, metricColor(item));
    }

    /**
     * Value at top left, AVG/MAX block at top right, and the curve spanning the full width from 50
     * units down.
     */
    private void drawCurveTwoByTwo(Canvas canvas, float width, float height) {
        boolean speedMetric = isSpeedMetric(item);
        boolean powerMetric = isPowerMetric(item);
        float valueTop = speedMetric ? 52f : isCadenceMetric(item) ? 32f : 46f;
        float avgLeft = speedMetric ? 176f : powerMetric ? 173f : 168f;
        float maxLeft = speedMetric ? 175f : powerMetric ? 173f : 168f;
        float avgTop = speedMetric ? 6f : powerMetric ? 5f : 4f;
        float maxTop = powerMetric ? 22f : 24f;
        float averageX = speedMetric ? 211f : 210f;
        float averageY = speedMetric ? 4f : powerMetric ? 2f : 3f;
        // Here valueTop is passed as the maximum width; the text top is fixed at 2.
        drawRingTextTopFitted(canvas, sampleValue(item), 4f, 2f, 40f, valueTop, 240f, 124f, width, height, Paint.Align.LEFT, valueTypeface);
        if (speedMetric) {
            drawVerticalTextTop(canvas, sampleUnit(item), 63f, 9f, 8f, 5f, 240f, 124f, width, height, normalTypeface);
        } else if (powerMetric) {
            drawRingTextTopFitted(canvas, sampleUnit(item).toUpperCase(), 55f, 24f, 11f, 7f, 240f, 124f, width, height, Paint.Align.LEFT, normalTypeface);
        }
        drawRingTextTopFitted(canvas, "AVG:", avgLeft, avgTop, 12f, 17f, 240f, 124f, width, height, Paint.Align.LEFT, normalTypeface);
        drawRingTextTopFitted(canvas, "MAX:", maxLeft, maxTop, 12f, 19f, 240f, 124f, width, height, Paint.Align.LEFT, normalTypeface);
        drawStackedTextTopFitted(canvas, curveAverageMax(item), averageX, averageY, 16f, speedMetric ? 23f : 20f, 19f, 240f, 124f, width, height, valueTypeface);
        drawCurveArea(canvas, 0f, 50f * height / 124f, width, 75f * height / 124f, metricColor(item));
    }

    /**
     * Splits text at its first slash and draws the two parts centered on leftDp, lineGapDp apart;
     * the second line is drawn even when empty.
     */
    private void drawStackedTextTopFitted(Canvas canvas, String text, float leftDp, float firstTopDp, float sizeDp, float maxWidthDp, float lineGapDp, float designWidthDp, float designHeightDp, float width, float height, Typeface typeface) {
        String[] lines = splitAverageMax(text);
        for (int i = 0; i < lines.length; i++) {
            drawRingTextTopFitted(canvas, lines[i], leftDp, firstTopDp + i * lineGapDp, sizeDp, maxWidthDp, designWidthDp, designHeightDp, width, height, Paint.Align.CENTER, typeface);
        }
    }

    /**
     * Stacks the text one character per line with a gap of 0.92 × sizeDp, each character centered
     * on leftDp; null draws nothing.
     */
    private void drawVerticalTextTop(Canvas canvas, String text, float leftDp, float firstTopDp, float sizeDp, float maxWidthDp, float designWidthDp, float designHeightDp, float width, float height, Typeface typeface) {
        String value = text == null ? "" : text;
        float lineGap = sizeDp * 0.92f;
        for (int i = 0; i < value.length(); i++) {
            drawRingTextTopFitted(canvas, String.valueOf(value.charAt(i)), leftDp, firstTopDp + i * lineGap, sizeDp, maxWidthDp, designWidthDp, designHeightDp, width, height, Paint.Align.CENTER, typeface);
        }
    }

    /**
     * Fills a vertical accent bar and writes the title and value over it. Power metrics get a
     * narrower bar further left; in ONE_BY_ONE it spans x 48..71 of the 120 frame instead of
     * 60..94.
     */
    private void drawZone(Canvas canvas, float width, float height) {
        float designWidth = cellSize == BB50CellSize.TWO_BY_ONE || cellSize == BB50CellSize.TWO_BY_TWO ? 240f : 120f;
        float designHeight = cellSize == BB50CellSize.ONE_BY_TWO || cellSize == BB50CellSize.TWO_BY_TWO ? 124f : 62f;
        boolean power = isPowerMetric(item);
        float diagonalLeft;
        float diagonalTop;
        float diagonalWidth;
        float diagonalHeight;
        float textLeft;
        float textTop;
        float valueLeft;
        float valueTop;
        float valueH;
        float valueMaxWidth;
        if (cellSize == BB50CellSize.ONE_BY_ONE) {
            diagonalLeft = power ? 48f : 60f;
            diagonalTop = 0f;
            diagonalWidth = power ? 23f : 34f;
            diagonalHeight = 62f;
            textLeft = 31f;
            textTop = 1f;
            valueLeft = 47f;
            valueTop = 15f;
            valueH = 48f;
            valueMaxWidth = 20f;
        } else if (cellSize == BB50CellSize.TWO_BY_ONE) {
            diagonalLeft = power ? 96f : 139f;
            diagonalTop = 0f;
            diagonalWidth = power ? 43f : 49f;
            diagonalHeight = 62f;
            textLeft = 85f;
            textTop = 3f;
            valueLeft = 105f;
            valueTop = 14f;
            valueH = 48f;
            valueMaxWidth = 20f;
        } else if (cellSize == BB50CellSize.ONE_BY_TWO) {
            diagonalLeft = power ? 49f : 55f;
            diagonalTop = power ? 0f : 1f;
            diagonalWidth = power ? 27f : 36f;
            diagonalHeight = power ? 124f : 122f;
            textLeft = 33f;
            textTop = 22f;
            valueLeft = 47f;
            valueTop = 48f;
            valueH = 60f;
            valueMaxWidth = 24f;
        } else {
            diagonalLeft = power ? 110f : 131f;
            diagonalTop = 1f;
            diagonalWidth = power ? 44f : 58f;
            diagonalHeight = 122f;
            textLeft = 100f;
            textTop = 8f;
            valueLeft = 112f;
            valueTop = 31f;
            valueH = 90f;
            valueMaxWidth = 36f;
        }

        paint.setColor(metricColor(item));
        // Rectangle corners go through ringX and ringY, so the bar stretches with the view on each
        // axis independently.
        canvas.drawRect(ringX(diagonalLeft, width, designWidth), ringY(diagonalTop, height, designHeight),
                ringX(diagonalLeft + diagonalWidth, width, designWidth), ringY(diagonalTop + diagonalHeight, height, designHeight), paint);
        drawRingTextTopFitted(canvas, displayName(item), textLeft, textTop, 15f, 60f, designWidth, designHeight, width, height, Paint.Align.LEFT, normalTypeface);
        drawRingTextTopFitted(canvas, sampleValue(item), valueLeft, valueTop, valueH, valueMaxWidth, designWidth, designHeight, width, height, Paint.Align.LEFT, valueTypeface);
    }

    /**
     * TWO_BY_ONE ring layout: three horizontal bars from x 9 to 146, 117 and 96 of the 240 frame,
     * the unit as a label, AVG/MAX at the top right, and the value right-aligned at x 231.
     */
    private void drawRingBarLayout(Canvas canvas, float width, float height) {
        String label = ringUnit(item);
        String value = sampleValue(item);
        String averageMax = ringAverageMax(item, cellSize);
        // Bar thickness is 8 design units scaled uniformly by the smaller axis ratio.
        float stroke = 8f * ringScale(width, height, 240f, 62f);
        drawRingTextTopFitted(canvas, label, 6f, 2f, 12f, 14f, 240f, 62f, width, height, Paint.Align.LEFT, normalTypeface);
        drawRingTextTopFitted(canvas, averageMax, 180f, 6f, 19f, 51f, 240f, 62f, width, height, Paint.Align.LEFT, valueTypeface);
        drawRingBar(canvas, ringX(9f, width, 240f), ringX(146f, width, 240f), ringY(25f, height, 62f), COLOR_RED, stroke);
        drawRingBar(canvas, ringX(9f, width, 240f), ringX(117f, width, 240f), ringY(39f, height, 62f), COLOR_YELLOW, stroke);
        drawRingBar(canvas, ringX(9f, width, 240f), ringX(96f, width, 240f), ringY(53f, height, 62f), COLOR_PURPLE, stroke);
        // Code 2827 places the value 4 units lower than the other codes.
        boolean ringSpeed = item != null && item.getCode() == 2827;
        drawRingTextTopFitted(canvas, value, 231f, ringSpeed ? 22f : 18f, 48f, 60f, 240f, 62f, width, height, Paint.Align.RIGHT, valueTypeface);
    }

    /**
     * Three concentric arcs centered at (65, 62) of the 120x124 frame with radii 55, 45 and 35.
     * They start at 90 degrees (straight down on Canvas) and sweep 270 × 0.875 = 236.25 degrees
     * clockwise.
     */
    private void drawRingVerticalLayout(Canvas canvas, float width, float height) {
        String label = ringUnit(item);
        String value = sampleValue(item);
        String averageMax = ringAverageMax(item, cellSize);
        drawRingArcs(canvas, width, height, 120f, 124f, 65f, 62f, 55f, 45f, 35f, 7f, 90f, 270f * 0.875f);
        drawRingTextTopFitted(canvas, label, 102f, 37f, 12f, 14f, 120f, 124f, width, height, Paint.Align.LEFT, normalTypeface);
        drawRingTextTopFitted(canvas, value, 60f, 46f, 48f, 56f, 120f, 124f, width, height, Paint.Align.LEFT, valueTypeface);
        drawRingVerticalStats(canvas, width, height, averageMax, 120f, 124f);
    }

    /**
     * Left column holds AVG and MAX captions with their figures; the arcs on the right, centered
     * at (175, 118), start at 180 degrees (pointing left) and sweep 112.5 degrees clockwise over
     * the top.
     */
    private void drawRingLargeLayout(Canvas canvas, float width, float height) {
        String label = ringUnit(item);
        String value = sampleValue(item);
        String averageMax = ringAverageMax(item, cellSize);
        drawRingTextTopFitted(canvas, label, 9f, 7f, 12f, 14f, 240f, 124f, width, height, Paint.Align.LEFT, normalTypeface);
        String[] avgMax = splitAverageMax(averageMax);
        String metricName = ringMetricLabel(item);
        drawRingTextTopFitted(canvas, "AVG " + metricName, 7f, 32f, 12f, 33f, 240f, 124f, width, height, Paint.Align.LEFT, normalTypeface);
        drawRingTextTopFitted(canvas, avgMax[0], 5f, 47f, 34f, 58f, 240f, 124f, width, height, Paint.Align.LEFT, valueTypeface);
        drawRingTextTopFitted(canvas, "MAX " + metricName, 7f, 80f, 12f, 34f, 240f, 124f, width, height, Paint.Align.LEFT, normalTypeface);
        drawRingTextTopFitted(canvas, avgMax[1], 6f, 93f, 34f, 58f, 240f, 124f, width, height, Paint.Align.LEFT, valueTypeface);
        drawRingArcs(canvas, width, height, 240f, 124f, 175f, 118f, 105f, 80f, 55f, 16f, 180f, 225f * 0.5f);
        drawRingTextTopFitted(canvas, value, 157f, 75f, 58f, 67f, 240f, 124f, width, height, Paint.Align.LEFT, valueTypeface);
    }

    /**
     * Arcs use one uniform scale and are centered inside the view, while text placed with ringX
     * and ringY stretches per axis. Both line up exactly only when the view's aspect ratio matches
     * the design frame: a 480x124 view with a 240x124 frame gets scale 1 and a 120 px horizontal
     * offset.
     */
    private void drawRingArcs(Canvas canvas, float width, float height, float designWidth, float designHeight,
                              float centerDesignX, float centerDesignY, float redDesig, float yellowDesign,
                              float purpleDesign, float stroke, float start, float sweep) {
        float scale = ringScale(width, height, designWidth, designHeight);
        float left = (width - designWidth * scale) * 0.5f + centerDesignX * scale;
        float top = (height - designHeight * scale) * 0.5f + centerDesignY * scale;
        float arcStroke = stroke * scale;
        drawRingArc(canvas, left, top, redDesig * scale, COLOR_RED, arcStroke, start, sweep);
        drawRingArc(canvas, left, top, yellowDesign * scale, COLOR_YELLOW, arcStroke, start, sweep);
        drawRingArc(canvas, left, top, purpleDesign * scale, COLOR_PURPLE, arcStroke, start, sweep);
    }

    /**
     * BUTT caps make the bar end exactly at left and right; the style returns to FILL afterwards.
     */
    private void drawRingBar(Canvas canvas, float left, float right, float y, int color, float stroke) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        canvas.drawLine(left, y, right, y, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Pixels per design unit using the tighter axis, with no dp conversion, so the result depends
     * only on the view's pixel size.
     */
    private float ringScale(float width, float height, float designWidth, float designHeight) {
        return Math.min(width / designWidth, height / designHeight);
    }

    /**
     * Converts design units to pixels with the uniform ring scale, shrinks text wider than the
     * scaled maximum width, and places its top at the per-axis mapped position. With a 120x62
     * frame on a 240x124 view the scale is 2: size 15 becomes 30 px, and text 150 px wide against
     * a 120 px limit drops to 24 px.
     */
    private void drawRingTextTopFitted(Canvas canvas, String text, float leftDp, float topDp, float sizeDp,
                                       float maxWidthDp, float designWidthDp, float designHeightDp,
                                       float width, float height, Paint.Align align, Typeface typeface) {
        float scale = ringScale(width, height, designWidthDp, designHeightDp);
        // The floor is NORMAL_TITLE_SIZE_SP applied directly as a pixel size.
        float preferred = Math.max(NORMAL_TITLE_SIZE_SP, sizeDp * scale);
        float maxWidth = maxWidthDp * scale;
        paint.setTypeface(typeface);
        paint.setTextSize(preferred);
        String content = text == null ? "" : text;
        float actual = paint.measureText(content);
        float fitted = preferred;
        if (actual > maxWidth && actual > 0f) {
            fitted = Math.max(NORMAL_TITLE_SIZE_SP, preferred * maxWidth / actual);
        }
        drawTextTop(canvas, content, ringX(leftDp, width, designWidthDp), ringY(topDp, height, designHeightDp), fitted, Color.BLACK, align, typeface);
    }

    /**
     * Turns a top coordinate into a baseline by subtracting the negative ascent for the size and
     * typeface being drawn.
     */
    private void drawTextTop(Canvas canvas, String text, float x, float topY, float size, int color, Paint.Align align, Typeface typeface) {
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        drawText(canvas, text, x, topY - metrics.ascent, size, color, align, typeface);
    }

    /**
     * Strokes only the arc of a circle with the given center and radius; useCenter false means no
     * wedge lines to the center.
     */
    private void drawRingArc(Canvas canvas, float centerX, float centerY, float radius, int color, float stroke, float start, float sweep) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        RectF rect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(rect, start, sweep, false, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * AVG: and MAX: captions with the two halves of averageMax, placed in the designWidth ×
     * designHeight frame; the x and y parameters receive the view's width and height.
     */
    private void drawRingVerticalStats(Canvas canvas, float x, float y, String averageMax, float designWidth, float designHeight) {
        String[] avg = splitAverageMax(averageMax);
        float titleSize = 12f;
        float valueSize = 19f;
        drawRingTextTopFitted(canvas, "AVG:", 69f, 93f, titleSize, 14f, designWidth, designHeight, x, y, Paint.Align.LEFT, normalTypeface);
        drawRingTextTopFitted(canvas, avg[0], 93f, 89f, valueSize, 23f, designWidth, designHeight, x, y, Paint.Align.LEFT, valueTypeface);
        drawRingTextTopFitted(canvas, "MAX:", 67f, 112f, 10f, 16f, designWidth, designHeight, x, y, Paint.Align.LEFT, normalTypeface);
        drawRingTextTopFitted(canvas, avg[1], 93f, 107f, valueSize, 33f, designWidth, designHeight, x, y, Paint.Align.LEFT, valueTypeface);
    }

    /**
     * Writes "AVG: x" and "MAX: y" left-aligned at x, the second baseline 1.3 × size below the
     * first.
     */
    private void drawCurveStats(Canvas canvas, float x, float topY, String averageMax, float size) {
        String[] avg = splitAverageMax(averageMax);
        float gap = size * 1.3f;
        drawText(canvas, "AVG: " + avg[0], x, topY, size, Color.BLACK, Paint.Align.LEFT, normalTypeface);
        drawText(canvas, "MAX: " + avg[1], x, topY + gap, size, Color.BLACK, Paint.Align.LEFT, normalTypeface);
    }

    /**
     * Same two lines as drawCurveStats, right-aligned so they end at rightX.
     */
    private void drawCurveStatsRight(Canvas canvas, float rightX, float topY, String averageMax, float size) {
        String[] avg = splitAverageMax(averageMax);
        float gap = size * 1.3f;
        drawText(canvas, "AVG: " + avg[0], rightX, topY, size, Color.BLACK, Paint.Align.RIGHT, normalTypeface);
        drawText(canvas, "MAX: " + avg[1], rightX, topY + gap, size, Color.BLACK, Paint.Align.RIGHT, normalTypeface);
    }

    /**
     * Draws the unit upper-cased and centered on centerX; a null or empty unit draws nothing.
     */
    private void drawInlineUnit(Canvas canvas, String unit, float centerX, float baseline, float fontSize) {
        String text = unit == null ? "" : unit.toUpperCase();
        if (text.length() == 0) {
            return;
        }
        drawText(canvas, text, centerX, baseline, fontSize, Color.BLACK, Paint.Align.CENTER, normalTypeface);
    }

    /**
     * Splits at the first slash: "18.5/32.3" gives ["18.5", "32.3"] and "a/b/c" gives ["a",
     * "b/c"]. Without a slash the whole text is the first element and the second is empty, so
     * indices 0 and 1 always exist.
     */
    private String[] splitAverageMax(String averageMax) {
        String value = averageMax == null ? "" : averageMax;
        int slash = value.indexOf('/');
        if (slash < 0) {
            return new String[]{value, ""};
        }
        return new String[]{value.substring(0, slash), value.substring(slash + 1)};
    }

    /**
     * Fixed AVG/MAX pair per progress code; code 2821 uses a different pair in TWO_BY_TWO, and
     * unknown or null items share the default.
     */
    private String progressAverageMax(PageCode pageCode, BB50CellSize size) {
        switch (pageCode == null ? 0 : pageCode.getCode()) {
            case 2821:
                return size == BB50CellSize.TWO_BY_TWO ? "18.5/32.3" : "23.7/34.2";
            case 2822:
                return "82/101";
            case 2823:
                return "142/233";
            case 2824:
                return "139/182";
            default:
                return "18.5/32.3";
        }
    }

    /**
     * Fixed AVG/MAX pair per ring code; code 2827 varies across TWO_BY_TWO, ONE_BY_TWO and other
     * sizes.
     */
    private String ringAverageMax(PageCode pageCode, BB50CellSize size) {
        switch (pageCode == null ? 0 : pageCode.getCode()) {
            case 2827:
                return size == BB50CellSize.TWO_BY_TWO ? "18.5/39.6" : size == BB50CellSize.ONE_BY_TWO ? "19.3/30.1" : "19.3/29.7";
            case 2828:
                return "82/101";
            case 2829:
                return "143/223";
            case 2830:
                return "142/182";
            default:
                return "19.3/30.1";
        }
    }

    /**
     * Upper-cased unit used as the ring label; an empty unit stays empty.
     */
    private String ringUnit(PageCode pageCode) {
        String unit = sampleUnit(pageCode);
        return unit == null ? "" : unit.toUpperCase();
    }

    /**
     * Short caption after AVG and MAX in the large ring layout; every other code, including null,
     * gets SPEED.
     */
    private String ringMetricLabel(PageCode pageCode) {
        switch (pageCode == null ? 0 : pageCode.getCode()) {
            case 2828:
                return "CAD";
            case 2829:
                return "PWR";
            case 2830:
                return "HR";
            default:
                return "SPEED";
        }
    }

    /**
     * Fixed AVG/MAX pair per curve code, with one shared default.
     */
    private String curveAverageMax(PageCode pageCode) {
        switch (pageCode == null ? 0 : pageCode.getCode()) {
            case 2818:
                return "82/101";
            case 2819:
                return "174/249";
            case 2820:
                return "142/182";
            default:
                return "19.3/29.7";
        }
    }

    /**
     * Groups codes into three accent colors; any other code, and a null item, gets COLOR_RED.
     */
    private int metricColor(PageCode pageCode) {
        switch (pageCode == null ? 0 : pageCode.getCode()) {
            case 2818:
            case 2822:
            case 2828:
                return Color.rgb(92, 184, 205);
            case 2819:
            case 2823:
            case 2826:
            case 2829:
                return Color.rgb(144, 190, 100);
            case 2820:
            case 2824:
            case 2825:
            case 2830:
                return Color.rgb(228, 182, 82);
            default:
                return COLOR_RED;
        }
    }

    /**
     * True for the four codes that take the power-specific positions and upper-cased inline units
     * in the curve and zone layouts.
     */
    private boolean isPowerMetric(PageCode pageCode) {
        int code = pageCode == null ? 0 : pageCode.getCode();
        return code == 2819 || code == 2823 || code == 2826 || code == 2829;
    }

    private boolean isSpeedMetric(PageCode pageCode) {
        return (pageCode == null ? 0 : pageCode.getCode()) == 2817;
    }

    private boolean isCadenceMetric(PageCode pageCode) {
        return (pageCode == null ? 0 : pageCode.getCode()) == 2818;
    }

    /**
     * Fills a closed polygon inside the given box: from the bottom-left corner up to 58% of the
     * height from the top, through six fixed peaks and troughs, to 32% at the right edge, then
     * down to the bottom-right corner. In a 100 px tall box the first peak sits 25 px below the
     * top.
     */
    private void drawCurveArea(Canvas canvas, float x, float topY, float width, float height, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(x, topY + height);
        path.lineTo(x, topY + height * 0.58f);
        path.lineTo(x + width * 0.12f, topY + height * 0.25f);
        path.lineTo(x + width * 0.25f, topY + height * 0.78f);
        path.lineTo(x + width * 0.39f, topY + height * 0.42f);
        path.lineTo(x + width * 0.55f, topY + height * 0.68f);
        path.lineTo(x + width * 0.72f, topY + height * 0.18f);
        path.lineTo(x + width * 0.86f, topY + height * 0.52f);
        path.lineTo(x + width, topY + height * 0.32f);
        path.lineTo(x + width, topY + height);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws two reference blocks and then a row of 13 rounded bars whose tops step up while their
     * bottoms stay level. One bar is colored as the accent: the last one for ONE_BY_ONE and index
     * 7 for every other size. Only TWO_BY_TWO uses the wider spacing and taller bars.
     */
    private void drawGearReference(Canvas canvas, float width, float height, float designWidth, float designHeight) {
        boolean multiGear = cellSize == BB50CellSize.TWO_BY_TWO;
        float left;
        float top;
        if (cellSize == BB50CellSize.ONE_BY_ONE) {
            left = 3f;
            top = 20f;
            drawGearRect(canvas, 3f, 2f, 10f, 30f, COLOR_LIGHT_BAR, width, height, designWidth, designHeight);
            drawGearRect(canvas, 3f + 12f, 2f, 10f, 24f, COLOR_RED_ACCENT, width, height, designWidth, designHeight);
        } else if (cellSize == BB50CellSize.TWO_BY_ONE) {
            left = 123f;
            top = 18f;
            drawGearRect(canvas, 6f, 22f, 16f, 38f, COLOR_LIGHT_BAR, width, height, designWidth, designHeight);
            drawGearRect(canvas, 6f + 20f, 22f + 14f, 16f, 24f, COLOR_RED_ACCENT, width, height, designWidth, designHeight);
        } else if (cellSize == BB50CellSize.ONE_BY_TWO) {
            left = 4f;
            top = 79f;
            drawGearRect(canvas, 5f, 42f, 16f, 38f, COLOR_LIGHT_BAR, width, height, designWidth, designHeight);
            drawGearRect(canvas, 5f + 20f, 42f, 16f, 24f, COLOR_RED_ACCENT, width, height, designWidth, designHeight);
        } else {
            left = 56f;
            top = 51f;
            drawGearRect(canvas, 4f, 54f, 16f, 64f, COLOR_LIGHT_BAR, width, height, designWidth, designHeight);
            drawGearRect(canvas, 4f + 20f, 78f, 16f, 40f, COLOR_RED_ACCENT, width, height, designWidth, designHeight);
        }

        // xs, yOffsets and heights must all hold 13 entries, because the loop indexes them
        // together.
        float[] xs = multiGear ? new float[]{0f, 14f, 28f, 42f, 56f, 70f, 84f, 98f, 112f, 126f, 140f, 154f, 168f}
                : new float[]{0f, 9f, 18f, 27f, 36f, 45f, 54f, 63f, 72f, 81f, 90f, 99f, 108f};
        // Each offset plus its height is constant, about 42 units (70.46 for TWO_BY_TWO): 16 + 26
        // = 42 and 0 + 42 = 42, so every bar's bottom lines up.
        float[] yOffsets = multiGear
                ? new float[]{26.275f, 23.887f, 21.498f, 20.303f, 17.914f, 15.525f, 13.137f, 11.943f, 8.359f, 7.166f, 4.777f, 1.195f, 0f}
                : new float[]{16f, 14f, 13f, 12f, 11f, 9f, 8f, 7f, 5f, 4f, 3f, 1f, 0f};
        float[] heights = multiGear
                ? new float[]{44.19f, 46.58f, 48.97f, 50.16f, 52.55f, 54.94f, 57.33f, 58.52f, 62.1f, 63.3f, 65.69f, 69.27f, 70.46f}
                : new float[]{26f, 28f, 29f, 30f, 31f, 33f, 34f, 35f, 37f, 38f, 39f, 41f, 42f};
        float barWidth = multiGear ? 10f : 6f;
        // An index of 12 highlights the tallest bar.
        int activeIndex = cellSize == BB50CellSize.ONE_BY_ONE ? 12 : 7;
        for (int i = 0; i < xs.length; i++) {
            int color = i == activeIndex ? COLOR_RED_ACCENT : COLOR_LIGHT_BAR;
            drawGearRect(canvas, left + xs[i], top + yOffsets[i], barWidth, heights[i], color, width, height, designWidth, designHeight);
        }
    }

    /**
     * Maps a design rectangle onto the view per axis and fills it with rounded corners in the
     * given color.
     */
    private void drawGearRect(Canvas canvas, float leftDp, float topDp, float widthDp, float heightDp, int color,
                              float width, float height, float designWidth, float designHeight) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        float left = ringX(leftDp, width, designWidth);
        float top = ringY(topDp, height, designHeight);
        float right = ringX(leftDp + widthDp, width, designWidth);
        float bottom = ringY(topDp + heightDp, height, designHeight);
        // 圆角半径按块宽度选取，宽块固定为 5。
        float radiusDp;
        // Widths up to 6.1 get fully round ends, widths up to 10.1 get 0.5 × width when at least
        // 40 tall and 0.4 × width otherwise: width 10 and height 24 gives radius 4. The x and y
        // radii are scaled separately, so corners turn elliptical when the axes scale differently.
        if (widthDp <= 6.1f) {
            radiusDp = widthDp * 0.5f;
        } else if (widthDp <= 10.1f) {
            radiusDp = heightDp >= 40f ? widthDp * 0.5f : widthDp * 0.4f;
        } else {
            radiusDp = 5f;
        }
        canvas.drawRoundRect(new RectF(left, top, right, bottom),
                width * radiusDp / designWidth,
                radiusDp * height / designHeight,
                paint);
    }

    /**
     * Uses the item-dependent title typeface for the unit characters.
     */
    private void drawVerticalUnit(Canvas canvas, String unit, String value, float x, float baseline, float fontSize) {
        drawVerticalUnit(canvas, unit, value, x, baseline, fontSize, normalTypefaceFor(item));
    }

    private void drawVerticalUnit(Canvas canvas, String unit, String value, float x, float baseline, float fontSize, Typeface typeface) {
        String text = unit == null ? "" : unit;
        if (text.length() == 0) {
            return;
        }
        Rect valueBounds = new Rect();
        String valueText = value == null ? "" : value;
        paint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
        float valueBottom = baseline + valueBounds.bottom;
        paint.setTypeface(typeface);
        paint.setTextSize(fontSize);
        String lastChar = String.valueOf(text.charAt(text.length() - 1));
        Rect lastBounds = new Rect();
        paint.getTextBounds(lastChar, 0, lastChar.length(), lastBounds);
        float lineGap = fontSize * 0.92f;
        float firstBaseline = valueBottom - lastBounds.bottom - (text.length() - 1) * lineGap;
        for (int i = 0; i < text.length(); i++) {
            drawText(canvas, String.valueOf(text.charAt(i)), x, firstBaseline + i * lineGap, fontSize, Color.BLACK, Paint.Align.CENTER, typeface);
        }
    }

    /**
     * Sets every Paint property text drawing depends on, so no earlier helper's state leaks in;
     * null text draws as an empty string.
     */
    private void drawText(Canvas canvas, String text, float x, float baseline, float size, int color, Paint.Align align, Typeface typeface) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(align);
        paint.setTypeface(typeface);
        canvas.drawText(text == null ? "" : text, x, baseline, paint);
    }

    /**
     * Clamps size to maxSize and then raises it to at least NORMAL_TITLE_SIZE_SP.
     */
    private float fitSize(float size, float maxSize) {
        return Math.max(NORMAL_TITLE_SIZE_SP, Math.min(size, maxSize));
    }

    private String safeName(String value) {
        return value == null ? "" : value;
    }

    /**
     * Fixed title per code, several codes sharing one title; any other code falls back to the
     * item's own name, and a null item or name gives an empty string.
     */
    private String displayName(PageCode pageCode) {
        switch (pageCode == null ? 0 : pageCode.getCode()) {
            case 1539: return "vam";
            case 1794: return "\u65f6\u957f";
            case 2563: return "\u6863\u4f4d\u7ec4\u5408";
            case 2568: return "\u53d8\u901f\u6a21\u5f0f";
            case 1033: return "3s\u529f\u7387";
            case 1034: return "10s\u529f\u7387";
            case 1035: return "30s\u529f\u7387";
            case 1036: return "%ftp";
            case 1037: return "IF";
            case 1038: return "NP";
            case 1039: return "TSS";
            case 2817:
            case 2821:
            case 2827: return "\u901f\u5ea6";
            case 2818:
            case 2822:
            case 2828: return "\u8e0f\u9891";
            case 2819:
            case 2823:
            case 2829: return "\u529f\u7387";
            case 2820:
            case 2824:
            case 2830: return "\u5fc3\u7387";
            case 2825: return "\u5fc3\u7387\u533a\u95f4";
            case 2826: return "\u529f\u7387\u533a\u95f4";
            case 2831: return "\u6863\u4f4d\u7ec4\u5408";
            default: return safeName(pageCode == null ? null : pageCode.getName());
        }
    }

    /**
     * Fixed display text per code; unlisted codes and a null item give "25.6".
     */
    private String sampleValue(PageCode pageCode) {
        switch (pageCode == null ? 0 : pageCode.getCode()) {
            case 257: return "25.64";
            case 258: return "21.34";
            case 260: return "28.96";
            case 513: return "88";
            case 514: return "83";
            case 515: return "101";
            case 769: return "156";
            case 770: return "135";
            case 771: return "182";
            case 776: return "4";
            case 1025: return "193";
            case 1026: return "179";
            case 1027: return "245";
            case 1033: return "256";
            case 1034: return "239";
            case 1035: return "212";
            case 1036: return "75";
            case 1037: return "0.88";
            case 1038: return "165";
            case 1039: return "152";
            case 1041: return "4";
            case 1048: return "45-55";
            case 1052: return "1.8";
            case 1053: return "1.6";
            case 1281: return "5.76";
            case 1287: return "2.73";
            case 1537: return "52";
            case 1538: return "1.3";
            case 1539: return "13";
            case 1541: return "152";
            case 1794:
                // Two-wide cells get the longer three-part form, which the matching sampleUnit
                // case pairs with an empty unit.
                return cellSize != BB50CellSize.TWO_BY_ONE && cellSize != BB50CellSize.TWO_BY_TWO ? "02:30" : "02:30:45";
            case 2049: return "11:33";
            case 2050: return "06:35";
            case 2051: return "19:13";
            case 2052: return "23";
            case 2055: return "\u5317";
            case 2056: return "58";
            case 2305: return "1063";
            case 2561: return "1/2";
            case 2562: return "3/12";
            case 2563: return "1-3";
            case 2565:
            case 2566: return "85";
            case 2568: return "m";
            case 2571: return "85";
            case 2818:
            case 2822:
            case 2828: return "88";
            case 2819:
            case 2823: return "155";
            case 2820:
            case 2824: return "157";
            case 2825:
            case 2826: return "4";
            case 2829: return "158";
            case 2830: return "145";
            default: return "25.6";
        }
    }

    /**
     * Fixed unit per code, stacked vertically by most layouts; unlisted codes give an empty
     * string, which drawVerticalUnit skips.
     */
    private String sampleUnit(PageCode pageCode) {
        switch (pageCode == null ? 0 : pageCode.getCode()) {
            case 257:
            case 258:
            case 260: return "kmh";
            case 1281:
            case 1287: return "km";
            case 1541: return "m";
            case 1794:
                return cellSize != BB50CellSize.TWO_BY_ONE && cellSize != BB50CellSize.TWO_BY_TWO ? "H" : "";
            case 2052: return "\u2103";
            case 2305: return "kcal";
            case 1025:
            case 1026:
            case 1027: return "w";
            case 1033:
            case 1034:
            case 1035: return "w";
            case 1036: return "%";
            case 1537: return "m";
            case 1538: return "%";
            case 1539: return "m/h";
            case 2817:
            case 2821: return "kmh";
            case 2818:
            case 2822: return "rpm";
            case 2819:
            case 2823: return "w";
            case 2820:
            case 2824: return "bpm";
            case 2827: return "kmh";
            case 2828: return "rpm";
            case 2829: return "w";
            case 2830: return "bpm";
            default: return "";
        }
    }

    /**
     * Linear mapping of a design x onto the view width with no dp conversion: 60 in a 120 frame on
     * a 300 px view gives 150.
     */
    private float ringX(float dp, float viewWidth, float designWidth) {
        return dp / designWidth * viewWidth;
    }

    /**
     * Vertical counterpart of ringX, scaling independently of the horizontal axis.
     */
    private float ringY(float dp, float viewHeight, float designHeight) {
        return dp / designHeight * viewHeight;
    }
}
