/*
 * Checks two custom views built in code: the indicator seek bar must show the tick label nearest
 * its progress and settle on a tick after a touch, and the round progress bar must measure as a
 * square sized from its radius, ring and padding, or from the exact size it is given.
 */
package com.rallatia.customwidgetlibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rallatia.customwidgetlibrary.customprogressbar.RoundProgressBar;
import com.rallatia.customwidgetlibrary.indicatorseekbar.IndicatorSeekBar;
import com.rallatia.customwidgetlibrary.indicatorseekbar.OnSeekChangeListener;
import com.rallatia.customwidgetlibrary.indicatorseekbar.SeekParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J27: the indicator seek bar's tick text and the round progress bar's measure. */
@RunWith(RobolectricTestRunner.class)
public class WidgetViewsTest {

    /**
     * Each test instance builds its own started activity as the views' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Sends one touch of the given action at x, with y fixed at 10, straight to the view's
     * onTouchEvent.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void seekBarGivesTheTickTextOfTheCurrentProgress() {
        IndicatorSeekBar seekBar = new IndicatorSeekBar(activity);
        seekBar.setMax(9);
        seekBar.setMin(1);
        seekBar.customTickTexts(new String[]{"1", "5", "9"});
        seekBar.setTickCount(3);
        seekBar.setIndicatorTextFormat("${TICK_TEXT}");
        // With the format set to ${TICK_TEXT} the indicator shows a tick's label; progress 4 is
        // nearest the middle of three ticks over 1..9, so the text is 5.
        seekBar.setProgress(4);
        assertEquals("5", seekBar.getIndicatorTextString());

        // a drag that stops near the right end settles on the last tick and reports its text
        List<String> events = new ArrayList<>();
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            public void onSeeking(SeekParams seekParams) { events.add("seek " + seekParams.progress); }
            public void onStartTrackingTouch(IndicatorSeekBar bar) { events.add("start"); }
            public void onStopTrackingTouch(IndicatorSeekBar bar) { events.add("stop " + bar.getIndicatorTextString()); }
        });
        // The bar must be measured and laid out at 216 by 60 px first, so that an x position maps
        // onto its track.
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(216, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        seekBar.layout(0, 0, 216, 60);
        // x 190 of 216 maps to progress 8 on the press; the release then moves it to 9.
        touch(seekBar, MotionEvent.ACTION_DOWN, 190);
        touch(seekBar, MotionEvent.ACTION_UP, 190);
        assertEquals("[start, seek 8, seek 9, stop 9]", events.toString());
        assertEquals(9f, seekBar.getProgressFloat(), 0f);
    }

    @Test
    public void roundProgressBarMeasuresASquareAroundItsRing() {
        RoundProgressBar bar = new RoundProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "40px").addAttribute(R.attr.progress_height, "20px").build());
        bar.setPadding(10, 0, 10, 0);
        bar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // the 80 px circle, its ring (1.5 × the 20 px progress height) and the padding
        assertEquals(130, bar.getMeasuredWidth());
        // The height matches the 130 px width although the padding is only left and right, so the
        // view stays square: 80 + 30 + 10 + 10.
        assertEquals(130, bar.getMeasuredHeight());
        // With exact specs of 200 by 300 the square keeps the 200 px width and leaves the 300 px
        // height unused.
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(200, bar.getMeasuredWidth());
        assertEquals(200, bar.getMeasuredHeight());
    }
}
