/*
 * Callback delivering an AnnouncementInfo on success, or error message text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.AnnouncementInfo;

public interface AnnouncementView {

    void announcementSuccess(AnnouncementInfo announcementInfo);
    void announcementFail(String errMsg);
}
