/*
 * Callback delivering a TopicDetailInfo on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.TopicDetailInfo;

public interface MView {

    void MSuccess(TopicDetailInfo topicDetailInfo);
    void MFail(String errMsg);
}
