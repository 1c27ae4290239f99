/*
 * Loads the vouchers a user can apply to a product through CardUseListTtf and delivers only the
 * valid ones to the view. The reply is a generic BaseJsonEntity whose result_code decides the
 * branch, and its result_info is converted into typed beans with Gson. Local errors report the
 * fixed pair of -200 and a fixed text, while server errors report the server's own code and
 * err_msg.
 */
package com.dralatec.happylearn.prensenter;

import com.google.gson.Gson;
import com.dralatec.happylearn.bridge.newbridge.CardUserListTtfView;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.bean.newbean.VoucherObjBean;
import com.dralatec.happylearn.model.bean.newbean.VoucherTtfBean;
import com.dralatec.happylearn.model.net.CardUseListTtf;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

import org.json.JSONObject;

public class CardUserListTtfPresenter {

    private CardUserListTtfView mDataView;

    public CardUserListTtfPresenter(CardUserListTtfView dataView) {
        mDataView = dataView;
    }

    public void getList(String userId, String productId) {

        CardUseListTtf netUtil = new CardUseListTtf();
        netUtil.getUseListTtf(userId, productId, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity entity) {

                // The code is compared as a string, so only exactly "0" counts as success. A
                // server code such as "1" is passed to requestFail together with err_msg.
                if (entity.getResult_code().equals("0")) {
                    JSONObject obj;
                    try {
                        // result_info is re-serialized and mapped by Gson onto VoucherObjBean, and
                        // only voucherValidMap is passed on. Any exception here is printed and
                        // reported to the view as a failure.
                        obj = new JSONObject(entity.getResult_info().toString());
                        Gson gson = new Gson();
                        VoucherObjBean assortment = gson.fromJson(obj.toString(), VoucherObjBean.class);
                        List<VoucherTtfBean> voucherTtfBeanList = assortment.voucherValidMap;
                        mDataView.requestListSuccess(voucherTtfBeanList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDataView.requestFail("-200", "失败");
                    }
                } else {
                    mDataView.requestFail(entity.getResult_code(), entity.getErr_msg());
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport error discards the exception and sends the same fixed pair as a
                // parse failure.
                if (mDataView != null) {

                    mDataView.requestFail("-200", "失败");
                }
            }
        });

    }

}
