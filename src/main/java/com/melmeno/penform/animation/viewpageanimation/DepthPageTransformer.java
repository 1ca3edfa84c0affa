/*
 * Hides pages more than one position away and keeps pages at or left of center opaque at full
 * size. The page entering from the right is held in place, fading in and growing from 0.75 scale
 * as it reaches center.
 */
package com.melmeno.penform.animation.viewpageanimation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 视图切换的动画变化
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    /**
     * Smallest scale, reached by the incoming page at position 1.
     */
    private static final float MIN_SCALE = 0.75f;

    /**
     * 实现PageTransformer接口中的transformPage方法
     * view就是当前的view对象,position代表了当前view对象位于整个ViewPager窗口中的位置
     */
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // Beyond -1 the page is entirely off-screen to the left, so it is hidden.
        if (position < -1) {

            view.setAlpha(0);
        } else if (position <= 0) {


            //前一个页面，保持不透明、原始大小
            view.setAlpha(1);
            // These are reset because a view that left the (0,1] range would otherwise keep the
            // offset and scale set there.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) {
            // ( 0~1 ) 正在切换到的页面

            // Fade the page out.
            view.setAlpha(1 - position);

            // Counteract the default slide transition.
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between MIN_SCALE and 1).
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // Example: position 0.4 gives scale 0.75 + 0.25 × 0.6 = 0.9 and alpha 0.6.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else {
            //下一个页面 淡出 透明的

            view.setAlpha(0);
        }
    }
}
