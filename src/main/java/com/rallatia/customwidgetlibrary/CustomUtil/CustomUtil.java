/*
 * Gives the date a number of days from today as yyyy-MM-dd text, using the default calendar, time
 * zone and locale.
 */
package com.rallatia.customwidgetlibrary.CustomUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 控件库工具类
 */
public class CustomUtil {

    /**
     * 计算今天之后 day 天的日期（yyyy-MM-dd），day 不是整数时返回空串
     *
     * @param day 天数
     * @return
     */
    public static String computerDateAfterDay(String day) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Adding to DAY_OF_MONTH rolls over into the next month and year, and negative values
            // go back in time.
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
            return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        } catch (NumberFormatException e) {
            // A null, empty or non-integer day gives an empty string.
            return "";
        }
    }
}
