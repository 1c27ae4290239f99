package com.dralatec.happylearn.bridge.newbridge;

import com.dralatec.happylearn.model.bean.Party;

/**
 * 活动信息：成功给出 Party，失败给出 result_code 和 err_msg。
 */
public interface PartyView {

    void PartySuccess(Party party);
    void PartyFail(String code, String message);
}
