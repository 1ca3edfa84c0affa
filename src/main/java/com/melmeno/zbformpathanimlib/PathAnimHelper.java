package com.melmeno.zbformpathanimlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws a path bit by bit: over the animation time, the animated path grows from nothing to the
 * whole source path, contour after contour in the order they were added (for strokes: in writing
 * order), at an even speed along their total length. The view is invalidated on every step.
 */
public class PathAnimHelper {

    /**
     * Told when a run that is not infinite has drawn the whole path; not told when it is cleared.
     */
    public interface IAnimEndCallBack {
        void end();
    }

    protected static final long DEFAULT_ANIM_TIME = 1500;

    protected View mView;
    protected Path mSourcePath;
    protected Path mAnimPath;
    protected long mAnimTime = DEFAULT_ANIM_TIME;
    protected boolean mIsInfinite = false;
    protected ValueAnimator mAnimator;
    protected IAnimEndCallBack mAnimEndCallBack;

    public PathAnimHelper(View view, Path sourcePath, Path animPath) {
        mView = view;
        mSourcePath = sourcePath;
        mAnimPath = animPath;
    }

    public void setSourcePath(Path sourcePath) {
        mSourcePath = sourcePath;
    }

    public void setAnimTime(long animTime) {
        mAnimTime = animTime;
    }

    public void setInfinite(boolean infinite) {
        mIsInfinite = infinite;
    }

    public void setAnimEndCallBack(IAnimEndCallBack animEndCallBack) {
        mAnimEndCallBack = animEndCallBack;
    }

    /**
     * Starts from an empty animated path; a run still going is stopped first.
     */
    public void startAnim() {
        stopAnim();
        mAnimPath.reset();
        if (mSourcePath == null) {
            return;
        }
        float totalLength = 0;
        PathMeasure pathMeasure = new PathMeasure(mSourcePath, false);
        do {
            totalLength += pathMeasure.getLength();
        } while (pathMeasure.nextContour());

        mAnimator = ValueAnimator.ofFloat(0, totalLength);
        mAnimator.setDuration(mAnimTime);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(mIsInfinite ? ValueAnimator.INFINITE : 0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAnimPathLength((Float) animation.getAnimatedValue());
                mView.invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && mAnimEndCallBack != null) {
                    mAnimEndCallBack.end();
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Stops a run where it is, without telling the end callback.
     */
    public void stopAnim() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    /**
     * Stops a run and empties the animated path.
     */
    public void clearAnim() {
        stopAnim();
        mAnimPath.reset();
        mView.invalidate();
    }

    /**
     * The animated path becomes the first length units of the source path.
     */
    private void setAnimPathLength(float length) {
        mAnimPath.reset();
        PathMeasure pathMeasure = new PathMeasure(mSourcePath, false);
        float remaining = length;
        do {
            float contourLength = pathMeasure.getLength();
            if (remaining >= contourLength) {
                pathMeasure.getSegment(0, contourLength, mAnimPath, true);
                remaining -= contourLength;
            } else {
                pathMeasure.getSegment(0, remaining, mAnimPath, true);
                break;
            }
        } while (pathMeasure.nextContour());
    }
}
