/*
 * Callback delivering TopicBriefData on success, or a message string on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.TopicBriefData;

public interface TopicBriefView {
    void getTopicBriefSuccess(TopicBriefData infor);
    void getTopicBriefFail(String msg);
}
