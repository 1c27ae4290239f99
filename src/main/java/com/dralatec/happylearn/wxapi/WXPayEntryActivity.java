/*
 * Receives the WeChat SDK's payment result. onCreate hands the launching intent to the SDK, which
 * then calls onResp with this activity as the handler.
 */
package com.dralatec.happylearn.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dralatec.happylearn.EventBus.EventBusAfterWeiXinPayInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：微信把支付结果交给这个页面，结果码通过 EventBus 发给发起支付的页面。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode is forwarded. The screen closes right after posting, so only subscribers
        // already registered with EventBus receive the result.
        EventBus.getDefault().post(new EventBusAfterWeiXinPayInfo(resp.errCode));
        finish();
    }
}
