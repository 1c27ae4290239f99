/*
 * Callback giving an integer total on success, or a string code on failure.
 */
package com.dralatec.happylearn.bridge;

public interface CardCountView {

    void getSuccess(int total);

    void getFail(String code);

}
