/*
 * Single success callback delivering a list of PersonalSetting entries, with no failure method.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.PersonalSetting;

import java.util.List;

public interface GetSettingView {
    void getSettingSuccess(List<PersonalSetting> list);
}
