/*
 * Serves two screens from one class. One constructor binds a view that receives an Alipay QR code
 * for an order, and the other binds a view that receives the payment result for an order. Each
 * instance holds only one of the two views, so a request whose view is unset still runs but its
 * answer is dropped by the null checks. init must run first to create the shared AliQrcodePayNet.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.GetAliQrcodePayResultView;
import com.dralatec.happylearn.bridge.GetAliQrcodeView;
import com.dralatec.happylearn.model.bean.AliQrcodeEntity;
import com.dralatec.happylearn.model.bean.AliQrcodePayResultEntity;
import com.dralatec.happylearn.model.net.AliQrcodePayNet;
import com.prirotor.app.engine.net.TaskCallback;

public class AliQrcodePayPresenter extends BasePresenter {

    private static final String TAG = "AliQrcodePayPresenter";

    private AliQrcodePayNet aliQrcodePayNet;
    private GetAliQrcodeView getAliQrcodeView;
    private GetAliQrcodePayResultView getAliQrcodePayResultView;


    /**
     * Leaves getAliQrcodePayResultView null, so getAliQrcodePayResult on this instance reaches no
     * view.
     */
    public AliQrcodePayPresenter(GetAliQrcodeView getAliQrcodeView) {
        super(getAliQrcodeView);
        this.getAliQrcodeView = getAliQrcodeView;
    }

    /**
     * Leaves getAliQrcodeView null, so QR code answers are discarded for this instance.
     */
    public AliQrcodePayPresenter(GetAliQrcodePayResultView getAliQrcodePayResultView) {
        super(getAliQrcodePayResultView);
        this.getAliQrcodePayResultView = getAliQrcodePayResultView;
    }

    @Override
    public void init() {
        aliQrcodePayNet = new AliQrcodePayNet();
    }

    public void getAliQrcode(String orderId) {
        aliQrcodePayNet.getAliQrcode(orderId, new TaskCallback<AliQrcodeEntity>() {
            @Override
            public void onSuccess(AliQrcodeEntity aliQrcodeEntity) {
                if (getAliQrcodeView != null) {
                    getAliQrcodeView.getAliQrcodeSuccess(aliQrcodeEntity);
                }
            }

            @Override
            public void onError(Exception e) {
                if (getAliQrcodeView != null) {
                    // A failure always sends the same fixed message and discards the exception, so
                    // the view cannot tell one cause from another.
                    getAliQrcodeView.getAliQrcodeFail("请求失败，请稍后重试");
                }

            }
        });
    }

    public void getAliQrcodePayResult(String orderId) {
        aliQrcodePayNet.getAliQrcodePayResult(orderId, new TaskCallback<AliQrcodePayResultEntity>() {
            @Override
            public void onSuccess(AliQrcodePayResultEntity resultEntity) {
                if (getAliQrcodePayResultView != null) {
                    getAliQrcodePayResultView.getAliQrcodePayResultSuccess(resultEntity);
                }
            }

            @Override
            public void onError(Exception e) {
                if (getAliQrcodePayResultView != null) {
                    getAliQrcodePayResultView.getAliQrcodePayResultFail("请求失败，请稍后重试");
                }

            }
        });
    }
}
