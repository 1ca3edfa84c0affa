/*
 * Scales pages near the center down to no less than 0.85 and turns them about the vertical axis by
 * 20 degrees per unit of position. Pages on the left turn one way and pages on the right the
 * opposite way, and opacity is never changed.
 */
package com.melmeno.penform.animation.viewpageanimation;

import android.graphics.Camera;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 视图切换的动画变化
 */
public class MyTransformation implements ViewPager.PageTransformer {

    //最小的缩放度
    private static final float MIN_SCALE = 0.85f;

    //最小的透明度
    private static final float MIN_ALPHA = 0.5f;

    //最大的翻转角度
    private static final float MAX_ROTATE = 30;

    /**
     * Camera obejct
     **/
    private Camera camera;

    public MyTransformation() {
        camera = new Camera();
    }

    /**
     * 实现PageTransformer接口中的transformPage方法
     * view就是当前的view对象,position代表了当前view对象位于整个ViewPager窗口中的位置
     */
    @Override
    public void transformPage(View view, float position) {
        //获取当前view的水平中心点位置
        int pageWidth = view.getWidth() / 2;
        //获取当前view的垂直中心点位置
        int pageHeight = view.getHeight() / 2;

        // Modify the default slide transition to shrink the page as well
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

        //页面动画角度（0-20）
        float rotation = 20 * Math.abs(position);


        // Pages left of -1 get no changes and keep the scale and rotation they were last given.
        if (position < -1)
        {
            //-1向左侧

        }

        else if (position < 0)
        {
            //0起点的前一个页面(0-(-1))
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Example: at -0.5 the scale is max(0.85, 0.5) = 0.85 and the rotation is 10 degrees;
            // the scale floor is reached once |position| is 0.15 or more.
            view.setRotationY(rotation);
        }

        else if (position >= 0 && position < 1)
        {
            //动画对象后一个页面[0,1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Negated so pages on the right turn the other way from those on the left.
            view.setRotationY(-rotation);
        }
        else if (position >= 1)
        {
            //向右侧的第一个页面
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Rotation is not capped here, so at position 2 it reaches 40 degrees.
            view.setRotationY(-rotation);
        }

    }
}
