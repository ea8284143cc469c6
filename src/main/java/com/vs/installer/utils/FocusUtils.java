/*
 * Scales a view up when it gains focus and back down when it loses focus, animating over 150 ms.
 * onViewFocused marks the view selected and gets the FocusAnimator stored in the view's tag. On
 * first use it creates one, with the target scale read from the fraction resource for the zoom
 * index. The animator tracks a focus level from 0 to 1 and maps it onto a scale between 1 and that
 * target.
 */
package com.vs.installer.utils;

import android.animation.TimeAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.vs.installer.R;

public class FocusUtils {
    /**
     * Zoom indexes that getResId maps to fraction resources.
     */
    public final static int ZOOM_FACTOR_SMALL = 1;
    public final static int ZOOM_FACTOR_MEDIUM = 2;
    public final static int ZOOM_FACTOR_LARGE = 3;
    public final static int ZOOM_FACTOR_XSMALL = 4;
    private final static int DURATION_MS = 150;

    /**
     * The animator is cached per view, so the zoom index only counts on the first call; later
     * calls with a different index keep the first scale.
     */
    private static FocusAnimator getOrCreateAnimator(int zoomIndex, View view) {
        FocusAnimator animator = (FocusAnimator) view.getTag(R.id.vs_lb_focus_animator);
        if (animator == null) {
            animator = new FocusAnimator(view,
                    getScale(view.getResources(), zoomIndex), DURATION_MS);
            view.setTag(R.id.vs_lb_focus_animator, animator);
        }
        return animator;
    }

    public static void onViewFocused(int mScaleIndex, View view, boolean focused) {
        view.setSelected(focused);
        FocusAnimator animator = getOrCreateAnimator(mScaleIndex, view);
        animator.animateFocus(focused, false);
    }

    private static float getScale(Resources res, int zoomIndex) {
        final int resId = getResId(zoomIndex);
        // Reads the fraction with base 1, so the resource value is used directly as the scale
        // factor.
        return res.getFraction(resId, 1, 1);
    }

    static int getResId(int zoomIndex) {
        switch (zoomIndex) {
            case ZOOM_FACTOR_XSMALL:
                return R.fraction.vs_lb_focus_zoom_factor_xsmall;
            case ZOOM_FACTOR_SMALL:
                return R.fraction.vs_lb_focus_zoom_factor_small;
            case ZOOM_FACTOR_MEDIUM:
                return R.fraction.vs_lb_focus_zoom_factor_medium;
            case ZOOM_FACTOR_LARGE:
                return R.fraction.vs_lb_focus_zoom_factor_large;
        }
        // Any index other than the four constants yields 0.
        return 0;
    }

    static class FocusAnimator implements TimeAnimator.TimeListener {
        private final View mView;
        private final TimeAnimator mAnimator = new TimeAnimator();
        private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
        private final int mDuration;
        private final float mScaleDiff;
        private float mFocusLevelStart;
        private float mFocusLevelDelta;
        private float mFocusLevel = 0f;

        FocusAnimator(View view, float scale, int duration) {
            mView = view;
            mDuration = duration;
            // Stores scale minus 1 so that level 0 means scale 1, e.g. a scale of 1.1 gives a diff
            // of 0.1.
            mScaleDiff = scale - 1f;
            mAnimator.setTimeListener(this);
        }

        void animateFocus(boolean select, boolean immediate) {
            // Stops any running animation first, so a new one starts from the current, possibly
            // mid-way, level.
            endAnimation();
            final float end = select ? 1 : 0;
            if (immediate) {
                setFocusLevel(end);
            } else if (mFocusLevel != end) {
                // E.g. refocusing while at level 0.4 starts at 0.4 with a delta of 0.6, which
                // reaches 1.
                mFocusLevelStart = mFocusLevel;
                mFocusLevelDelta = end - mFocusLevelStart;
                mAnimator.start();
            }
        }

        /**
         * @param level 0~1
         */
        void setFocusLevel(float level) {
            mFocusLevel = level;
            // E.g. level 0.5 with a diff of 0.1 gives scale 1.05 on both axes.
            float scale = 1 + mScaleDiff * level;
            mView.setScaleX(scale);
            mView.setScaleY(scale);
        }

        float getFocusLevel() {
            return mFocusLevel;
        }

        void endAnimation() {
            mAnimator.end();
        }

        @Override
        public void onTimeUpdate(TimeAnimator animation, final long totalTime, long deltaTime) {
            // totalTime counts milliseconds since start; at 150 ms or later the fraction is
            // clamped to 1 and the animator ended, while at 75 ms the raw fraction 0.5 stays 0.5
            // after accelerate-decelerate interpolation.
            final boolean endAnimation = totalTime >= mDuration;
            float fraction = endAnimation ? 1f : (float) ((double) totalTime / mDuration);
            if (mInterpolator != null) {
                fraction = mInterpolator.getInterpolation(fraction);
            }
            setFocusLevel(mFocusLevelStart + fraction * mFocusLevelDelta);
            if (endAnimation) {
                mAnimator.end();
            }
        }
    }
}
