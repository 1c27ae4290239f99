/*
 * Callback for a bind attempt: success carries nothing, failure an integer code.
 */
package com.dralatec.happylearn.bridge;

public interface BindView {

    void bindSuccess();

    void bindFail(int error);
}
