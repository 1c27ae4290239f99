/*
 * Deletes several collected items at once, either from the general collection or from the document
 * collection. deleteMany creates a DeleteTask whose query prefix carries the cached token. The
 * constructor composes the form body for the chosen kind, and buildRequest sends that body both in
 * the URL and as the POST body to the matching endpoint. parse hands the envelope back when its
 * code is 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class DeleteManyNet {


    private static final String TAG = "DeleteManyNet";

    /**
     * targetIdStr holds all the ids as one string. Apart from URL encoding it is passed on as
     * given, and the code neither splits nor checks it.
     */
    public void deleteMany(int type,String collectType, String targetIdStr, TaskCallback<BaseJson> callback) {
        Log.i(TAG, "collectType: "+collectType);
        Log.i(TAG, "deleteMany: " + targetIdStr);
        DeleteTask deleteTask = new DeleteTask(type,collectType, targetIdStr, HappyLearnApplication.getAppContext(), getParams(), callback);
        deleteTask.execute();
    }

    /**
     * buildRequest appends "&" and the body straight after this value, so the prefix must start
     * with "?token=".
     */
    public String getParams() {
        return "?token=" + StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
    }

    private class DeleteTask extends BaseNetworkTask<BaseJson> {

        String body;
        String params;
        String ids;
        String collectType;
        int type;

        public DeleteTask(int type,String collectType,String ids, Context context, String params, TaskCallback<BaseJson> callback) {
            super(context);
            this.type =type;
            this.collectType = collectType;
            this.ids =ids;
            setCallback(callback);
            this.params = params;
            // The body is built once, at construction, so the cached user id is read when
            // deleteMany is called. Type 0 sends the ids, the collect type and the user id, which
            // must be cached as an Integer. Any other type sends only the ids, under
            // idsOfDocumentStr.
            if(type == 0){
                body = "targetIdStr=" + StringUtils.URLEconer(ids)  + "&collectType=" + StringUtils.URLEconer(collectType) + "&userId=" + StringUtils.URLEconer(String.valueOf((int) ACache.get().getAsObject(Constants.UID)));
            }else {
                body = "idsOfDocumentStr="+StringUtils.URLEconer(ids);
            }

        }

        @Override
        public NetworkRequest buildRequest() {
            // Both branches put the body into the URL as well as into the POST body, giving for
            // example
            // "?token=...&targetIdStr=<ids>&collectType=3&userId=7&deviceToken=...&os=android".
            if(type == 0) {
                return getRequestBuilder()
                        .setMethod(HappyLearnApi.DELETE_RESULT.getMethod())
                        .setUrl(HappyLearnApi.DELETE_RESULT.getURL() + params + "&" + body + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)+"&os=android")
                        .setPostBody(body)
                        .build();
            }else {
                return getRequestBuilder()
                        .setMethod(HappyLearnApi.DELETE_DOCUMENT_COLLECTION.getMethod())
                        .setUrl(HappyLearnApi.DELETE_DOCUMENT_COLLECTION.getURL() + params + "&" + body + "&deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN)+"&os=android")
                        .setPostBody(body)
                        .build();
            }
        }

        @Override
        public BaseJson parse(NetworkResponse response, String data) throws ParseException {
            BaseJson baseJson = mGson.fromJson(data, BaseJson.class);
            // A reply that decodes to null, or has a code other than 0, is turned into a
            // ParseException with the server message.
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
            }
            return baseJson;
        }

        @Override
        public Class<BaseJson> getType() {
            // No class is returned, because parse decodes the reply itself.
            return null;
        }

    }
}
