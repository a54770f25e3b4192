package app.coupon.util;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Short view animations on YoYo. Every callback runs when its animation ends.
 */
public class AnimationUtils {
    private static final long DURATION = 500L;
    private static final long SHORT_DURATION = 300L;
    private static boolean loading;

    public static void setLoading(boolean value) {
        loading = value;
    }

    /**
     * Plays the animation again and again while loading is true; a view that left its window
     * stops.
     */
    public static void play(View view, Techniques technique) {
        if (view == null) {
            return;
        }
        YoYo.with(technique)
                .duration(700L)
                .onEnd(animator -> {
                    if (loading && view.getWindowToken() != null) {
                        play(view, technique);
                    }
                })
                .playOn(view);
    }

    /**
     * Shows the view with the given animation, played once plus repeat more times, then runs
     * onEnd.
     */
    public static void animate(View view, Techniques technique, Runnable onEnd, int repeat) {
        view.setVisibility(View.VISIBLE);
        YoYo.with(technique)
                .duration(DURATION)
                .repeat(repeat)
                .onEnd(animator -> run(onEnd))
                .playOn(view);
    }

    public static void animate(View view, Runnable onEnd) {
        YoYo.with(Techniques.Pulse)
                .duration(SHORT_DURATION)
                .onEnd(animator -> run(onEnd))
                .playOn(view);
    }

    /**
     * Fades out and hides viewOut, then shows and fades in viewIn, then runs onEnd.
     */
    public static void animateViews(View viewOut, View viewIn, Runnable onEnd) {
        YoYo.with(Techniques.FadeOut)
                .duration(SHORT_DURATION)
                .onEnd(animator -> {
                    viewOut.setVisibility(View.GONE);
                    viewIn.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn)
                            .duration(SHORT_DURATION)
                            .onEnd(a -> run(onEnd))
                            .playOn(viewIn);
                })
                .playOn(viewOut);
    }

    public static void animateClick(View view, Runnable onClick) {
        YoYo.with(Techniques.Pulse)
                .duration(SHORT_DURATION)
                .onEnd(animator -> run(onClick))
                .playOn(view);
    }

    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
