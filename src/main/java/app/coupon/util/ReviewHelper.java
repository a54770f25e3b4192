package app.coupon.util;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import com.google.android.gms.tasks.Task;

public abstract class ReviewHelper {

    private static ReviewManager reviewManager;

    public interface ReviewCallback {
        void onSuccess();

        void onFailure();
    }

    public static void requestReview(Activity activity, ReviewCallback reviewCallback) {
        // The static manager is replaced on every call. onRequestComplete reads the field rather
        // than a local, so overlapping requests launch with the newest manager.
        reviewManager = ReviewManagerFactory.create(activity);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> onRequestComplete(activity, reviewCallback, task));
    }

    private static void onRequestComplete(Activity activity, ReviewCallback reviewCallback, Task<ReviewInfo> task) {
        // A null callback is allowed. Failure is reported both when the request fails and when the
        // launch fails.
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, task.getResult()).addOnFailureListener(
                    exc -> onLaunchFailure(reviewCallback, exc)).addOnSuccessListener(
                    result -> onLaunchSuccess(reviewCallback, result));
        } else {
            if (reviewCallback != null) {
                reviewCallback.onFailure();
            }
        }
    }

    private static void onLaunchSuccess(ReviewCallback reviewCallback, Void result) {
        if (reviewCallback != null) {
            reviewCallback.onSuccess();
        }
    }

    private static void onLaunchFailure(ReviewCallback reviewCallback, Exception exc) {
        if (reviewCallback != null) {
            reviewCallback.onFailure();
        }
    }
}
