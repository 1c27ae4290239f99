/*
 * Single success callback carrying two count values, msg and sys, as strings.
 */
package com.dralatec.happylearn.bridge;

public interface GetMsgCountView {
    void getCountSuccess(String msg,String sys);
}
