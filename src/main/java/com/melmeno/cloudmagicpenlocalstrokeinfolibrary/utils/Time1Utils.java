package com.melmeno.cloudmagicpenlocalstrokeinfolibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 笔迹时间格式化工具类
 */
public class Time1Utils {

    /**
     * 把笔迹时间 yyyy-MM-dd HH:mm:ss.SSS 格式化为 yyyy-MM-dd HH:mm:ss，不能解析时原样返回
     *
     * @param time
     * @return
     */
    public static String formatString(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }
}
