/*
 * Fetches the carousel image list for a grade and an optional position. get builds the full query
 * string with getParams at call time, reading the cached token then. ImageTask appends that string
 * to the IMAGE_LIST URL. parse checks the BaseJson envelope and decodes the array under
 * "articleList" with fastjson rather than Gson.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.google.gson.JsonElement;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 获取轮播图的网络请求任务
 */

public class ImageNet {

    private static final String TAG = "ImageNet";

    public void get(String grade, String position, TaskCallback<List<ImageList>> callback) {
        new ImageTask(HappyLearnApplication.getAppContext(), getParams(grade,position), callback).execute();
    }

    /**
     * Only the token goes through URLEconer; grade and position are appended as given, and a null
     * grade appears as "null". Example: token "abc", grade "3" and position "top" give
     * "?token=abc&grade=3&position=top&os=android". With position null or "", the pair is left
     * out, giving "?token=abc&grade=3&os=android".
     */
    public String getParams(String grade, String position) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?token=");
        stringBuilder.append(StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
        stringBuilder.append("&grade=");
        stringBuilder.append(grade);
        if(!TextUtils.isEmpty(position)){
            stringBuilder.append("&position=");
            stringBuilder.append(position);
        }
        stringBuilder.append("&os=android");

        return stringBuilder.toString();

    }

    private class ImageTask extends BaseNetworkTask<List<ImageList>> {

        String params;

        public ImageTask(Context context, String params, TaskCallback<List<ImageList>> callback) {
            super(context);
            this.params = params;
            this.setCallback(callback);
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(HappyLearnApi.IMAGE_LIST.getURL()+params)
                    .setMethod(HappyLearnApi.IMAGE_LIST.getMethod())
                    .build();
        }

        @Override
        public Class<List<ImageList>> getType() {
            return null;
        }

        @Override
        public List<ImageList> parse(NetworkResponse networkResponse, String response) throws ParseException {
            BaseJson data = mGson.fromJson(response, BaseJson.class);
            // Code 0 is success. Otherwise this throws with the server message, or "UnKowun" when
            // nothing parsed.
            if (data == null ||data.getCode()!=0) {
                throw new ParseException(data==null?"UnKowun":data.getMessage());
            }
            // The element is turned back into JSON text with toString and re-parsed by fastjson. A
            // missing "articleList" key makes element null, so toString throws
            // NullPointerException. Data that is not an object makes getAsJsonObject throw
            // IllegalStateException.
            JsonElement element = data.getData().getAsJsonObject().get("articleList");
            return JSON.parseArray(element.toString(), ImageList.class);

        }
    }

}
