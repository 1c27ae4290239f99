/*
 * Fetches one document's detail by id and hands it to the caller as an InformationDetailJson. get
 * creates the task with the token query string, stores the id on this instance, then starts it.
 * The task appends that id directly after the endpoint URL. After checking the response envelope,
 * it converts the data element into the detail bean.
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
import com.dralatec.happylearn.model.bean.InformationDetailJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class InformationDetailNet {
    private static final String TAG = "InformationDetailNet";

    /**
     * informationTask reads this field when it builds the URL, so it must be set before the
     * request is built. get assigns it before calling execute.
     */
    private String mId;

    public void get(String course_id,TaskCallback<InformationDetailJson> callback){
        informationTask task = new informationTask(HappyLearnApplication.getAppContext(),getParams(),callback);
        this.mId = course_id;
        task.execute();
    }

    public String getParams(){
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        // This is the same token-plus-size query the banner list uses, with the token URL-encoded
        // first.
        return "?token=" + token + "&size=100";
    }

    private class informationTask extends BaseNetworkTask<InformationDetailJson> {
        String params;

        public informationTask(Context context, String p, TaskCallback<InformationDetailJson> callback) {
            super(context);
            params = p;
            setCallback(callback);
        }

        @Override
        public Class<InformationDetailJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            RequestBuilder requestBuilder = getRequestBuilder();
            // The id is concatenated unencoded before the query. For example, id 42 gives the
            // detail URL followed by 42?token=…&size=100&os=android.
            requestBuilder.setUrl(HappyLearnApi.DOCUMENT_DETAIL.getURL()+mId + params+"&os=android");
            requestBuilder.setMethod(HappyLearnApi.DOCUMENT_DETAIL.getMethod());
            return requestBuilder.build();
        }

        @Override
        public InformationDetailJson parse(NetworkResponse response, String result) throws ParseException {
            BaseJson bean = mGson.fromJson(result,BaseJson.class);
            // A null envelope or non-zero code becomes a ParseException carrying the server
            // message, or a placeholder when the reply could not be decoded.
            if (bean == null || bean.getCode() != 0) {
                throw new ParseException(bean == null ? "UnKowun" : bean.getMessage());
            }
            // data is used as-is, whatever its JSON kind, and mapped onto InformationDetailJson by
            // field names.
            JsonElement resultJsonArray = bean.getData();

            InformationDetailJson ic = mGson.fromJson(resultJsonArray,new TypeToken<InformationDetailJson>(){}.getType());

            return ic;
        }
    }
}
