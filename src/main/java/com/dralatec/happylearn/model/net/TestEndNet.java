/*
 * Submits a subject's test answers and returns the decoded TestEndBean. getParams builds
 * "<subjectId>/submit" plus a query whose answer key depends on the response type. MallTask
 * appends that to the TEST_END URL together with "&os=android". parse requires an envelope code of
 * 0 and then reads the bean from its data field. If the data field fails to decode, parse returns
 * null instead of failing.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.TestEndBean;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class TestEndNet {


    private static final String TAG = "TestIntroduceNet";

    public void testEnd(String subjectId,int type,String data,TaskCallback<TestEndBean> callback){
        new MallTask(HappyLearnApplication.getAppContext(),getParams(subjectId,type,data), callback).execute();
    }

    /**
     * Type 1 sends data as submitInfo, and any other type sends it as audioUrl. For example,
     * subjectId "s1", type 2 and data "u" give
     * "s1/submit?token=<encoded>&responseType=2&audioUrl=u". Only the token is encoded.
     */
    private String getParams(String subjectId,int type,String data){
        String token = ACache.get().getAsString(Constants.TOKEN);
        StringBuilder builder = new StringBuilder();
        builder.append(subjectId);
        builder.append("/submit");
        builder.append("?token=");
        builder.append(StringUtils.URLEconer(token));
        builder.append("&responseType="+type);
        if(type == 1){
            builder.append("&submitInfo="+data);
        }else{
            builder.append("&audioUrl="+data);
        }

        return builder.toString();
    }



    private class MallTask extends BaseNetworkTask<TestEndBean>{

        String params;

        public MallTask(Context context,String params,TaskCallback<TestEndBean> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {

            return getRequestBuilder().setMethod(HappyLearnApi.TEST_END.getMethod()).setUrl(HappyLearnApi.TEST_END.getURL() +params+"&os=android").build();
        }

        @Override
        public TestEndBean parse(NetworkResponse response, String data) throws ParseException {
            Log.d(TAG,"response-->"+data);
            BaseJson baseJson = mGson.fromJson(data,BaseJson.class);
            if(baseJson != null && baseJson.getCode() == 0){
                // The bean starts as null and the decode error is caught, so a bad data field
                // still passes the envelope check and yields a null result rather than a
                // ParseException.
                TestEndBean testEndBean = null;
                try{
                    testEndBean = mGson.fromJson(baseJson.getData(), TestEndBean.class);
                }catch(Exception e ){

                }
                return testEndBean;
            }
            // Reached for a null envelope or a non-zero code; the message is the server's, or a
            // placeholder when nothing was parsed.
            throw new ParseException(baseJson == null ? "UnKouwn" : baseJson.getMessage());
        }

        @Override
        public Class<TestEndBean> getType() {
            return null;
        }
    }


}
