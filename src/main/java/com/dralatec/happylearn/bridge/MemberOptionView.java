/*
 * Callback delivering a MemberBean on success, or an integer error code on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.MemberBean;

public interface MemberOptionView {
    void getMemberOptionSuccess(MemberBean data);
    void getMemberOptionFail(int error);
}
