/*
 * Callback delivering one HelpDetailBean on success, or a message on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.HelpDetailBean;

public interface HelpDetailView {
    void HelpDetailSuccess(HelpDetailBean list);
    void HelpDetailFail(String msg);
}
