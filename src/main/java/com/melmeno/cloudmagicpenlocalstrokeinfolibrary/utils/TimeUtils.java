package com.melmeno.cloudmagicpenlocalstrokeinfolibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间转换工具类
 */
public class TimeUtils {

    /**
     * 按 formatType 格式把时间字符串转为毫秒时间戳
     *
     * @param strTime    时间字符串
     * @param formatType 时间格式，如 yyyy-MM-dd HH:mm:ss.SSS
     * @return
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        return new SimpleDateFormat(formatType).parse(strTime).getTime();
    }
}
