/*
 * Callback for sending feedback: no data on success, an integer on failure.
 */
package com.dralatec.happylearn.bridge;

public interface FeedbackView {
    void feedbackSuccess();
    void feedbackFail(int msg);
}
