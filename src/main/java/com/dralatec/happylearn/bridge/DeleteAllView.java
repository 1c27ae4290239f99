/*
 * Callback for a bulk delete: a BaseJson response on success, error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.BaseJson;

public interface DeleteAllView {
   void deleteManySuccess(BaseJson base);
    void deleteManyFail(String error);
}
