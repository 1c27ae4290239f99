/*
 * Callback delivering a TopicDetailInfo on success, or error message text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.TopicDetailInfo;

public interface TopicDetailView {

    void topicDetailSuccess(TopicDetailInfo topicDetailInfo);
    void topicDetailFail(String errMsg);
}
