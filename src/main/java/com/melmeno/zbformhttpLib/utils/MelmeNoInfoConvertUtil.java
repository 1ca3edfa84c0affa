package com.melmeno.zbformhttpLib.utils;

import com.melmeno.zbformblepenlib.util.MelmeNoInfoUtils;

public class MelmeNoInfoConvertUtil {

    /**
     * Pen coordinate to form coordinate (the unit of a form item's x, y, w and h), as the pen
     * library's MelmeNoInfoUtils.scaleOffset gives it.
     */
    public static double scaleOffset(double newPagePix) {
        return MelmeNoInfoUtils.scaleOffset(newPagePix);
    }
}
