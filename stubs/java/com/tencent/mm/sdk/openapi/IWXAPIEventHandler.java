// Stand-in for the WeChat SDK (com.tencent.mm.sdk): what the app's WXPayEntryActivity is told by handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
