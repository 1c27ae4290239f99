/*
 * Submits an invitation code for the logged-in user and passes the server's reply envelope back
 * unchanged. setInviteCode builds the query from the encoded token and code. The task sends it to
 * the invite-code endpoint using that endpoint's configured method.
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

public class InputCodelNet {
    private static final String TAG = "MessageDetailslNet";

    public void setInviteCode(String inviteCode,
                          TaskCallback<BaseJson> callback) {
        new MallTask(HappyLearnApplication.getAppContext(), getParams(inviteCode), callback).execute();
    }

    private String getParams(String inviteCode) {
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        // The code goes through the same URL encoder as the token, so characters such as & in it
        // do not split the query string.
        String code = "&invitationCode=" + StringUtils.URLEconer(inviteCode);
        return "?token=" + token + code;
    }

    private class MallTask extends BaseNetworkTask<BaseJson> {
        String params;

        public MallTask(Context context, String p, TaskCallback<BaseJson> callback) {
            super(context);
            setCallback(callback);
            params = p;
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            RequestBuilder requestBuilder = getRequestBuilder();
            requestBuilder.setMethod(HappyLearnApi.SET_INVITE_CODE.getMethod());
            // params already starts with '?token=', so os is joined with '&'. For example:
            // endpoint?token=…&invitationCode=…&os=android.
            requestBuilder.setUrl(HappyLearnApi.SET_INVITE_CODE.getURL() + params + "&os=android");
            return requestBuilder.build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String result) throws ParseException {
            Log.d(TAG,"response-->"+result);
            BaseJson bean = mGson.fromJson(result, BaseJson.class);
            // Only an undecodable or empty reply counts as failure. A non-zero code still reaches
            // the callback as success, so callers must inspect getCode on the returned bean.
            if (bean == null) {
                throw new ParseException(bean == null ? "UnKouwn" : bean.getMessage());
            }

            return bean;
        }
    }
}
