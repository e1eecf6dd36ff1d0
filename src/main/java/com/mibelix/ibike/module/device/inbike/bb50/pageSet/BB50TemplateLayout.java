/*
 * Holds a fixed table of page templates indexed by template id, where each template is an array of
 * rows and each row has a cell count and a height weight. getRows and getCellCount read this table
 * and fall back to template 0 for an unknown id. BB50CellSize derives each cell's footprint from a
 * row.
 */
package com.mibelix.ibike.module.device.inbike.bb50.pageSet;

/**
 * 功能：BB50TemplateLayout — 模板参数表
 * <p>
 * 每个模板是若干行，每行由格子数 cellCount 和高度权重 heightWeight 描述。
 **/
public final class BB50TemplateLayout {

    /**
     * 一行的格子布局。
     */
    public static class Row {
        /** 这一行有几个格子 */
        public final int cellCount;
        /** 高度权重 */
        public final int heightWeight;

        /**
         * Package-private, so rows can only be built within this package.
         */
        Row(int cellCount, int heightWeight) {
            this.cellCount = cellCount;
            this.heightWeight = heightWeight;
        }
    }

    /** 辅助：高度权重为 1 的普通行 */
    private static Row smallRow(int cellCount) { return new Row(cellCount, 1); }
    /** 辅助：高度权重为 2 的大格行 */
    private static Row big(int cellCount) { return new Row(cellCount, 2); }
    /** 辅助：高度权重为 4 的曲线图行 */
    private static Row chart(int cellCount) { return new Row(cellCount, 4); }

    /** 各模板的行定义，下标即模板 id */
    private static final Row[][] TEMPLATES = {
            /* 0 */ { smallRow(2), smallRow(2), smallRow(2), smallRow(2), smallRow(2) },
            /* 1 */ { smallRow(1), smallRow(2), smallRow(2), smallRow(2), smallRow(2) },
            /* 2 */ { smallRow(1), smallRow(1), smallRow(2), smallRow(2), smallRow(2) },
            /* 3 */ { big(2), smallRow(1), smallRow(2), smallRow(2) },
            /* 4 */ { big(2), big(2), smallRow(2) },
            /* 5 */ { big(1), smallRow(1), smallRow(2), smallRow(2) },
            /* 6 */ { smallRow(1), smallRow(1), smallRow(1), smallRow(1), smallRow(1) },
            /* 7 */ { big(1), smallRow(1), smallRow(1), smallRow(1) },
            /* 8 */ { big(1), big(1), smallRow(1) },
            /* 9 */ { chart(1), smallRow(2) },
            /* 10 */ { chart(1), smallRow(2) },
            /* 11 */ { big(1), smallRow(2) },
    };

    private BB50TemplateLayout() {}

    /** 模板总数 */
    public static int getTemplateCount() { return TEMPLATES.length; }

    /** 校验 id 是否合法 */
    public static boolean isValidId(int templateId) {
        return templateId >= 0 && templateId < TEMPLATES.length;
    }

    /** 取指定 id 的行布局；id 非法时返回 0 号模板 */
    public static Row[] getRows(int templateId) {
        // An invalid id such as -1 or 12 gets template 0's rows instead of an exception. The array
        // returned is the table's own row array, not a copy.
        if (!isValidId(templateId)) return TEMPLATES[0];
        return TEMPLATES[templateId];
    }

    /** 取模板里的总格子数 */
    public static int getCellCount(int templateId) {
        // Example: template 3 has a weight-2 row of two cells followed by rows of 1, 2 and 2
        // cells, so getCellCount(3) is 7.
        int total = 0;
        // Template 0 has five rows of two cells each, giving 10; an invalid id also gives 10
        // through the fallback.
        for (Row r : getRows(templateId)) total += r.cellCount;
        return total;
    }
}
