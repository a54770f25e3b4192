package app.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Toasts of the app, and the size of the affiliate images that AdCache puts in the coupon lists.
 */
public class ViewAnimator {
    private static int adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private static int adHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private static int adHeightDp = 250;

    public static Toast makeToast(Activity activity, String text, int duration) {
        return Toast.makeText(activity, text, duration);
    }

    public static Toast makeErrorToast(Activity activity, String text, int duration) {
        return makeToast(activity, text, duration);
    }

    public static Toast makeSuccessToast(Activity activity, String text, int duration) {
        return makeToast(activity, text, duration);
    }

    /**
     * Layout width of the ad image, a ViewGroup.LayoutParams value or pixels.
     */
    public static int getAdWidth() {
        return adWidth;
    }

    public static int getAdHeight() {
        return adHeight;
    }

    /**
     * Height in dp of an ad row whose item gives none.
     */
    public static int getAdHeightDp() {
        return adHeightDp;
    }

    public static class AdRequestBuilder {
        private int width = adWidth;
        private int height = adHeight;
        private int heightDp = adHeightDp;

        public static AdRequestBuilder create() {
            return new AdRequestBuilder();
        }

        public AdRequestBuilder configure(int width, int height, int heightDp) {
            this.width = width;
            this.height = height;
            this.heightDp = heightDp;
            return this;
        }

        public void start() {
            adWidth = width;
            adHeight = height;
            adHeightDp = heightDp;
        }
    }
}
