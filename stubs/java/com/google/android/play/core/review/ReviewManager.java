// Stand-in for Play in-app review's ReviewManager, not the real library: there is no Play Store to
// show a review card, so the flow completes with nothing shown, as the real one may do.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null)
            return Tasks.forException(new IllegalArgumentException("An activity and a ReviewInfo are needed"));

        return Tasks.forResult(null);
    }
}
