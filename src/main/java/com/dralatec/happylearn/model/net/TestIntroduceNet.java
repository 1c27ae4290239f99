/*
 * Fetches the introduction of a test as TestIntroduceInfo and returns it through the callback.
 * getList takes a path segment and adds the encoded cached token as the only query pair. MallTask
 * appends the result and "&os=android" to the TEST_INFO URL. parse unwraps the info from the data
 * field of a BaseJson envelope whose code is 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.TestIntroduceInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class TestIntroduceNet {



    private static final String TAG = "TestIntroduceNet";

    public void getList(String params,TaskCallback<TestIntroduceInfo> callback){
        new MallTask(HappyLearnApplication.getAppContext(),getParams(params), callback).execute();
    }

    /**
     * Given "12" it returns "12?token=<encoded>". The argument is inserted without any encoding.
     */
    private String getParams(String params){
        String token = ACache.get().getAsString(Constants.TOKEN);
        StringBuilder builder = new StringBuilder();
        builder.append(params);
        builder.append("?token=");
        builder.append(StringUtils.URLEconer(token));

        return builder.toString();
    }



    private class MallTask extends BaseNetworkTask<TestIntroduceInfo>{

        String params;

        public MallTask(Context context,String params,TaskCallback<TestIntroduceInfo> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder().setMethod(HappyLearnApi.TEST_INFO.getMethod()).setUrl(HappyLearnApi.TEST_INFO.getURL() +params+"&os=android").build();
        }

        @Override
        public TestIntroduceInfo parse(NetworkResponse response, String data) throws ParseException {
            Log.d(TAG,"response-->"+data);
            // Unlike TestEndNet, a failure to decode the data field is not caught here, so Gson's
            // exception leaves parse as is.
            BaseJson baseJson = mGson.fromJson(data,BaseJson.class);
            if(baseJson != null && baseJson.getCode() == 0){
                return mGson.fromJson(baseJson.getData(),TestIntroduceInfo.class);
            }
            // A null envelope or a non-zero code raises a ParseException with the server message
            // or a placeholder.
            throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
        }

        @Override
        public Class<TestIntroduceInfo> getType() {
            return null;
        }
    }


}
