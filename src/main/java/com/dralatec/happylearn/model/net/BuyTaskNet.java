/*
 * Fetches the user's purchase list. get runs a task that queries the buy-task endpoint with the
 * cached token, the device token and a fixed size of 99. parse maps the data array of the response
 * envelope to a list of BuyTaskBean for the callback.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.BuyTaskBean;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class BuyTaskNet {

    public void get(TaskCallback<List<BuyTaskBean>> callback) {
        BuyTask task = new BuyTask(HappyLearnApplication.getAppContext(),
                callback);
        task.execute();
    }


    private class BuyTask extends BaseNetworkTask<List<BuyTaskBean>> {

        /**
         * Repeats the base class's TAG text; nothing in this class logs with it.
         */
        private static final String TAG = "BaseNetworkTask";

        public BuyTask(Context context,
                                             TaskCallback<List<BuyTaskBean>> callback) {
            super(context);
            setCallback(callback);

        }


        @Override
        public Class<List<BuyTaskBean>> getType() {
            // parse below builds its own list type with a TypeToken, so this null is not read by
            // the shown code.
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            RequestBuilder requestBuilder = getRequestBuilder();
            // Token "t" and device token "d" give "token=t&size=99&deviceToken=d&os=android". Only
            // the token is passed through URLEconer.
            String params = "token="
                    + StringUtils.URLEconer(ACache.get().getAsString(
                    Constants.TOKEN))
                    + "&size=99"
                    + "&deviceToken="
                    +ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android";
            requestBuilder.setUrl(HappyLearnApi.BUY_TASK.getURL() + "?"
                    + params);
            requestBuilder.setMethod(HappyLearnApi.BUY_TASK.getMethod());
            return requestBuilder.build();
        }


        @Override
        public List<BuyTaskBean> parse(NetworkResponse arg0,
                                         String jsonBody) throws ParseException {
            List<BuyTaskBean> listEntity = null;
            BaseJson resultEntity = mGson.fromJson(jsonBody, BaseJson.class);
            if (resultEntity != null && 0 == resultEntity.getCode()) {
                JsonElement data = resultEntity.getData();
                // A TypeToken keeps the generic List<BuyTaskBean> type, which a Class object
                // cannot express. If data is null, Gson returns null and the callback receives
                // null rather than an empty list.
                listEntity = mGson.fromJson(data,
                        new TypeToken<List<BuyTaskBean>>() {
                        }.getType());
                return listEntity;
            } else {
                // The exception message is the raw body here, not the server's message field.
                throw new ParseException(jsonBody);
            }
        }

    }

}
