/*
 * Formatting helpers for progress and sizes: a capped whole-number percentage, its locale-aware
 * percent text, a size label in megabytes built from string resources, and a check for a null or
 * empty list.
 */
package com.huawei.updatesdk.resource;

import android.content.Context;

import app.text.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtils {

    /**
     * Rounds value1/value2 to a whole percent and caps the result at 100; a non-positive value2
     * gives 0. For example, 1 of 3 gives 33.33, which rounds to 33, and 5 of 4 gives 125, which is
     * capped to 100.
     */
    public static int getPercent(long value1, long value2) {
        if (value2 <= 0) {
            return 0;
        }
        return Math.min((int) Math.round(value1 / (double) value2 * 100), 100);
    }

    /**
     * Divides by 100 because the percent instance multiplies by 100 when formatting. For example,
     * 45 becomes 0.45 and is shown with the current locale's percent sign, such as 45% in English.
     */
    public static String formatPercent(int percent) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(0);
        return percentInstance.format(percent / 100d);
    }

    /**
     * Zero has its own resource string and fixed argument.
     */
    public static String formatSize(Context context, long size) {
        if (size == 0) {
            return context.getString(ResourceHelper.getStringId(context, StringDecoder.decodeString("")),
                    StringDecoder.decodeString(""));
        }

        // Sizes above 0.01 MB are formatted in megabytes.
        DecimalFormat df = null;
        // 104857 is a tenth of 1048576 and 10485 is about a hundredth of it, so sizes above 0.1 MB
        // get one decimal pattern and sizes between 0.01 MB and 0.1 MB get another. For example,
        // 524288 bytes divides to 0.5 and uses the first pattern.
        if (size > 104857L) {
            df = new DecimalFormat(StringDecoder.decodeString(""));
        } else if (size > 10485L) {
            df = new DecimalFormat(StringDecoder.decodeString(""));
        }

        if (df != null) {
            return context.getString(ResourceHelper.getStringId(context, StringDecoder.decodeString("")),
                    df.format(size / 1048576.0));
        }

        // Sizes of 10485 bytes or less, including negative sizes, fall through to a fixed label
        // instead of a computed number.
        return context.getString(ResourceHelper.getStringId(context, StringDecoder.decodeString("")),
                StringDecoder.decodeString(""));
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

}
