// Stand-in for Play in-app review's ReviewInfo, not the real library: the permission to launch one
// review flow, handed out by ReviewManager.requestReviewFlow().
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
