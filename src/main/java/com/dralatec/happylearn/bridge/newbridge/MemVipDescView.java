/*
 * Callbacks for the membership description images; only success must be implemented, because the
 * failure method has an empty default body.
 */
package com.dralatec.happylearn.bridge.newbridge;

import com.dralatec.happylearn.model.bean.newbean.MemVipDescBean;

import java.util.List;

/**
 * 会员介绍图：成功给出列表，失败给出 result_code 和 err_msg（不处理失败的页面可不实现）。
 */
public interface MemVipDescView {

    void memVipDescSuccess(List<MemVipDescBean> data);
    default void memVipDescFail(String code, String message) {
    }
}
