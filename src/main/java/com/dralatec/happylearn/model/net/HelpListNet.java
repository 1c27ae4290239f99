/*
 * Loads the help-center list. get starts a HelpTask with the cached token, and the task requests
 * the HELP_LIST_GET URL with the query "?os=android". parse unwraps the BaseJson envelope and
 * reads the array under the "helpList" key of its data. It decodes that array as HelpListBean
 * objects through the inherited mGson.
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
import com.dralatec.happylearn.model.bean.HelpListBean;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 帮助列表
 */

public class HelpListNet {

    public void get(TaskCallback<List<HelpListBean>> callback) {
        new HelpTask(HappyLearnApplication.getAppContext(), getParams(), callback).execute();
    }

    public String getParams(){
        return ACache.get().getAsString(Constants.TOKEN);
    }

    private class HelpTask extends BaseNetworkTask<List<HelpListBean>> {

        String params;

        public HelpTask(Context context, String params, TaskCallback<List<HelpListBean>> callback) {
            super(context);
            this.params = params;
            this.setCallback(callback);
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(HappyLearnApi.HELP_LIST_GET.getURL()+"?os=android")
                    .setMethod(HappyLearnApi.HELP_LIST_GET.getMethod())
                    .build();
        }

        @Override
        public Class<List<HelpListBean>> getType() {
            return null;
        }

        @Override
        public List<HelpListBean> parse(NetworkResponse networkResponse, String response) throws ParseException {
            BaseJson data = mGson.fromJson(response, BaseJson.class);
            // Any non-zero code, or an empty response that Gson reads as null, throws with the
            // whole raw response as message.
            if (data == null ||data.getCode()!=0) {
                throw new ParseException(response);
            }
            // data must be a JSON object, or getAsJsonObject throws IllegalStateException, and a
            // missing "helpList" key passes null on to mGson. The anonymous TypeToken keeps the
            // element type List<HelpListBean> at run time.
            JsonElement jsonElement = data.getData().getAsJsonObject().get("helpList");
            return mGson.fromJson(jsonElement, new TypeToken<List<HelpListBean>>(){}.getType());

        }
    }
}
