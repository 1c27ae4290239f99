/*
 * Voucher query callbacks: the list and the total are reported by separate methods, the total as a
 * string; failures give a code and a message.
 */
package com.dralatec.happylearn.bridge.newbridge;

import com.dralatec.happylearn.model.bean.newbean.VoucherTtfBean;

import java.util.List;

/**
 * 可用代金券：列表、总数，失败给出 result_code 和 err_msg。
 */
public interface CardUserListTtfView {

    void requestListSuccess(List<VoucherTtfBean> data);
    void requestTotleSuccess(String total);
    void requestFail(String code, String message);
}
