/*
 * Names the four cell footprints on the BB50 page grid, which is at most two columns wide, each
 * with a display label and its column and row spans. The from method maps a template row to the
 * footprint its cells occupy.
 */
package com.mibelix.ibike.module.device.inbike.bb50.pageSet;

public enum BB50CellSize {

    ONE_BY_ONE("1×1", 1, 1),
    TWO_BY_ONE("2×1", 2, 1),
    ONE_BY_TWO("1×2", 1, 2),
    TWO_BY_TWO("2×2", 2, 2);

    private final String label;
    private final int widthSpan;   // 占用的列数
    private final int heightSpan;  // 占用的行数

    BB50CellSize(String label, int widthSpan, int heightSpan) {
        this.label = label;
        this.widthSpan = widthSpan;
        this.heightSpan = heightSpan;
    }

    public String getLabel() { return label; }
    public int getWidthSpan() { return widthSpan; }
    public int getHeightSpan() { return heightSpan; }

    /**
     * 根据这一行的排列方式反推每个格子的尺寸。
     * <p>
     * 一行只有一个格子时宽度为 2，否则为 1；
     * 高度权重大于 1 时高度为 2，否则为 1。
     */
    public static BB50CellSize from(BB50TemplateLayout.Row row) {
        if (row == null) return ONE_BY_ONE;
        // Example: a row with one cell and weight 2, like template 5's first row, gives w=2 and
        // h=2, so TWO_BY_TWO; a row of two cells with weight 1 gives ONE_BY_ONE.
        int w = (row.cellCount == 1) ? 2 : 1;
        // Any weight above 1 counts as two rows, so a chart row of weight 4 also gets height 2.
        int h = row.heightWeight > 1 ? 2 : 1;
        for (BB50CellSize s : values()) {
            if (s.widthSpan == w && s.heightSpan == h) return s;
        }
        return ONE_BY_ONE;
    }
}
