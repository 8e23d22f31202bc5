/*
 * Indicator styles, each carrying an int code from 0 to 2. fromValue scans the constants for a
 * matching code and returns null when none matches, e.g. for 5.
 */
package cn.dradario.apps.ui;

/**
 * 指示器样式
 */
public enum IndicatorStyle {
    None(0),
    Triangle(1),
    Underline(2);

    public final int value;

    IndicatorStyle(int value) {
        this.value = value;
    }

    public static IndicatorStyle fromValue(int value) {
        for (IndicatorStyle style : IndicatorStyle.values()) {
            if (style.value == value) {
                return style;
            }
        }
        return null;
    }
};
