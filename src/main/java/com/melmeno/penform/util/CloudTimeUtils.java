package com.melmeno.penform.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversions of stroke times. Stroke times are written "yyyy-MM-dd HH:mm:ss.SSS"; they are read
 * and shown to the second.
 */
public class CloudTimeUtils {

    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Reads the leading "yyyy-MM-dd HH:mm:ss" of the text; anything after it, such as the
     * milliseconds, is ignored.
     */
    public static Date stringToDate(String time) throws ParseException {
        return new SimpleDateFormat(FORMAT).parse(time);
    }

    public static String dateToString(Date date) {
        return new SimpleDateFormat(FORMAT).format(date);
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static Date longToDate(long time) {
        return new Date(time);
    }
}
