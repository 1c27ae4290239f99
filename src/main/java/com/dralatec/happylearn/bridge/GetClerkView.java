/*
 * Single success callback carrying one string; it declares no failure path.
 */
package com.dralatec.happylearn.bridge;

public interface GetClerkView {

    void getClerkSuccess(String str);
}
