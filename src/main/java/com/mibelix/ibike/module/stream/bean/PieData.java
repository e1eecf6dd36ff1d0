/*
 * Describes one labelled pie slice: a name and its description, a percentage description, the
 * integer value y and a text color string. The constructor sets all five fields, and toString is
 * the only member here that reads them back.
 */
package com.mibelix.ibike.module.stream.bean;

public class PieData {

    /**
     * 名称
     */
    private String name;
    /**
     * 名称描述
     */
    private String nameDes;
    /**
     * 百分比描述
     */
    private String percentDes;
    /**
     * 数值
     */
    private int y;
    /**
     * 文字颜色
     */
    private String textColor;

    @Override
    public String toString() {
        return "PieData{" +
                "name='" + name + '\'' +
                ", nameDes='" + nameDes + '\'' +
                ", percentDes='" + percentDes + '\'' +
                ", y=" + y +
                ", textColor=" + textColor +
                '}';
    }

    public PieData(String name, String nameDes, String percentDes, int y, String textColor) {
        this.name = name;
        this.nameDes = nameDes;
        this.percentDes = percentDes;
        this.y = y;
        this.textColor = textColor;
    }
}
