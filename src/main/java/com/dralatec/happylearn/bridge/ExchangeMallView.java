/*
 * Callback for a tabbed mall screen: the TabInfo list and the ExchangeInfo list each have their
 * own success method; the tab list also has its own failure method, and requestFail is the
 * remaining failure path carrying error text.
 */
package com.dralatec.happylearn.bridge;

import com.dralatec.happylearn.model.bean.ExchangeInfo;
import com.dralatec.happylearn.model.bean.TabInfo;

import java.util.List;

public interface ExchangeMallView {

    void requestTabSuccess(List<TabInfo> tabInfo);
    void requestTabFail(String errMsg);
    void requestMallListSuccess(List<ExchangeInfo> exchangeInfo);
    void requestFail(String errMsg);
}
