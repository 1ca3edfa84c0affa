/*
 * Two inverse linear conversions between pen coordinates and pixels, so 0.3 becomes 80 pixels and
 * back.
 */
package com.melmeno.zbformblepenlib.util;

public class MelmeNoInfoUtils {
    //笔迹坐标转换为像素值  转换公式 x*10*8/0.3
    public static double convertPageSize(double x){
        return x*10 * 8.0/0.3;
    }

    public static double scaleOffset(double newPagePix) {  //像素值转换为坐标值  转换公式 pix*0.3/8/10
        return (newPagePix*0.3/8)/10;

    }
}
