/*
 * Holds one short text item with its display font size and color, all stored as strings; any
 * parsing into a size or color value is left to the caller.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 短文本类型
 */

public class BriefContentEntity {

    // app上显示字体的大小
    private String appFontSize;
    // 字体颜色
    private String fontColor;
    // 文本内容
    private String textContent;

    /**
     * Returns the size exactly as stored, so a null or non-numeric value passes through unchanged.
     */
    public String getAppFontSize() {
        return appFontSize;
    }

    public void setAppFontSize(String appFontSize) {
        this.appFontSize = appFontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public String toString() {
        // The text is labeled BriefContent, without the Entity suffix, and includes all three
        // fields.
        return "BriefContent{" +
                "appFontSize='" + appFontSize + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", textContent='" + textContent + '\'' +
                '}';
    }
}
