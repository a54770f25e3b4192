package app.coupon.util;

import android.app.Activity;

import c5.c_2;
import c5.d_2;

import com.google.android.gms.tasks.Task;

public abstract class ReviewHelper {

    private static c_2 reviewManager;

    public interface ReviewCallback {
        void onSuccess();

        void onFailure();
    }

    public static void requestReview(Activity activity, ReviewCallback reviewCallback) {
        // The static manager is replaced on every call. onRequestComplete reads the field rather
        // than a local, so overlapping requests launch with the newest manager.
        reviewManager = d_2.a(activity);
        reviewManager.a().addOnCompleteListener(task -> onRequestComplete(activity, reviewCallback, task));
    }

    private static void onRequestComplete(Activity activity, ReviewCallback reviewCallback, Task task) {
        // A null callback is allowed. Failure is reported both when the request fails and when the
        // launch fails.
        if (task.isSuccessful()) {
            reviewManager.b(activity, (c5.b_2) task.getResult()).addOnFailureListener(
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
