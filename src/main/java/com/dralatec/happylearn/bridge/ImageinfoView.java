/*
 * Callback delivering a list of ImageList entries on success, or error text on failure.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.ImageList;

import java.util.List;

public interface ImageinfoView {

    void imageSuccess(List<ImageList> list);
    void imageFail(String errorMsg);
}
