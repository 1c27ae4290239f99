/*
 * Loads the splash list entries from the SPLASH_AD endpoint and returns them as a list of
 * SplashListBean. get starts HelpTask, which sends a request with size=9, type=3 and the os flag
 * fixed in the query. parse unwraps the BaseJson envelope, then reads the articleList array inside
 * its data object.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.SplashListBean;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SplashListNet {

    public void get(TaskCallback<List<SplashListBean>> callback) {
        HelpTask task = new HelpTask(HappyLearnApplication.getAppContext(), callback);
        task.execute();
    }

    private class HelpTask extends BaseNetworkTask<List<SplashListBean>> {

        private static final String TAG = "BaseNetworkTask";

        public HelpTask(Context ctx, TaskCallback<List<SplashListBean>> callback) {
            super(ctx);
            setCallback(callback);
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(HappyLearnApi.SPLASH_AD.getURL() + "?size=9&type=3&os=android")
                    .setMethod(HappyLearnApi.SPLASH_AD.getMethod())
                    .build();
        }

        @Override
        public List<SplashListBean> parse(NetworkResponse response, String json) throws com.prirotor.app.engine.net.ParseException {
            BaseJson result = mGson.fromJson(json, BaseJson.class);

            // On failure, the whole raw reply, not the server message, becomes the exception text.
            if (result == null || result.getCode() != 0) {
                throw new ParseException(json);
            }
            // data must be a JSON object. If it has no articleList, get returns null and Gson then
            // returns null instead of a list.
            JsonObject jsonObject = result.getData().getAsJsonObject();
            JsonElement jsonElement = jsonObject.get("articleList");

            // The TypeToken keeps SplashListBean as the element type during conversion.
            return mGson.fromJson(jsonElement,new TypeToken<List<SplashListBean>>() {}.getType());
        }

        /**
         * Returns null, because parse builds the typed list itself.
         */
        @Override
        public Class<List<SplashListBean>> getType() {
            return null;
        }
    }
}
