package com.beldetor.business.aution.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 弹框动画: panels slide up from the bottom to show and down to hide.
 */
public class DialogAnimator {
    public static final long DURATION = 250;

    /** Called once the hide animation has finished. */
    public static class AnimationEndListener {
        public void onAnimationEnd() {
        }
    }

    public static void show(View view) {
        animateIn(view);
    }

    public static void hide(View view, AnimationEndListener listener) {
        animateOut(view, listener);
    }

    public static void animateIn(View view) {
        if (view == null) return;
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(DURATION);
        view.startAnimation(in);
    }

    /** Without a view the listener is called at once. */
    public static void animateOut(View view, final AnimationEndListener listener) {
        if (view == null) {
            if (listener != null) listener.onAnimationEnd();
            return;
        }
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        out.setDuration(DURATION);
        out.setFillAfter(true);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) listener.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(out);
    }

    /** A slide out to the right over its own width, for swiping a panel closed. */
    public static TranslateAnimation createTranslateAnimation() {
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(DURATION);
        return slide;
    }
}
