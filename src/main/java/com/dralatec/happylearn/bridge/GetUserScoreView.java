/*
 * Callback giving the point value as a string on success, or error text.
 */
package com.dralatec.happylearn.bridge;

public interface GetUserScoreView {
    void requestSuccess(String point);
    void requestFail(String errMsg);
}
