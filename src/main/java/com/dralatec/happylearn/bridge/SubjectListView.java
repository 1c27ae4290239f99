/*
 * Callback delivering a list of SubjectInfo entries on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.SubjectInfo;

import java.util.List;

public interface SubjectListView {

    void subjectListSuccess(List<SubjectInfo> list);
    void subjectListFail(String errMsg);
}
