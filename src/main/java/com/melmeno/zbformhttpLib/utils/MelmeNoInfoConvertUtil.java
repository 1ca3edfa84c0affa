package com.melmeno.zbformhttpLib.utils;

public class MelmeNoInfoConvertUtil {

    /**
     * Pen coordinate to form coordinate (the unit of a form item's x, y, w and h): pix * 0.3 / 8 /
     * 10, so 800 gives 3. The inverse of the pen library's MelmeNoInfoUtils.convertPageSize.
     */
    public static double scaleOffset(double newPagePix) {
        return (newPagePix * 0.3 / 8) / 10;
    }
}
