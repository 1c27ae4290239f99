/*
 * Callback giving code, word and status strings on success, or error text through taskFail.
 */
package com.dralatec.happylearn.bridge;

public interface TaskWorkView {
    void taskWorkSuccess(String code,String word,String status);
    void taskFail(String errMsg);
}
