/*
 * Formats a double as text with a DecimalFormat pattern, and uses two fixed decimals when the
 * pattern is empty.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import java.text.DecimalFormat;

/**
 * double浮点类型的数据转换
 */
public class DoubleFormatUtils {
    public static String doubleFormat(double data, String dataFormat) {
        DecimalFormat df;
        if (dataFormat.equals("")) {
            // With "##0.00", 3.14159 becomes "3.14" and 0.5 becomes "0.50"; the 0 before the point
            // keeps a leading zero for values below one.
            df = new DecimalFormat("##0.00");
        } else {
            df = new DecimalFormat(dataFormat);
        }

        String strValue = df.format(data);
        return strValue;
    }
}
