/*
 * Drives voucher screens with three independent requests, each through a new network helper per
 * call. The first returns a voucher count filtered by status and needed amount, the second a
 * voucher list with the same filters, and the third a list of vouchers usable for a user and a
 * product. Both list requests end in the same requestListSuccess, so the callback does not show
 * which one answered. Each onError and each JSON parse failure reports a message through
 * requestFail.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.CardListView;
import com.dralatec.happylearn.model.bean.CardInfo;
import com.dralatec.happylearn.model.bean.newbean.BaseJsonEntity;
import com.dralatec.happylearn.model.net.CardListNet;
import com.dralatec.happylearn.model.net.CardUseListNet;
import com.dralatec.happylearn.model.net.GetVoucherNumNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardListPresenter {

    private CardListView mDataView;

    public CardListPresenter(CardListView dataView) {
        mDataView = dataView;
    }

    public void getVouchCount(int status, int needMoney) {

        GetVoucherNumNet netUtil = new GetVoucherNumNet();
        netUtil.getVoucherCount(status, needMoney, new TaskCallback<BaseJsonEntity>() {
            @Override
            public void onSuccess(BaseJsonEntity base) {
                JSONObject result = null;
                try {
                    // result_info is turned back into text and reparsed as a JSON object. If that
                    // fails, the view gets the parse error message and the method returns before
                    // reading voucher_num.
                    result = new JSONObject(base.getResult_info().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDataView.requestFail(e.getMessage());
                    return;
                }
                // If voucher_num cannot be read, a stack trace is printed and the view receives
                // a failure.
                try {
                    mDataView.requestCountSuccess(result.getString("voucher_num"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDataView.requestFail(e.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });

    }

    /**
     * Returns the filtered voucher list through requestListSuccess, the same callback that
     * getUseCardList uses.
     */
    public void getList(int status, int needMoney) {

        CardListNet netUtil = new CardListNet();
        netUtil.getList(status, needMoney, new TaskCallback<List<CardInfo>>() {
            @Override
            public void onSuccess(List<CardInfo> cardInfo) {
                mDataView.requestListSuccess(cardInfo);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });

    }

    /**
     * Filters by user and product instead of by status and amount, but delivers through the same
     * view methods as getList.
     */
    public void getUseCardList(String userId, String productId) {

        CardUseListNet netUtil = new CardUseListNet();
        netUtil.getList(userId, productId, new TaskCallback<List<CardInfo>>() {
            @Override
            public void onSuccess(List<CardInfo> cardInfo) {
                mDataView.requestListSuccess(cardInfo);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });

    }
}
