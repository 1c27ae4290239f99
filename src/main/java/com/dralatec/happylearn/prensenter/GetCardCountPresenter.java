/*
 * Requests a voucher count for an item and always reports a number to the CardCountView, falling
 * back to 0 when the reply cannot be read.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.CardCountView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.CardCountNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class GetCardCountPresenter {

    private static final String TAG = "GetCardCountPresenter";

    private CardCountView mCardCountView;

    public GetCardCountPresenter(CardCountView mCardCountView) {
        this.mCardCountView = mCardCountView;
    }


    public void getCount(int itemId) {
        CardCountNet mCardCountNet = new CardCountNet();
        mCardCountNet.getCount(itemId, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                // Starts at 0 so that any failure below still yields a count: null data, text that
                // isn't a JSON object, or a missing voucherCount key all leave it at 0.
                int count = 0;
                try {
                    // getData() is turned into text and reparsed with org.json. For data text
                    // {"voucherCount":3}, the view gets 3.
                    String showString = data.getData().toString();
                    JSONObject showJson = new JSONObject(showString);
                    count = showJson.getInt("voucherCount");
                } catch (Exception e) {
                }
                mCardCountView.getSuccess(count);
            }

            @Override
            public void onError(Exception e) {
                // Only a failed request reaches getFail; a reply with unreadable data still goes
                // to getSuccess.
                mCardCountView.getFail(e.getMessage());
            }
        });
    }
}
