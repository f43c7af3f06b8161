/*
 * Plays a randomized entrance animation on a view: a one-second fade-in, a randomly chosen scale,
 * and a 30-pixel slide from one of six directions. animateEntrance builds the three animations and
 * runs them together in one AnimationSet, and Placement picks the direction through
 * AppUtils.randomInt. The view keeps the final frame after the animation ends.
 */
package com.quavofen.mylib.android;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class EntranceAnimator {

    enum Placement {
        Left_Center,
        Right_Center,
        TL_Center,
        TR_Center,
        BL_Center,
        BR_Center;

        /**
         * The count is six, which keeps the random index a valid position in values().
         */
        public static int count = Placement.values().length;

        public static Placement random() {
            int idx = AppUtils.randomInt(count);
            return Placement.values()[idx];
        }
    }

    public static void animateEntrance(final View v) {
        if (null != v) {
            AnimationSet set;
            float fromX = 0.0f;
            float fromY = 0.0f;
            float toX = 0.0f;
            float toY = 0.0f;
            int duration = 0;

            final Animation fadein = new AlphaAnimation(0.0f, 1.0f);
            fadein.setInterpolator(new DecelerateInterpolator());
            fadein.setDuration(1000);

            // This is a coin flip: 0 sets equal start and end scales of 1.5 with zero duration,
            // and 1 shrinks the view from 1.5x to normal size over four seconds. Both pivot on the
            // view's center.
            if (AppUtils.randomInt(2) == 0) {
                fromX = 1.5f;
                toX = fromX;
                fromY = 1.5f;
                toY = fromY;
                duration = 0;
            } else {
                fromX = 1.5f;
                toX = 1.0f;
                fromY = 1.5f;
                toY = 1.0f;
                duration = 4000;
            }

            final Animation scale = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(duration);

            // The scale animation is already built, so its from and to variables can be reused for
            // the slide offsets.
            final EntranceAnimator.Placement placement = EntranceAnimator.Placement.random();
            // Offsets are pixels from the view's final position, where negative x starts to the
            // left and negative y starts above, e.g. TL_Center slides in from (-30, -30).
            switch (placement) {
                case TL_Center:
                    fromX = -30.0f;
                    toX = 0.0f;
                    fromY = -30.0f;
                    toY = 0.0f;
                    break;
                case TR_Center:
                    fromX = 30.0f;
                    toX = 0.0f;
                    fromY = -30.0f;
                    toY = 0.0f;
                    break;
                case BL_Center:
                    fromX = -30.0f;
                    toX = 0.0f;
                    fromY = 30.0f;
                    toY = 0.0f;
                    break;
                case BR_Center:
                    fromX = 30.0f;
                    toX = 0.0f;
                    fromY = 30.0f;
                    toY = 0.0f;
                    break;
                case Left_Center:
                    fromX = -30.0f;
                    toX = 0.0f;
                    fromY = 0.0f;
                    toY = 0.0f;
                    break;
                case Right_Center:
                    fromX = 30.0f;
                    toX = 0.0f;
                    fromY = 0.0f;
                    toY = 0.0f;
                    break;
            }

            final Animation trans = new TranslateAnimation(fromX, toX, fromY, toY);
            trans.setDuration(4000);

            // false lets the fade keep its own decelerate interpolator instead of sharing one
            // across all three animations.
            set = new AnimationSet(false);
            set.setFillBefore(true);
            set.setFillEnabled(true);
            // The fill flags apply the first frame before the start and keep the last frame after
            // the set ends.
            set.setFillAfter(true);
            set.addAnimation(fadein);
            set.addAnimation(scale);
            set.addAnimation(trans);

            v.startAnimation(set);
        }
    }

}
